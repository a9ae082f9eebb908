/*
 * Default presenter that receives command callbacks and forwards them to a view: success and error
 * callbacks hide the progress indicator, and errors also show a message. Subclasses pass their
 * view to this constructor and override onSuccess to cast the response to their own type, calling
 * super first so progress is hidden. The success and error callbacks check the view for null
 * because onDestroy clears it.
 */
package com.evvomex.presenters;

import android.content.Context;

import com.evvomex.logger.Log;
import com.evvomex.model.api.Callback;
import com.evvomex.model.apiResults.BaseCallResponse;
import com.evvomex.view.BaseView;
import com.evvomex.zh.R;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * File name: BasePresenter.java
 */

public class BasePresenter implements IBasePresenter, Callback {

    private Context context;
    private BaseView view;

    public BasePresenter(BaseView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void setView(BaseView view) {

        this.view = view;
    }

    @Override
    public boolean isViewHasBeenSet() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Clearing the view turns later success and error callbacks into no-ops rather than calls
        // on a destroyed screen.
        this.view = null;
    }

    @Override
    public void onSuccess(BaseCallResponse response) {
        if(view != null) {
            view.hideProgressIndicator();
        }
    }

    @Override
    public void onDownload(ResponseBody response, File file) {

    }

    @Override
    public void onErrorMessage(String response) {

        if(view != null) {
            view.hideProgressIndicator();
            view.showErrorMessage(response);
        }
    }

    /**
     * Overload for string resource ids, which subclasses use for validation and network errors.
     */
    @Override
    public void onErrorMessage(int message) {
        if(view != null) {
            view.hideProgressIndicator();
            view.showErrorMessage(message);
        }
    }

    /**
     * Uses the view passed in rather than the stored field, so it works regardless of setView or
     * onDestroy. A message containing failed, timed out, timeout or the hostname text, e.g.
     * "connect timed out", maps to the connection-timeout message; any other message, such as
     * "Unexpected end of stream", maps to invalid response; a null message is treated as a
     * timeout.
     */
    public void onFailureResult(BaseView view, Throwable t) {
        Log.e("Code", t.toString());
        view.hideProgressIndicator();
        if (t.getMessage() != null) {
            if (t.getMessage().contains("failed") ||
                        t.getMessage().contains("timed out") ||
                        t.getMessage().contains("timeout") ||
                        t.getMessage().contains("No address associated with hostname")) {
                view.showErrorMessage(R.string.msg_connection_timeout);
            } else {
                view.showErrorMessage(R.string.invalid_response);
            }
        } else {
            view.showErrorMessage(R.string.msg_connection_timeout);
        }
    }

}
