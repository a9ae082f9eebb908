/*
 * Login or registration response whose result carries the user and the session token that
 * LoginPresenter saves.
 */
package com.evvomex.model.apiResults;

/**
 * File name: LoginCallResponse.java
 */
public class LoginCallResponse extends BaseCallResponse {

    private UserResult result;


    public LoginCallResponse() {
        super();
    }

    public UserResult getResult() {
        return result;
    }
}
