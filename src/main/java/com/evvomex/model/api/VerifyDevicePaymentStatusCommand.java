/*
 * Asks the verifyDeviceStatus endpoint about the device using the parameter map, asynchronously,
 * and reports through the Callback with a PaidCallResponse body. HTTP error codes produce
 * R.string.invalid_response. Parsed bodies go to onSuccessResult, and transport failures go to
 * onFailureResult.
 */
package com.evvomex.model.api;

import com.evvomex.model.apiResults.PaidCallResponse;
import com.evvomex.zh.R;

import retrofit2.Call;
import retrofit2.Response;

public class VerifyDevicePaymentStatusCommand extends BaseCommand {

    @Override
    public void execute(final Callback callback) {

        // If no map was set, the caller gets R.string.no_parameters and nothing is sent.
        if (getParameters() != null) {
            NYFApiClient apiClient = NYFApiClient.getInstance();
            Call<PaidCallResponse> response = apiClient.verifyDeviceStatus(getParameters());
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
            // The map is emptied right after enqueue, so a repeat execute needs setParameters
            // first.
            if (getParameters() != null) {
                getParameters().clear();
                setParameters(null);
            }

        } else {

            callback.onErrorMessage(R.string.no_parameters);

        }
    }
}
