/*
 * Posts the parameter map to the setPaid endpoint asynchronously and reports through the Callback;
 * the reply parses as PaidCallResponse. An unsuccessful HTTP status gives
 * R.string.invalid_response. A parsed body goes through onSuccessResult, and a transport failure
 * goes through onFailureResult.
 */
package com.evvomex.model.api;

import com.evvomex.model.apiResults.PaidCallResponse;
import com.evvomex.zh.R;

import retrofit2.Call;
import retrofit2.Response;

public class SetPaidCommand extends BaseCommand {

    @Override
    public void execute(final Callback callback) {

        // A missing map yields R.string.no_parameters without any request.
        if (getParameters() != null) {
            NYFApiClient apiClient = NYFApiClient.getInstance();
            Call<PaidCallResponse> response = apiClient.setPaid(getParameters());
            response.enqueue(new retrofit2.Callback<PaidCallResponse>() {

                @Override
                public void onResponse(Call<PaidCallResponse> call, Response<PaidCallResponse> response) {
                    if (response.isSuccessful()) {
                        onSuccessResult(response.body(), callback);
                    } else {
                        callback.onErrorMessage(R.string.invalid_response);
                    }
                }

                @Override
                public void onFailure(Call<PaidCallResponse> call, Throwable t) {
                    onFailureResult(t, callback);
                }
            });
            // The map is released once the call is queued, so executing again needs a new map.
            if (getParameters() != null) {
                getParameters().clear();
                setParameters(null);
            }

        } else {

            callback.onErrorMessage(R.string.no_parameters);

        }
    }
}
