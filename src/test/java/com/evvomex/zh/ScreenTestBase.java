package com.evvomex.zh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.evvomex.constants.AppConstant;
import com.evvomex.model.apiResults.LoginCallResponse;
import com.evvomex.model.apiResults.UserResult;
import com.evvomex.payments.Api;
import com.evvomex.payments.PayToolInfo;
import com.evvomex.stubs.StubServers;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.zh.activities.MenuActivity;
import com.evvomex.zh.activities.SplashActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test starts as a fresh install on a device with its own id, with the server stand-ins up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected static final String DEVICE_ID = "9774d56d682e549c";

    /**
     * Must match the metadata set in installWeChat, because the WeChat pay test expects this
     * class.
     */
    protected static final String WECHAT_PAY_SCREEN = "com.tencent.mm.plugin.wallet.PayEntryActivity";

    private static int accounts;

    @Before
    public void freshInstall() throws Exception {
        StubServers.start();
        // Retrofit answers on the main thread, as the app expects, only where it finds Android's VM
        String vm = System.getProperty("java.vm.name");
        // Class.forName runs retrofit2.Platform's static setup, which reads the VM name only once.
        // If the class was already loaded, this has no effect. The real name is put back right
        // after, for everything else.
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        // what an installed app on a real device has: the device's id and the app's certificate
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2308201")};
        // the user allowed what the main menu asks for, so its permission request starts no screen
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app's process-wide state starts over, as in a new process
        Field keeper = PreferenceKeeper.class.getDeclaredField("keeper");
        keeper.setAccessible(true);
        keeper.set(null, null);
        PreferenceKeeper.setContext(app);
        // These statics survive between tests in one JVM, so they are reset by hand.
        AppConstant.IS_PAID = false;
        PayToolInfo.setCurrentBizNo(null);
    }

    /** The first launch: the splash screen stores the lesson index. */
    protected static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** As after an email login on this device: an account on the API stand-in, its user and token saved. */
    protected static void signIn(boolean paid) throws IOException {
        String email = newEmail();
        UserResult result = post("auth/register", email, "secret", DEVICE_ID);
        prefs().setUser(result.getUser());
        prefs().setToken(result.getToken());
        prefs().setSignedUp(true);
        prefs().setPaid(paid);
        PayToolInfo.setCurrentBizNo(email);
    }

    protected static String newEmail() {
        return "user" + (++accounts) + "@example.com";
    }

    /** A request to the API stand-in from any device, not through the app. */
    protected static UserResult post(String path, String email, String password, String deviceId) throws IOException {
        FormBody form = new FormBody.Builder().add("email", email).add("password", password)
                .add("device_id", deviceId).build();
        Request request = new Request.Builder().url(System.getProperty("nyf.api.url") + path).post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), LoginCallResponse.class).getResult();
        }
    }

    /** The main menu of a signed-in user, after the first launch stored the lesson index. */
    protected static MenuActivity menu(boolean paid) throws IOException {
        // Order matters: the lesson index is stored first, then the user is signed in, then the
        // menu reads both.
        launch();
        signIn(paid);
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    protected static PreferenceKeeper prefs() {
        return PreferenceKeeper.getInstance();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper until the payment platform's requests are answered and nothing is left to do. */
    protected static void settle() throws InterruptedException {
        Dispatcher requests = Api.getClient().dispatcher();
        // Stops after 10 quiet rounds in a row (about 200 ms with no running or queued call) or
        // after 500 rounds. It never fails, and it watches only Api's client, not WeChatApi's.
        for (int i = 0, quiet = 0; i < 500 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requests.runningCallsCount() + requests.queuedCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** WeChat on the device: signed with the certificate the WeChat SDK checks, naming its pay screen. */
    protected static void installWeChat() throws Exception {
        // Reads the signature the SDK itself expects, so the installed package passes its check.
        // This breaks if the SDK renames the private field.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT_PAY_SCREEN);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer as WeChat sends it: to the app's WXEntryActivity, through the SDK's channel. */
    protected static Intent fromWeChat(BaseResp answer) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        // send starts the app's entry screen. That intent is taken back here so the caller can
        // deliver it.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the previous one started, as Android would. */
    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Built from the started intent, so its extras reach the new screen.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog shown", dialog);
        return shadowOf(dialog).getMessage().toString();
    }
}
