/*
 * Validates login or registration input from the view, builds request parameters and runs the
 * injected command with this presenter as callback. On success it saves the returned user and
 * token in preferences and sends the view to the next screen; validation and network failures go
 * through the base onErrorMessage, which hides progress and shows the message. setCommand must be
 * called before loginUser, and a RegisterCommand adds the confirm-password checks.
 */
package com.evvomex.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.evvomex.data.User;
import com.evvomex.model.api.ICommand;
import com.evvomex.model.api.RegisterCommand;
import com.evvomex.model.apiResults.BaseCallResponse;
import com.evvomex.model.apiResults.LoginCallResponse;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.util.Utils;
import com.evvomex.view.UserLoginView;
import com.evvomex.zh.R;

import java.util.HashMap;

/**
 * File name: LoginPresenter.java
 */

public class LoginPresenter extends BasePresenter {

    private UserLoginView view;
    private Context context;
    private final PreferenceKeeper mPreferences;

    ICommand command;

    public LoginPresenter(UserLoginView view, Context context) {

        super(view, context);
        this.view = view;
        this.context = context;
        // getInstance is called only after setContext, so the shared keeper is handed this context
        // first.
        PreferenceKeeper.setContext(context);
        this.mPreferences = PreferenceKeeper.getInstance();
    }

    @Override
    public void onSuccess(BaseCallResponse response) {
        super.onSuccess(response);
        // The cast assumes the command delivers a LoginCallResponse; any other response type
        // throws ClassCastException here.
        LoginCallResponse loginCallResponse = (LoginCallResponse) response;
        User user = loginCallResponse.getResult().getUser();

        this.mPreferences.setUser(user);

        mPreferences.setToken(loginCallResponse.getResult().getToken());
        this.view.hideProgressIndicator();
        this.view.gotoNextScreen(user);
    }

    public void loginUser() {

        // Checked before progress is shown, so an offline attempt only shows the network error.
        if(!Utils.getInstance().isNetworkAvailable(context)) {
            onErrorMessage(R.string.msgNetworkError);
            return;
        }

        if(view != null) {
            view.showProgressIndicator();
        }

        // Email and password rules apply only to non-WeChat logins, checked in order empty email,
        // bad format, empty password; the first failure returns, and the base error callback hides
        // the progress already shown.
        if(!view.isLoginViaWeChat()) {
            if (TextUtils.isEmpty(view.getEmail().trim())){
                onErrorMessage(R.string.email_error);
                return;
            } else if (!Utils.getInstance().emailvalidation(view.getEmail().trim())){
                onErrorMessage(R.string.email_validation_error);
                return;
            } else if (TextUtils.isEmpty(view.getPassword().trim())){
                onErrorMessage(R.string.password_error);
                return;
            }
        }
        view.showProgressIndicator();

        HashMap<String, String> param = new HashMap<>();
        // For registration the confirm field must be non-empty after trimming and equal to the
        // untrimmed password; e.g. password "abc " with confirm "abc" fails as a mismatch even
        // though both pass the trimmed checks.
        if (command instanceof RegisterCommand ){
            if (TextUtils.isEmpty(view.getConfirmPassword().trim())){
                onErrorMessage(R.string.password_confirm_error);
                return;
            } else if (view.getPassword().compareTo((view.getConfirmPassword())) != 0){
                onErrorMessage(R.string.password_not_match);
                return;
            }
        }

        if(view.isLoginViaWeChat()) {
            param.put("wechatToken", view.getEmail().trim());  // with wechat login, the email parameter is the token
        } else {
            param.put("email", view.getEmail().trim());
            param.put("password", view.getPassword().trim());
        }
        // device_id is sent for both login kinds.
        param.put("device_id", view.getDeviceId_2());
        command.setParameters(param);
        // This presenter is passed as the Callback, so replies come back through onSuccess or the
        // base error methods.
        command.execute(this);
    }

    public void setCommand(ICommand command) {
        this.command = command;
    }
}
