/*
 * Login result pairing a session token with the user; LoginPresenter stores both in preferences
 * and then moves the view to the next screen with that user.
 */
package com.evvomex.model.apiResults;

import com.evvomex.data.Base;
import com.evvomex.data.User;

/**
 * File name: UserResult.java
 */
public class UserResult extends Base{

    private String token;
    private User user;

    public UserResult() {
        super();
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
