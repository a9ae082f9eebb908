/*
 * Requests the WeChat app ID asynchronously and reports through the Callback. A
 * WeChatAppIDCallResponse body is passed to onSuccessResult, an HTTP error is mapped to
 * R.string.invalid_response, and a transport failure goes to onFailureResult.
 */
package com.evvomex.model.api;

import com.evvomex.model.apiResults.WeChatAppIDCallResponse;
import com.evvomex.zh.R;

import retrofit2.Call;
import retrofit2.Response;

public class WeChatCommand extends BaseCommand {

    @Override
    public void execute(final Callback callback) {

        NYFApiClient apiClient = NYFApiClient.getInstance();
        // Unlike the other commands, this one sends whatever map is currently set and keeps it
        // afterwards, so the same command can be executed again unchanged.
        Call<WeChatAppIDCallResponse> response = apiClient.getWeChatAppID(getParameters());
        response.enqueue(new retrofit2.Callback<WeChatAppIDCallResponse>() {

            @Override
            public void onResponse(Call<WeChatAppIDCallResponse> call, Response<WeChatAppIDCallResponse> response) {
                if (response.isSuccessful()) {
                    onSuccessResult(response.body(), callback);
                } else {
                    callback.onErrorMessage(R.string.invalid_response);
                }
            }

            @Override
            public void onFailure(Call<WeChatAppIDCallResponse> call, Throwable t) {
                onFailureResult(t, callback);
            }
        });


    }
}
