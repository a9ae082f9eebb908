/*
 * Sends a user's paid status to the server through an injected command and shows the returned
 * PaidStatus in the view. setPaid checks the network, shows progress, builds token, user id,
 * status and device id parameters, and runs the command with this presenter as callback; onSuccess
 * casts the reply and hands its result to updateUI. setCommand must be called before setPaid.
 */
package com.evvomex.presenters;

import android.content.Context;

import com.evvomex.model.api.ICommand;
import com.evvomex.model.apiResults.BaseCallResponse;
import com.evvomex.model.apiResults.PaidCallResponse;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.util.Utils;
import com.evvomex.view.PaymentView;
import com.evvomex.zh.R;

import java.util.HashMap;

/**
 * File name: PaymentPresenter.java
 */

public class PaymentPresenter extends BasePresenter {

    private PaymentView view;
    private Context context;
    private final PreferenceKeeper mPreferences;

    ICommand command;

    public PaymentPresenter(PaymentView view, Context context) {
        super(view, context);
        this.view = view;
        this.context = context;
        PreferenceKeeper.setContext(context);
        this.mPreferences = PreferenceKeeper.getInstance();
    }

    @Override
    public void onSuccess(BaseCallResponse response) {
        super.onSuccess(response);
        // Throws ClassCastException if the command delivers any other response type.
        PaidCallResponse paidCallResponse = (PaidCallResponse) response;

        view.hideProgressIndicator();
        view.updateUI(paidCallResponse.getResult());
    }

    public void setPaid() {

        // A missing network stops here, before progress is shown or the command runs.
        if(!Utils.getInstance().isNetworkAvailable(context)) {
            onErrorMessage(R.string.msgNetworkError);
            return;
        }

        if(view != null) {
            view.showProgressIndicator();
        }

        view.showProgressIndicator();

        HashMap<String, String> param = new HashMap<>();

        // Only user_id and status are trimmed; the token and device id go out exactly as the view
        // returns them.
        param.put("token", view.getToken());
        param.put("user_id", view.getUserID().trim());
        param.put("status", view.getStatus().trim());
        param.put("device_id", view.getDeviceId_2());

        command.setParameters(param);
        command.execute(this);
    }

    public void setCommand(ICommand command) {
        this.command = command;
    }
}
