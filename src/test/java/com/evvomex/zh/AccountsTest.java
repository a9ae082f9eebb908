/*
 * Robolectric tests of email login, registration, signing out when the account is used on another
 * device, and how an API answer reaches its callback. Each test drives real screens by setting
 * form fields and clicking buttons, then waits for the asynchronous answer, either a started
 * activity or an alert dialog, before asserting on preferences, the pay tool info and AppConstant.
 * Helpers such as post, prefs, waitFor, open, started, launch, signIn and dialogMessage are
 * inherited from ScreenTestBase; the private helpers below fill the shared form and read the
 * dialog it answers with.
 */
package com.evvomex.zh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evvomex.constants.AppConstant;
import com.evvomex.model.api.BaseCommand;
import com.evvomex.model.api.Callback;
import com.evvomex.model.apiResults.BaseCallResponse;
import com.evvomex.payments.PayToolInfo;
import com.evvomex.zh.activities.MenuActivity;
import com.evvomex.zh.activities.RegisterActivity;
import com.evvomex.zh.wxapi.WXEntryActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountsTest extends ScreenTestBase {

    @Test
    public void emailLoginSavesTheUserAndOpensTheMainMenu() throws Exception {
        String email = newEmail();
        // The account is registered under a device id other than DEVICE_ID; the login from this
        // device must still succeed.
        post("auth/register", email, "secret", "another-device");

        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        submit(login, R.id.buttonLogin, true, true, email, "secret");
        // The login answer comes back asynchronously, so nothing is checked until the screen has
        // started its next activity.
        waitFor("the main menu", () -> shadowOf(login).peekNextStartedActivity() != null);

        started(login, MenuActivity.class);
        assertTrue(login.isFinishing());
        // A successful email login stores the user and a token in preferences, and the email
        // becomes the pay platform's business number for the order.
        assertEquals(email, prefs().getUser().getEmail());
        assertNotNull(prefs().getToken());
        assertEquals(email, PayToolInfo.getCurrentBizNo());
    }

    @Test
    public void emailLoginExplainsWhatIsWrong() throws Exception {
        String email = newEmail();
        post("auth/register", email, "secret", DEVICE_ID);
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        // Each case breaks one field of an otherwise valid form: the two checkboxes, then the
        // email and password, then a wrong password that only the server rejects. A single-space
        // email gets email_error rather than the format error.
        assertEquals(asList("Please accept Terms Of Services.", "Please accept Privacy Policy.",
                        string(R.string.email_error), string(R.string.email_validation_error),
                        string(R.string.password_error), "Wrong email or password."),
                asList(message(login, R.id.buttonLogin, false, true, email, "secret"),
                        message(login, R.id.buttonLogin, true, false, email, "secret"),
                        message(login, R.id.buttonLogin, true, true, " ", "secret"),
                        message(login, R.id.buttonLogin, true, true, "li@", "secret"),
                        message(login, R.id.buttonLogin, true, true, email, ""),
                        message(login, R.id.buttonLogin, true, true, email, "wrong")));

        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Utils.isNetworkAvailable reports false, and the otherwise
        // valid form gets msgNetworkError instead of the server's answer.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(string(R.string.msgNetworkError), message(login, R.id.buttonLogin, true, true, email, "secret"));
    }

    @Test
    public void aLoginAfterAWeChatAttemptIsAnEmailLogin() throws Exception {
        String email = newEmail();
        post("auth/register", email, "secret", DEVICE_ID);
        // A WeChat flag left in preferences from an earlier attempt must not stop the login button
        // from doing an email login.
        prefs().setWeChatLogin(true);

        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        submit(login, R.id.buttonLogin, true, true, email, "secret");
        waitFor("the main menu", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(email, prefs().getUser().getEmail());
    }

    @Test
    public void registrationChecksThePasswordsAndOpensTheMainMenu() throws Exception {
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        login.findViewById(R.id.buttonRegister).performClick();
        // The Register button on the login screen opens RegisterActivity, which shares the login
        // screen's field ids.
        RegisterActivity register = open(login, RegisterActivity.class);
        String email = newEmail();
        // This email is now taken, so the three submits below check the confirmation field and
        // then the duplicate-email answer.
        post("auth/register", email, "secret", DEVICE_ID);

        confirm(register, "");
        assertEquals(string(R.string.password_confirm_error), message(register, R.id.buttonRegister, true, true, email, "secret"));
        confirm(register, "secret2");
        assertEquals(string(R.string.password_not_match), message(register, R.id.buttonRegister, true, true, email, "secret"));
        confirm(register, "secret");
        // Only once the passwords match does the server see the form and reject the email as
        // already registered.
        assertEquals("This email is already registered.", message(register, R.id.buttonRegister, true, true, email, "secret"));

        String newEmail = newEmail();
        // A fresh email passes every check, so registration saves the user and opens the main menu
        // as a login does.
        submit(register, R.id.buttonRegister, true, true, newEmail, "secret");
        waitFor("the main menu", () -> shadowOf(register).peekNextStartedActivity() != null);
        started(register, MenuActivity.class);
        assertEquals(newEmail, prefs().getUser().getEmail());

        register.findViewById(R.id.buttonLogin).performClick();
        // The Login button on the register screen only finishes it, leaving the login screen
        // underneath.
        assertTrue(register.isFinishing());
    }

    @Test
    public void aLoginOnAnotherDeviceSignsThisOneOut() throws Exception {
        launch();
        signIn(true);
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        View progress = menu.get().findViewById(R.id.layoutProgress);
        // The menu checks the device when it starts and hides layoutProgress once the answer
        // arrives; no dialog means this device is still the one in use.
        waitFor("the device check", () -> progress.getVisibility() == View.GONE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Logging into the same account from another device takes the account away from this one;
        // pausing and resuming the menu makes it check again.
        post("auth/login", prefs().getUser().getEmail(), "secret", "another-device");
        menu.pause().resume();
        waitFor("the one-device message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("You cannot use this app on more than one devices.", dialogMessage());
        // Preferences and AppConstant.IS_PAID are already cleared while the dialog is still open,
        // before the user taps OK.
        assertFalse(prefs().isPaid());
        assertNull(prefs().getToken());
        assertFalse(prefs().isSignedUp());
        assertFalse(AppConstant.IS_PAID);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the menu is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.get().isFinishing());
    }

    @Test
    public void anApiAnswerIsPassedOnByItsStatusCode() {
        List<String> heard = new ArrayList<>();
        Callback callback = new Callback() {
            public void onSuccess(BaseCallResponse response) {
                heard.add("success");
            }

            public void onErrorMessage(String error) {
                heard.add(error);
            }

            // This would record a resource id, but none of the cases below takes this path.
            public void onErrorMessage(int resId) {
                heard.add("resource " + resId);
            }

            public void onDownload(ResponseBody body, File file) {
            }
        };
        // Code 200 goes to onSuccess; 401, 403, 407 and 500 each pass the server's status message
        // to onErrorMessage(String) unchanged.
        for (int code : new int[]{200, 401, 403, 407, 500}) {
            BaseCallResponse response = new Gson().fromJson(
                    "{\"status\":{\"code\":" + code + ",\"message\":\"server says " + code + "\"}}", BaseCallResponse.class);
            new BaseCommand().onSuccessResult(response, callback);
        }
        // A request with no answer fails with an IOException, which yields the same text
        // NetworkError gives for that case.
        new BaseCommand().onFailureResult(new IOException("failed to connect"), callback);

        assertEquals(asList("success", "server says 401", "server says 403", "server says 407", "server says 500",
                "Cannot reach the server. Please check your internet connection."), heard);
    }

    /**
     * Sets both checkboxes and both fields on every call, so no value carries over from an earlier
     * submit.
     */
    private static void submit(Activity screen, int button, boolean terms, boolean privacy, String email, String password) {
        ((CheckBox) screen.findViewById(R.id.chkTOS)).setChecked(terms);
        ((CheckBox) screen.findViewById(R.id.chkPrivacy)).setChecked(privacy);
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
        screen.findViewById(button).performClick();
    }

    /** The message the screen answers the form with. */
    private static String message(Activity screen, int button, boolean terms, boolean privacy, String email,
                                  String password) throws InterruptedException {
        // Cleared first so the wait below ends only on the dialog this submit brings up, not on
        // one left from an earlier call.
        ShadowAlertDialog.reset();
        submit(screen, button, terms, privacy, email, password);
        waitFor("a message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String message = dialogMessage();
        // Dismissing with OK returns to the screen, ready for the next submit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message;
    }

    /**
     * Only the confirmation field is set, and submit leaves it alone, so the value holds across
     * the submits that follow.
     */
    private static void confirm(RegisterActivity register, String password) {
        ((EditText) register.findViewById(R.id.editTextConfirmPassword)).setText(password);
    }

    /**
     * Expected messages come from the string resources, so the assertions follow the string files
     * rather than copies of their text.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
