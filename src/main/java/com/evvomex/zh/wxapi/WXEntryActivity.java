/*
 * Runs the login screen, which offers email login and WeChat login. Email login runs
 * LoginPresenter with a LoginCommand, as registration does. WeChat login sends a SendAuth request,
 * and the SDK delivers the reply through handleIntent to onResp. onResp exchanges the code for a
 * token via WeChatApi, verifyPayment queries the payment detail for the returned openid, and
 * showAlreadyPaid opens MenuActivity. OkHttp callbacks post messages to the handler so that each
 * step continues on the main thread. The PreferenceKeeper WeChat-login flag and the PayToolInfo
 * biz number are shared state that decide what getEmail, isLoginViaWeChat and gotoNextScreen
 * return.
 */
package com.evvomex.zh.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvomex.constants.AppConstant;
import com.evvomex.constants.LANGUAGE;
import com.evvomex.customcontrolls.ExEditText;
import com.evvomex.customcontrolls.ExImageView;
import com.evvomex.data.User;
import com.evvomex.model.api.ICommand;
import com.evvomex.model.api.LoginCommand;
import com.evvomex.payments.Api;
import com.evvomex.payments.PayToolInfo;
import com.evvomex.presenters.LoginPresenter;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.util.Utils;
import com.evvomex.view.UserLoginView;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.BaseActivity;
import com.evvomex.zh.activities.MenuActivity;
import com.evvomex.zh.activities.RegisterActivity;
import com.evvomex.zh.activities.WebActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, UserLoginView {

    /**
     * Bound in setListeners; getEmail, getPassword and getConfirmPassword read them.
     */
    ExEditText editTextEmail;
    ExEditText editTextPassword;

    CheckBox chkPrivacy;
    CheckBox chkTOS;

    private static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * APP_ID is used to create and register the IWXAPI and is sent as appid in the token exchange;
     * APP_SECRETE is sent as the secret parameter.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRETE = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI api;

    /**
     * Message codes for the handler; each network callback posts one of them.
     */
    private static final int MSG_ALI_PAID = 4;

    private static final int MSG_SHOW_PAID = 5;

    private static final int MSG_SHOW_FAILED = 6;

    private static final int MSG_VERIFY_PAYMENT = 7;

    /**
     * Created while the activity is built on the main thread, so it binds to that looper and
     * handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_PAID:
                    // Sets paid in both the static flag and the stored preference.
                    AppConstant.IS_PAID = true;
                    PreferenceKeeper.getInstance().setPaid(true);
                    showProgress(false);
                    break;
                case MSG_SHOW_PAID:
                    // Navigates and finishes the activity, then hides the progress overlay.
                    showAlreadyPaid(msg);
                    showProgress(false);
                    break;
                case MSG_SHOW_FAILED:
                    Toast.makeText(WXEntryActivity.this, "Request server failed", Toast.LENGTH_SHORT).show();
                    showProgress(false);
                    break;
                case MSG_VERIFY_PAYMENT:
                    showProgress(false);
                    // msg.obj is the parsed token response; a missing or empty openid ends the
                    // flow here with only the progress overlay hidden.
                    JSONObject obj = (JSONObject) msg.obj;
                    String openId = obj.getString("openid");
                    if (!TextUtils.isEmpty(openId))
                        verifyPayment(openId);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // Set before any PreferenceKeeper.getInstance call below.
        PreferenceKeeper.setContext(this);
        this.chkPrivacy = findViewById(R.id.chkPrivacy);
        this.chkTOS = findViewById(R.id.chkTOS);
        ExImageView buttonLogin = findViewById(R.id.email_sign_in_button);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed-app check comes before the box check, so without WeChat the boxes
                // are never validated.
                if (Utils.getInstance().isPackageExists(WXEntryActivity.this, "com.tencent.mm")) {
                    if (validateTOS()) {
                        SendAuth.Req req = new SendAuth.Req();
                        // The flag is set before sending, so once the reply arrives getEmail
                        // returns the biz number instead of the typed email.
                        req.scope = "snsapi_userinfo";
                        PreferenceKeeper.getInstance().setWeChatLogin(true);
                        api.sendReq(req);
                    }
                } else {
                    showErrorMessage("Please install wechat app.");
                }
            }
        });
        // Creates api before any click can use it; the handleIntent call inside also processes a
        // WeChat reply carried by the launching intent.
        regToWx();
        setListeners();
    }

    /**
     * Checks the terms box before the privacy box and stops at the first one left unticked.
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

    private void setListeners() {
        this.editTextEmail = findViewById(R.id.editTextEmail);
        this.editTextPassword = findViewById(R.id.editTextPassword);

        // Passing this routes these buttons to the onClick override below.
        findViewById(R.id.buttonLogin).setOnClickListener(this);
        findViewById(R.id.buttonRegister).setOnClickListener(this);
        findViewById(R.id.buttonViewTOS).setOnClickListener(this);
        findViewById(R.id.buttonViewPrivacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        String fileNameHTML = "";
        switch (v.getId()) {
            case R.id.buttonLogin:
                if (validateTOS()) {
                    // Clearing the flag makes getEmail return the typed email and isLoginViaWeChat
                    // return false.
                    PayToolInfo.setCurrentBizNo(this.editTextEmail.getText().toString());
                    PreferenceKeeper.getInstance().setWeChatLogin(false);
                    callLoginPresenter(new LoginCommand());
                }
                break;
            case R.id.buttonRegister:
                // The flag is cleared after starting RegisterActivity, and this screen is not
                // finished.
                Utils.getInstance().callIntent(RegisterActivity.class.getName(), this);
                PreferenceKeeper.getInstance().setWeChatLogin(false);
                break;
            case R.id.buttonViewTOS:
                if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
                    fileNameHTML = "file:///android_asset/" + "TOC-In-English.html";
                } else {
                    fileNameHTML = "file:///android_asset/" + "TOC-In-Chinese.html";
                }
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

    /**
     * The presenter reads input through this activity's UserLoginView methods.
     */
    private void callLoginPresenter(ICommand command) {
        LoginPresenter presenter = new LoginPresenter(this, this);
        presenter.setCommand(command);
        presenter.loginUser();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // Sends any WeChat result carried by the intent to onReq or onResp; the registerApp result
        // is only logged.
        api.handleIntent(getIntent(), this);
        boolean isRegisteredWithServer = api.registerApp(APP_ID);
        Log.e("WXEntryActivity", "registered: " + isRegisteredWithServer);
    }

    /**
     * A running instance that gets a new intent keeps it through setIntent and passes it to the
     * SDK, so WeChat replies reach onResp.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        api.handleIntent(newIntent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isEmailValid(String email) {
        return Utils.getInstance().emailvalidation(email);
    }

    /**
     * Called from the handler and from onResp, both of which run on the main thread.
     */
    private void showProgress(boolean doShow) {
        if (doShow) {
            findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layoutProgress).setVisibility(View.GONE);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only successful SendAuth replies continue; cancelled or denied logins and other reply
        // types are ignored with no message.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        getAccessCodeWeChat(resp.code);
        PreferenceKeeper.getInstance().setWeChatLogin(true);
    }

    /**
     * When code is "0" and paymentStatus is not "paid" (case-insensitive, so "PAID" counts as
     * paid), paid is cleared; any other code leaves it unchanged. For example,
     * {"code":"0","data":{"paymentStatus":"unpaid"}} sets paid to false. In every case
     * MenuActivity opens and this screen finishes.
     */
    private void showAlreadyPaid(Message msg) {
        JSONObject jsonObj = (JSONObject) (msg.obj);
        if ("0".equals(jsonObj.getString("code"))) {
            JSONObject data = jsonObj.getJSONObject("data");
            String status = data.getString("paymentStatus");
            if (status.toLowerCase().compareTo("paid") != 0) {
                AppConstant.IS_PAID = false;
                PreferenceKeeper.getInstance().setPaid(false);
            }
        }
        PreferenceKeeper.getInstance().setWeChatLogin(true);
        Utils.getInstance().callIntent(MenuActivity.class.getName(), this);
        finish();
    }

    private void verifyPayment(String openId) {
        // The openid becomes the current biz number, which is read back as the bizNo query
        // parameter and later returned by getEmail.
        PayToolInfo.setCurrentBizNo(openId);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Api.buildUrl("/detail.json")).newBuilder();
        urlBuilder.addQueryParameter("bizNo", PayToolInfo.getCurrentBizNo());
        showProgress(true);
        OkHttpClient client = Api.getClient();
        Request request = new Request.Builder().url(urlBuilder.build()).headers(PayToolInfo.headers).build();
        // The call is asynchronous; a transport failure posts MSG_SHOW_FAILED, while any HTTP
        // response, whatever its status, is parsed and posted as MSG_SHOW_PAID.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = MSG_SHOW_FAILED;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String body = response.body().string();
                Log.d(TAG, "onResponse: " + body);
                JSONObject jsonObj = JSON.parseObject(body);
                Message msg = new Message();
                msg.obj = jsonObj;
                msg.what = MSG_SHOW_PAID;
                handler.sendMessage(msg);
            }
        });
    }

    private void getAccessCodeWeChat(final String code) {
        // OAuth code-for-token exchange: appid, secret, the one-time code and grant_type
        // authorization_code are sent to WeChatApi's "/access_token".
        HttpUrl.Builder urlBuilder = HttpUrl.parse(WeChatApi.buildUrl("/access_token")).newBuilder();
        urlBuilder.addQueryParameter("appid", APP_ID);
        urlBuilder.addQueryParameter("secret", APP_SECRETE);
        urlBuilder.addQueryParameter("code", code);
        urlBuilder.addQueryParameter("grant_type", "authorization_code");
        showProgress(true);
        OkHttpClient client = WeChatApi.getClient();
        Request request = new Request.Builder().url(urlBuilder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = MSG_SHOW_FAILED;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String body = response.body().string();
                // the body carries the access token, so only the status code is logged
                Log.d(TAG, "onResponse: " + response.code());
                JSONObject jsonObj = JSON.parseObject(body);
                Message msg = new Message();
                msg.obj = jsonObj;
                // The next step takes the openid from this parsed JSON.
                msg.what = MSG_VERIFY_PAYMENT;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * For WeChat logins the email is the biz number, which verifyPayment set to the openid.
     */
    @Override
    public String getEmail() {
        if(!PreferenceKeeper.getInstance().isWeChatLogin()) {
            return this.editTextEmail.getText().toString();
        } else {
            return PayToolInfo.getCurrentBizNo();
        }
    }

    @Override
    public boolean isLoginViaWeChat() {
        return PreferenceKeeper.getInstance().isWeChatLogin();
    }

    @Override
    public String getPassword() {
        return this.editTextPassword.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return this.editTextPassword.getText().toString();
    }

    /**
     * Only email logins overwrite the biz number with the user's email, so WeChat logins keep the
     * openid; finishing means back does not return here.
     */
    @Override
    public void gotoNextScreen(User user) {
        if(!PreferenceKeeper.getInstance().isWeChatLogin()) {
            PayToolInfo.setCurrentBizNo(user.getEmail());
        }
        Utils.getInstance().callIntent(MenuActivity.class.getName(), this);
        finish();
    }
}
