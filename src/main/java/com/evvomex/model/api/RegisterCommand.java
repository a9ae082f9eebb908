/*
 * Submits the parameter map to the registration endpoint in the background and answers through the
 * Callback. Registration replies parse as LoginCallResponse. Only a parsed body reaches
 * onSuccessResult; a non-2xx status gives R.string.invalid_response, and a transport failure goes
 * to onFailureResult.
 */
package com.evvomex.model.api;

import com.evvomex.model.apiResults.LoginCallResponse;
import com.evvomex.zh.R;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterCommand extends BaseCommand {

    @Override
    public void execute(final Callback callback) {

        // With no map set, nothing is sent and the caller receives R.string.no_parameters.
        if (getParameters() != null) {
            NYFApiClient apiClient = NYFApiClient.getInstance();
            Call<LoginCallResponse> response = apiClient.register(getParameters());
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
            // Clearing happens right after enqueue, so call setParameters again before another
            // execute.
            if (getParameters() != null) {
                getParameters().clear();
                setParameters(null);
            }

        } else {

            callback.onErrorMessage(R.string.no_parameters);

        }
    }
}
