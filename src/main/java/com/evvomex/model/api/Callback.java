/*
 * Receives a command's result: the parsed response, an error as text or as a string resource id,
 * or a downloaded file.
 */
package com.evvomex.model.api;

import com.evvomex.model.apiResults.BaseCallResponse;

import java.io.File;

import okhttp3.ResponseBody;

public interface Callback {

    void onSuccess(BaseCallResponse callResponse);

    void onErrorMessage(String error);
    void onErrorMessage(int resId);
    void onDownload(ResponseBody body, File downloadedFile);

}
