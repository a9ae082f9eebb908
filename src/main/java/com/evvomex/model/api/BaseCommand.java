/*
 * Base for the API commands: it holds the values a caller sets before execute and turns Retrofit
 * outcomes into Callback calls. Subclasses build a request from getParameters. They route a parsed
 * body through onSuccessResult and a transport failure through onFailureResult, which also
 * releases the parameter map.
 */
package com.evvomex.model.api;

import android.util.Log;

import com.evvomex.model.apiResults.BaseCallResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class BaseCommand implements ICommand {

    private String parameterStr;
    private Object parameter;
    /**
     * Reads -1 until setParameter(int) is called.
     */
    private int parameterInt = -1;

    private String bearerToken = "";

    /**
     * Form fields for the request. Every command except WeChatCommand clears and drops this map
     * right after enqueueing, so it must be set again before each execute.
     */
    private HashMap<String, String> parameters;

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    @Override
    public void setParameter(Object parameter) {
    this.parameter = parameter;
    }

    @Override
    public void setParameter(String parameterStr) {
    this.parameterStr = parameterStr;
    }

    @Override
    public void setParameter(int parameterInt) {
    this.parameterInt = parameterInt;
    }

    @Override
    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    /**
     * A null body produces no callback at all; otherwise exactly one of onSuccess or
     * onErrorMessage(String) is called.
     */
    public void onSuccessResult(BaseCallResponse callResponse, Callback callback) {
        if (callResponse != null) {

            // Only 200 reports success; any other code passes the server message on.
            switch (callResponse.getStatus().getCode()) {
                case 200:

                    callback.onSuccess(callResponse);

                    break;

                case 400:
                case 401:
                case 402:
                case 404:
                case 406:
                case 407:
                default:

                    callback.onErrorMessage(callResponse.getStatus().getMessage());

                    break;
            }
        }
    }

    public void onFailureResult(Throwable failResponse, Callback callback) {
        // Uses android.util.Log directly, so this line bypasses the debug switch in
        // com.evvomex.logger.Log.
        Log.e("Code",failResponse.toString());
        /* On failure the error is printed to logcat, the parameters are released
         * and a network error message is passed to the callback.
         */

        if (parameters != null) {
            parameters.clear();
            parameters = null;
        }

        callback.onErrorMessage(new NetworkError(failResponse).getAppErrorMessage());

    }

    /**
     * Does nothing and invokes no callback here; the subclasses shown override it to send their
     * request.
     */
    @Override
    public void execute(Callback callback) {

    }

    public String getParameterStr() {
        return parameterStr;
    }

    public void setParameterStr(String parameterStr) {
        this.parameterStr = parameterStr;
    }

    public int getParameterInt() {
        return parameterInt;
    }

    public Object getParameter() {
        return parameter;
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public void onDownload(ResponseBody body) {
    }
}
