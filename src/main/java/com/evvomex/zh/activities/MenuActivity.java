/*
 * Runs the main menu screen and the purchase of the paid lessons. A menu choice either starts a
 * separate activity or swaps fragments, depending on whether the layout has a fragment container.
 * Payment is a chain of asynchronous OkHttp calls: payment tools are loaded, an order is created
 * for the chosen channel, the order is handed to the Alipay or WeChat SDK, and the server is then
 * asked for the payment status. Network callbacks arrive off the main thread and pass their
 * results to two Handlers, which update the paid flag in AppConstant, PreferenceKeeper and the top
 * menu fragment. A Play billing service connection and a device-status check through
 * PaymentPresenter also write that same paid state.
 */
package com.evvomex.zh.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.vending.billing.IInAppBillingService;
import com.evvomex.constants.AppConstant;
import com.evvomex.constants.LANGUAGE;
import com.evvomex.fragments.AboutFragment;
import com.evvomex.fragments.ContentFragment;
import com.evvomex.fragments.MenuTopFragment;
import com.evvomex.listeners.IDialogListener;
import com.evvomex.model.api.SetPaidCommand;
import com.evvomex.model.api.VerifyDevicePaymentStatusCommand;
import com.evvomex.model.apiResults.PaidStatus;
import com.evvomex.payments.Api;
import com.evvomex.payments.PayToolInfo;
import com.evvomex.presenters.PaymentPresenter;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.util.RandomString;
import com.evvomex.util.Utils;
import com.evvomex.view.PaymentView;
import com.evvomex.zh.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class MenuActivity extends BaseActivity implements MenuTopFragment.OnMenuSelectedListener, PaymentView {

    private static final String TAG = MenuActivity.class.getSimpleName();
    /**
     * Looked up in onCreate. The handlers, the billing connection and updateUI all use it to
     * switch the paid view, so it must be set before any of their callbacks run.
     */
    private MenuTopFragment mFragmentMenuTop;
    private IWXAPI api;
    /**
     * Message codes shared by handlerPay and handler. MSG_ALI_PAID means one thing to each:
     * handlerPay re-checks the payment with the server, while handler marks the app as paid.
     */
    private static final int MSG_SHOW_WECHAT = 1;
    private static final int MSG_SHOW_ALIPAY = 2;
    private static final int MSG_CREATE_ORDER_RESP = 3;
    private static final int MSG_ALI_PAID = 4;
    private static final int MSG_SHOW_PAID = 5;
    private static final int MSG_SHOW_TOAST = 6;

    /**
     * Set to true only in verifyDeviceStatus, once a device-status check has been started.
     */
    private boolean isNYFPayment;

    /**
     * Created on the activity's thread, so its handleMessage runs there. Payment-flow steps posted
     * from OkHttp or Alipay worker threads are therefore carried out on the UI thread.
     */
    private Handler handlerPay = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            // Only messages built by doInitPayTools carry an appId. For other messages this is
            // null, and the value is not used.
            String appId = data.getString("appId");
            switch (msg.what) {
                case MSG_SHOW_WECHAT:
                    // The WeChat API object is only created here. callWechatPay depends on a
                    // WECHAT tool having been delivered by initPayTools first.
                    PayToolInfo.setWechatAppId(appId);
                    api = WXAPIFactory.createWXAPI(MenuActivity.this, appId);
                    break;
                case MSG_SHOW_ALIPAY:
                    break;
                case MSG_CREATE_ORDER_RESP:
                    callPay(msg.getData());
                    break;
                case MSG_ALI_PAID:
                    // Reached after the Alipay SDK returns. The result map in msg.obj is not read;
                    // the server's order status decides paid or not.
                    verifyPayment();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_PAID:
                    // 支付成功将isPaid赋值为true
                    AppConstant.IS_PAID = true;
                    PreferenceKeeper.getInstance().setPaid(true);
                    mFragmentMenuTop.setPaidView(true);
                    // The local flag is set first, then the server is told through
                    // PaymentPresenter with a SetPaidCommand.
                    setNYFPaid(); // Set paid value in our database
                    break;
                case MSG_SHOW_PAID:
                    showAlreadyPaid(msg);
                    break;
                case MSG_SHOW_TOAST:
                    Toast.makeText(MenuActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        initializeHeaderFragment();
        mFragmentMenuTop = (MenuTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMenuTop);

        // A device already marked as paid skips loading payment tools and the order status check,
        // and only sets the global flag.
        if (!getPreferences().isPaid()) {
            initPayTools();
            verifyPayment();
        } else {
            AppConstant.IS_PAID = true;
        }

        requestPermission();
    }

    /**
     * Skipped entirely without network. Otherwise it asks PaymentPresenter to check the device's
     * paid status, and the presenter reports back through updateUI.
     */
    private void verifyDeviceStatus() {
        // Verify device paid status.
        if (Utils.getInstance().isNetworkAvailable(MenuActivity.this)) { // Internet available
            PaymentPresenter paymentPresenter = new PaymentPresenter(MenuActivity.this, MenuActivity.this);
            VerifyDevicePaymentStatusCommand paymentStatusCommand = new VerifyDevicePaymentStatusCommand();
            paymentPresenter.setCommand(paymentStatusCommand);
            paymentPresenter.setPaid(); // Verify device paid status
            isNYFPayment = true;
        }
    }

    /**
     * If either of the two permissions is missing, both are requested together under
     * PERMISSIONS_REQUEST_CODE.
     */
    private void requestPermission() {

        int permissionCheckReadExt = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int permissionCheckWriteExt = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheckReadExt != PackageManager.PERMISSION_GRANTED
                || permissionCheckWriteExt != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Asks the server for the order tied to the current bizNo and sends the parsed JSON to handler
     * as MSG_SHOW_PAID. A network failure only shows a toast.
     */
    private void verifyPayment() {
        String url = Api.buildUrl("/detail.json");
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        urlBuilder.addQueryParameter("bizNo", PayToolInfo.getCurrentBizNo());
        Request request = new Request.Builder().url(urlBuilder.build()).headers(PayToolInfo.headers).build();
        OkHttpClient client = Api.getClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(MSG_SHOW_TOAST, "Request server failed").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d(TAG, "onResponse: " + resp);
                // Parsing happens on the OkHttp worker thread. Only the resulting object crosses
                // to the UI thread, through the message.
                JSONObject respJO = JSON.parseObject(resp);

                Message msg = new Message();
                msg.obj = respJO;
                msg.what = MSG_SHOW_PAID;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Reports a completed purchase to the backend through PaymentPresenter, using the same
     * presenter path as verifyDeviceStatus but with a SetPaidCommand.
     */
    private void setNYFPaid() {
        PaymentPresenter presenter = new PaymentPresenter(MenuActivity.this, MenuActivity.this);
        SetPaidCommand paidCommand = new SetPaidCommand();
        presenter.setCommand(paidCommand);
        presenter.setPaid();
    }

    private void callPay(Bundle data) {
        // The order object was stored by sendPayRequest, which also added the payChannel key read
        // below.
        JSONObject order = (JSONObject) data.getSerializable("data");
        String payChannel = order.getString("payChannel");
        // Matching is case-insensitive, and any channel other than WECHAT, null included, goes to
        // Alipay.
        if ("WECHAT".equalsIgnoreCase(payChannel)) { // WeChat
            callWechatPay(order);
        } else { // Ali Pay
            callAlipay(order);
        }
    }

    private void showAlreadyPaid(Message msg) {
        JSONObject respJO = (JSONObject) msg.obj;

        // A response code other than "0" leaves the stored paid state unchanged. Otherwise the
        // status decides: "PAID" or "paid" sets paid, and anything else clears it.
        if ("0".equals(respJO.getString("code"))) {
            JSONObject data = respJO.getJSONObject("data");
            String paymentStatus = data.getString("paymentStatus");
            if (paymentStatus.toLowerCase().compareTo("paid") == 0) {
                AppConstant.IS_PAID = true;
                PreferenceKeeper.getInstance().setPaid(true);
                mFragmentMenuTop.setPaidView(true);
            } else {
                AppConstant.IS_PAID = false;
                PreferenceKeeper.getInstance().setPaid(false);
                mFragmentMenuTop.setPaidView(false);
            }

        }
    }

    /**
     * Product id compared against the Play purchase list and sent in the SKU details query.
     */
    final String SKU_NYF_LECTURES = "nyf_lessons_chineses";

    IInAppBillingService mService;
    /**
     * Once bound, it asks Play billing for owned in-app items (API version 3, no continuation
     * token). It sets paid as soon as the product id is found; if it is absent, nothing is
     * cleared.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);

            // Check if our product is already purchased.
            try {
                if (mService != null) {
                    Bundle ownedItems =
                            mService.getPurchases(3, getPackageName(), "inapp", null);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> ownedSkus =
                                ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                        for (int i = 0; i < ownedSkus.size(); ++i) {
                            String sku = ownedSkus.get(i);
                            if (sku.compareTo(SKU_NYF_LECTURES) == 0) {
                                // Paid
                                AppConstant.IS_PAID = true;
                                PreferenceKeeper.getInstance().setPaid(true);
                                mFragmentMenuTop.setPaidView(true);
                                // Stops at the first match, so duplicate entries make no
                                // difference.
                                return;
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    };

    private void initGooglePlayPaymentMethod() {
        // An explicit package is set on the bind intent so that only the Play Store's billing
        // service can answer it.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mService is non-null only while connected. A connection that never completed, or was
        // lost, is not unbound here.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    @Override
    public void onMenuSelected(String mode) {
        // With no fragment container in the layout, each menu entry opens its own activity.
        // Otherwise content is swapped into the container.
        if (findViewById(R.id.fragment_container) == null) {
            callActivities(mode);
        } else {
            callChildFragments(mode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device-status check runs on every resume, except for users who logged in with
        // WeChat.
        if (!PreferenceKeeper.getInstance().isWeChatLogin()) {
            verifyDeviceStatus();
        }
        MenuTopFragment menuTopFragment = (MenuTopFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMenuTop);
        if (menuTopFragment != null) {
            setParentFragment(menuTopFragment);
            // PreferenceKeeper gets this context before getInstance() is used again below.
            PreferenceKeeper.setContext(this);

            // Only turns the paid view on. A cleared flag does not switch it back off here.
            if (PreferenceKeeper.getInstance().isPaid()) {//已购
                menuTopFragment.setPaidView(true);
            }
        }
    }

    private void callChildFragments(String mode) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MenuTopFragment menuTopFragment = (MenuTopFragment) fragmentManager.findFragmentById(R.id.fragmentMenuTop);
        // The mode strings must match those sent by MenuTopFragment. An unknown mode does nothing,
        // and "PurchaseMore" behaves the same as in callActivities.
        switch (mode) {
            case "Introduction":
                replaceFragment(new AboutFragment(), 0);
                setParentFragment(menuTopFragment);
                break;
            case "MenuOfLessons":
                ContentFragment contentFragment = new ContentFragment();
                replaceFragment(contentFragment, 0);
                setChildFragment(contentFragment);
                setParentFragment(menuTopFragment);
                break;
            case "PurchaseMore":
                boolean hasNetwork = Utils.getInstance().isNetworkAvailable(MenuActivity.this);
                if (hasNetwork) {
                    startPaymentUsingChinaPayment();
                } else {
                    showErrorMessage(R.string.msgNetworkError);
                }
                break;
        }
    }

    /**
     * 初始化支付工具
     */
    private void initPayTools() {
        // Fetches the payment tools registered for this app. A reply with code "0" passes the data
        // array to doInitPayTools; any other code shows the server's msg as a toast.
        String url = Api.buildUrl("/payTools.json");
        Request request = new Request.Builder().url(url).headers(PayToolInfo.headers).build();
        Log.d(TAG, request.headers().toString());
        OkHttpClient client = Api.getClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(MSG_SHOW_TOAST, "Request server failed").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d(TAG, "onResponse: " + resp);
                JSONObject respJO = JSON.parseObject(resp);
                if ("0".equals(respJO.getString("code"))) {
                    JSONArray payToolsJA = respJO.getJSONArray("data");
                    doInitPayTools(payToolsJA);
                } else {
                    handler.obtainMessage(MSG_SHOW_TOAST, respJO.getString("msg")).sendToTarget();
                }
            }
        });
    }

    /**
     * Runs on the OkHttp callback thread. Each tool becomes a handlerPay message carrying its id
     * as appId, so WeChat setup happens on the UI thread.
     */
    private void doInitPayTools(JSONArray payToolsJA) {
        if (payToolsJA == null || payToolsJA.size() == 0) {
            Toast.makeText(MenuActivity.this, "Your app is not yet registered on the platform", Toast.LENGTH_LONG).show();
            return;
        }

        for (int i = 0; i < payToolsJA.size(); i++) {
            JSONObject payToolJO = payToolsJA.getJSONObject(i);
            String appId = payToolJO.getString("id");
            String payChannel = payToolJO.getString("payChannel");

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            message.setData(bundle);

            // A channel that is neither WECHAT nor ALIPAY leaves message.what at 0, which
            // handlerPay ignores in its default branch.
            if ("WECHAT".equalsIgnoreCase(payChannel)) {
                message.what = MSG_SHOW_WECHAT;
            } else if ("ALIPAY".equalsIgnoreCase(payChannel)) {
                message.what = MSG_SHOW_ALIPAY;
            }
            handlerPay.sendMessage(message);
        }
    }

    /**
     * The labels are chosen by the stored language. The dialog's boolean then picks the channel:
     * true sends an ALIPAY order and false a WECHAT one.
     */
    private void startPaymentUsingChinaPayment() {
        String title = getString(R.string.payment_method);
        String alipayStr = getString(R.string.alipay);
        String wechatStr = getString(R.string.wechatpay);
        if (getPreferences().getCurrentLanguage() == LANGUAGE.CHINESE) {
            title = getString(R.string.payment_method_chinese);
            alipayStr = getString(R.string.alipay_chinese);
            wechatStr = getString(R.string.wechatpay_chinese);
        }

        Utils.getInstance().showDialog(MenuActivity.this, getString(R.string.app_name), title, alipayStr, wechatStr, new IDialogListener() {
            @Override
            public void onClickOk(boolean isAlipay) {
                if (isAlipay) {
                    sendPayRequest("ALIPAY");
                } else {
                    sendPayRequest("WECHAT");
                }
            }
        });
    }

    /**
     * Creates an order on the server for the current bizNo. On success, the returned order data is
     * passed to handlerPay as MSG_CREATE_ORDER_RESP.
     */
    private void sendPayRequest(String payChannel) {
        String bizNo = PayToolInfo.getCurrentBizNo();

        Map<String, Object> payParams = new HashMap<>();
        // The decimal price is scaled by 100 into a whole number, so 60.46 × 100 gives 6046.
        // BigDecimal keeps the product exact before the conversion to long.
        payParams.put("amount", new BigDecimal("60.46").multiply(new BigDecimal(100)).longValue());
        payParams.put("bizNo", bizNo);
        payParams.put("goodsTitle", "nyf_lessons_chineses");
        payParams.put("payChannel", payChannel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSONObject.toJSONString(payParams));

        Request request = new Request.Builder().url(Api.buildUrl("/order.json")).post(body).headers(PayToolInfo.headers).build();
        OkHttpClient client = Api.getClient();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(MSG_SHOW_TOAST, "Request server failed").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d(TAG, "onResponse: " + resp);
                JSONObject respJO = JSON.parseObject(resp);
                if ("0".equals(respJO.getString("code"))) {
                    // Hand the created order to the payment handler
                    JSONObject data = respJO.getJSONObject("data");
                    // Added so that callPay can choose the SDK. callAlipay removes it again before
                    // building the signed string.
                    data.put("payChannel", payChannel);
                    Message msg = new Message();
                    Bundle b = new Bundle();// 存放数据
                    b.putSerializable("data", data);
                    msg.setData(b);
                    msg.what = MSG_CREATE_ORDER_RESP;
                    handlerPay.sendMessage(msg);
                } else {
                    handler.obtainMessage(MSG_SHOW_TOAST, respJO.getString("msg")).sendToTarget();
                }
            }
        });
    }

    /**
     * Builds the order string for the Alipay SDK as key=value pairs, URL-encoded in UTF-8 and
     * joined by '&', with sign= added last. sign and payChannel are removed first so they are not
     * among the pairs.
     */
    private void callAlipay(JSONObject order) {
        String sign = order.getString("sign");
        order.remove("sign");
        order.remove("payChannel");
        StringBuffer orderInfo = new StringBuffer();
        // The pairs follow the JSONObject's own key iteration order.
        for (Iterator<String> it = order.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            orderInfo.append(key);
            orderInfo.append('=');
            try {
                orderInfo.append(URLEncoder.encode(order.getString(key), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            orderInfo.append('&');
        }
        try {
            orderInfo.append("sign=");
            orderInfo.append(URLEncoder.encode(sign, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String orderStr = orderInfo.toString();
        Log.d(TAG, orderStr);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MenuActivity.this);
                // payV2 blocks until the user finishes or cancels in the Alipay flow. The second
                // argument asks the SDK to show its loading state.
                Map<String, String> result = alipay.payV2(orderStr, true);

                Message msg = new Message();
                msg.what = MSG_ALI_PAID;
                msg.obj = result;
                handlerPay.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server's order fields into a WeChat PayReq and sends it through api. The
     * checkArgs result is only logged, and the request is sent whatever it returns.
     */
    private void callWechatPay(JSONObject order) {
        PayReq req = new PayReq();
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");

        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.packageValue = order.getString("package");
        req.sign = order.getString("sign");

        boolean argsValid = req.checkArgs();
        Log.d(TAG, argsValid + " test result");
        boolean sent = api.sendReq(req);
        Log.d(TAG, sent + " Startup result");
    }

    /**
     * Single-pane path. Each menu mode starts a separate activity, except purchase, which opens
     * the same payment-method dialog as the fragment path.
     */
    private void callActivities(String mode) {
        switch (mode) {
            case "Introduction":
                Utils.getInstance().callIntent(AboutActivity.class.getName(), this);
                break;
            case "MenuOfLessons":
                Utils.getInstance().callIntent(ContentsActivity.class.getName(), this);
                break;
            case "PurchaseMore":
                boolean hasNetwork = Utils.getInstance().isNetworkAvailable(MenuActivity.this);
                if (hasNetwork) {
                    startPaymentUsingChinaPayment();
                } else {
                    showErrorMessage(R.string.msgNetworkError);
                }
                break;
        }
    }

    // Google Payment
    private void startGooglePayment() {

        // The SKU details query asks for the one product id under the ITEM_ID_LIST key that Play
        // billing expects.
        ArrayList<String> skuList = new ArrayList<String> ();
        skuList.add(SKU_NYF_LECTURES);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        try {
            Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                // Only the first returned product is considered
                org.json.JSONObject jo = null;
                Iterator<String> responseIterator = responseList.iterator();
                if (responseIterator.hasNext()) {
                    jo = new org.json.JSONObject(responseIterator.next());
                }
                String sku = jo.getString("productId");
                jo.getString("price");

                // A random 36-character string, passed as the last argument of getBuyIntent for
                // this purchase.
                String purchaseToken = new RandomString(36).nextString();

                if (sku.equals(SKU_NYF_LECTURES)) {
                    Bundle buyIntentBundle =
                            mService.getBuyIntent(3, getPackageName(),
                                    sku, "inapp", purchaseToken);
                    int buyResponse = buyIntentBundle.getInt("RESPONSE_CODE");
                    if (buyResponse == 0) {
                        PendingIntent pendingIntent =
                                buyIntentBundle.getParcelable("BUY_INTENT");

                        int flagsMask = 0;
                        int flagsValues = 0;
                        int extraFlags = 0;
                        // Request code 1001 must match the check in onActivityResult. The three
                        // zero flags leave the intent's flags unchanged.
                        startIntentSenderForResult(pendingIntent.getIntentSender(),
                                1001, new Intent(), flagsMask, flagsValues, extraFlags);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles the Play purchase flow started with request code 1001.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // When the purchase data parses, the purchase is recorded in the global flag and the
            // preferences. The top fragment's view is not changed here; onResume later turns it on
            // from the preference.
            if (resultCode == RESULT_OK) {
                try {
                    org.json.JSONObject jo = new org.json.JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    // Paid. Set isPaid value to PreferenceKeeper
                    AppConstant.IS_PAID = true;
                    PreferenceKeeper.getInstance().setPaid(true);
                }
                catch (JSONException e) {
                    showErrorMessage("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    // PaymentView
    @Override
    public String getUserID() {
        // PaymentPresenter receives the stored user's numeric id as a string.
        return String.valueOf(getPreferences().getUser().getId());
    }

    @Override
    public void updateUI(PaidStatus paidStatus) {
        // A false status means the account's paid status does not hold for this device. Paid
        // status, token and sign-up are cleared locally, and confirming the dialog closes the
        // activity.
        if (!paidStatus.isStatus()) {
            // Indicates that the app can only be used on only one device.
            String message = "You cannot use this app on more than one devices.";
            // Language value 1 selects the Chinese message. Any other value keeps the English
            // text.
            if (getPreferences().getCurrentLanguage() == 1) {
                message = "您不能在多个设备上使用此应用。";
            }

            getPreferences().setPaid(false);
            getPreferences().setToken(null);
            getPreferences().setSignedUp(false);
            AppConstant.IS_PAID = false;
            mFragmentMenuTop.setPaidView(false);
            Utils.getInstance().showDialog(MenuActivity.this,
                    getString(R.string.app_name), message, new IDialogListener() {
                        @Override
                        public void onClickOk(boolean isOk) {
                            if (isOk) {
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public String getStatus() {
        // Always the fixed status "1", whichever command the presenter is running.
        return "1";
    }
}
