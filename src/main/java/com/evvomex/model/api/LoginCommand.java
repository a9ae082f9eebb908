/*
 * Sends the parameter map to the login endpoint asynchronously and reports through the Callback.
 * HTTP errors map to R.string.invalid_response, a successful body goes to onSuccessResult and a
 * transport failure goes to onFailureResult.
 */
package com.evvomex.model.api;

import com.evvomex.model.apiResults.LoginCallResponse;
import com.evvomex.zh.R;

import retrofit2.Call;
import retrofit2.Response;

public class LoginCommand extends BaseCommand {

    @Override
    public void execute(final Callback callback) {

        // Without a map no request is made, and the caller gets R.string.no_parameters.
        if (getParameters() != null) {
            NYFApiClient apiClient = NYFApiClient.getInstance();
            Call<LoginCallResponse> response = apiClient.loginUser(getParameters());
            response.enqueue(new retrofit2.Callback<LoginCallResponse>() {

                @Override
                public void onResponse(Call<LoginCallResponse> call, Response<LoginCallResponse> response) {
                    if (response.isSuccessful()) {
                        onSuccessResult(response.body(), callback);
                    } else {
                        callback.onErrorMessage(R.string.invalid_response);
                    }
                }

                @Override
                public void onFailure(Call<LoginCallResponse> call, Throwable t) {
                    onFailureResult(t, callback);
                }
            });
            // Runs right after enqueue, before the response arrives, so the command needs a new
            // map before it can execute again.
            if (getParameters() != null) {
                getParameters().clear();
                setParameters(null);
            }

        } else {

            callback.onErrorMessage(R.string.no_parameters);

        }
    }
}
