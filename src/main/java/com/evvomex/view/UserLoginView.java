/*
 * Login screen contract: supplies email, password, confirmation and login mode, and moves on with
 * a user.
 */
package com.evvomex.view;

import com.evvomex.data.User;

public interface UserLoginView extends BaseView {
    String getEmail();
    String getPassword();
    String getConfirmPassword();
    void gotoNextScreen(User user);
    boolean isLoginViaWeChat();

}
