/*
 * Fetches WeChat app identifiers from the server through an injected command and gives them to the
 * login view. getWeChatAppIds checks the network, shows progress and runs the command. onSuccess
 * relies on the base class to hide progress, since the view passed to super is the same object,
 * and then passes the WeChatAppID result to setAppIds. setCommand must be called first.
 */
package com.evvomex.presenters;

import android.content.Context;

import com.evvomex.model.api.ICommand;
import com.evvomex.model.apiResults.BaseCallResponse;
import com.evvomex.model.apiResults.WeChatAppIDCallResponse;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.util.Utils;
import com.evvomex.view.WeChatLoginView;
import com.evvomex.zh.R;

import java.util.HashMap;

/**
 * Project: EvvoMex
 * File name: WeChatPresenter.java
 */

public class WeChatPresenter extends BasePresenter {

    private WeChatLoginView view;
    private Context context;
    private final PreferenceKeeper mPreferences;

    ICommand command;

    public WeChatPresenter(WeChatLoginView view, Context context) {
        super(view, context);
        this.view = view;
        this.context = context;
        PreferenceKeeper.setContext(context);
        this.mPreferences = PreferenceKeeper.getInstance();
    }

    @Override
    public void onSuccess(BaseCallResponse response) {
        super.onSuccess(response);
        // Throws ClassCastException if the reply is not a WeChatAppIDCallResponse.
        WeChatAppIDCallResponse weChatAppIDCallResponse = (WeChatAppIDCallResponse) response;

        view.setAppIds(weChatAppIDCallResponse.getResult());
    }

    public void getWeChatAppIds() {

        if(!Utils.getInstance().isNetworkAvailable(context)) {
            onErrorMessage(R.string.msgNetworkError);
            return;
        }

        view.showProgressIndicator();

        HashMap<String, String> param = new HashMap<>();
        // The literal "none" goes out as the token rather than a stored one, so this call needs no
        // prior login.
        param.put("token", "none");

        command.setParameters(param);
        command.execute(this);
    }

    public void setCommand(ICommand command) {
        this.command = command;
    }
}
