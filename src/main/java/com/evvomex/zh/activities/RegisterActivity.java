/*
 * Runs the registration screen, which gathers an email, a password and a confirmation and requires
 * both the terms and privacy boxes to be ticked. When the user taps register, the activity hands
 * off to a LoginPresenter set up with a RegisterCommand. The presenter then pulls the input back
 * through the UserLoginView getters and calls gotoNextScreen on success. The two viewer buttons
 * open WebActivity on a local HTML asset chosen by the stored language.
 */
package com.evvomex.zh.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.evvomex.constants.LANGUAGE;
import com.evvomex.customcontrolls.ExEditText;
import com.evvomex.data.User;
import com.evvomex.model.api.RegisterCommand;
import com.evvomex.payments.PayToolInfo;
import com.evvomex.presenters.LoginPresenter;
import com.evvomex.util.Utils;
import com.evvomex.view.UserLoginView;
import com.evvomex.zh.R;

public class RegisterActivity extends BaseActivity implements UserLoginView {

    /**
     * Bound in setListeners and read later by the UserLoginView getters; they stay null until
     * onCreate has run.
     */
    ExEditText editTextEmail;
    ExEditText editTextPassword;
    ExEditText editTextConfirmPassword;

    CheckBox chkPrivacy;
    CheckBox chkTOS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        setListeners();
    }

    private void setListeners() {
        this.editTextEmail = findViewById(R.id.editTextEmail);
        this.editTextPassword = findViewById(R.id.editTextPassword);
        this.editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);

        this.chkPrivacy = findViewById(R.id.chkPrivacy);
        this.chkTOS = findViewById(R.id.chkTOS);

        // Passing this routes all four buttons to the onClick override below.
        findViewById(R.id.buttonViewTOS).setOnClickListener(this);
        findViewById(R.id.buttonViewPrivacy).setOnClickListener(this);
        findViewById(R.id.buttonRegister).setOnClickListener(this);
        findViewById(R.id.buttonLogin).setOnClickListener(this);
    }

    /**
     * The terms box is checked first, so when both boxes are unticked only the terms message is
     * shown.
     */
    private boolean validateTOS() {
        if (!chkTOS.isChecked()) {
            showErrorMessage("Please accept Terms Of Services.");
            return false;
        }
        if (!chkPrivacy.isChecked()) {
            showErrorMessage("Please accept Privacy Policy.");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        String fileNameHTML = "";
        switch (v.getId()) {
            case R.id.buttonLogin:
                // The login button goes back to the previous screen rather than starting a login
                // activity.
                onBackPressed();
                break;
            case R.id.buttonRegister:
                if (validateTOS()) {
                    // Stores the typed email as the current biz number before the request; on
                    // success, gotoNextScreen replaces it with the server user's email.
                    PayToolInfo.setCurrentBizNo(this.editTextEmail.getText().toString());
                    // A new presenter is built for each tap; RegisterCommand makes loginUser
                    // perform registration using getEmail, getPassword and getConfirmPassword.
                    LoginPresenter presenter = new LoginPresenter(this, this);
                    presenter.setCommand(new RegisterCommand());
                    presenter.loginUser();
                }
                break;
            case R.id.buttonViewTOS:
                // Any language other than ENGLISH falls back to the Chinese asset.
                if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
                    fileNameHTML = "file:///android_asset/" + "TOC-In-English.html";
                } else {
                    fileNameHTML = "file:///android_asset/" + "TOC-In-Chinese.html";
                }
                // WebActivity reads the TITLE and URL keys from its extras.
                bundle.putString("TITLE", "Terms of Service");
                bundle.putString("URL", fileNameHTML);
                Utils.getInstance().callIntent(WebActivity.class.getName(), this, bundle);
                break;
            case R.id.buttonViewPrivacy:
                if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
                    fileNameHTML = "file:///android_asset/" + "Privacy-In-English.html";
                } else {
                    fileNameHTML = "file:///android_asset/" + "Privacy-In-Chinese.html";
                }
                bundle.putString("TITLE", "Privacy Policy");
                bundle.putString("URL", fileNameHTML);
                Utils.getInstance().callIntent(WebActivity.class.getName(), this, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public String getEmail() {
        return this.editTextEmail.getText().toString();
    }

    @Override
    public String getPassword() {
        return this.editTextPassword.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return this.editTextConfirmPassword.getText().toString();
    }

    @Override
    public void gotoNextScreen(User user) {
        // This activity is not finished here, so it stays below MenuActivity.
        PayToolInfo.setCurrentBizNo(user.getEmail());
        Utils.getInstance().callIntent(MenuActivity.class.getName(), this);
    }

    /**
     * Always false, because registration here is email-based only.
     */
    @Override
    public boolean isLoginViaWeChat() {
        return false;
    }
}
