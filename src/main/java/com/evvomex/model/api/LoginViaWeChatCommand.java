/*
 * Posts the parameter map to the WeChat login endpoint and reports the result through the Callback
 * without blocking. A non-2xx reply gives R.string.invalid_response. A parsed body is judged by
 * onSuccessResult, and a transport failure is handled by onFailureResult.
 */
package com.evvomex.model.api;

import com.evvomex.model.apiResults.LoginCallResponse;
import com.evvomex.zh.R;

import retrofit2.Call;
import retrofit2.Response;

public class LoginViaWeChatCommand extends BaseCommand {

    @Override
    public void execute(final Callback callback) {

        // A null map short-circuits to R.string.no_parameters, and nothing is sent.
        if (getParameters() != null) {
            NYFApiClient apiClient = NYFApiClient.getInstance();
            Call<LoginCallResponse> response = apiClient.loginViaWeChat(getParameters());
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
            // The map is emptied as soon as the call is queued, so reusing this command means
            // calling setParameters again first.
            if (getParameters() != null) {
                getParameters().clear();
                setParameters(null);
            }

        } else {

            callback.onErrorMessage(R.string.no_parameters);

        }
    }
}
