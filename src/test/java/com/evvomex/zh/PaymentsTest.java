/*
 * Drives the purchase and WeChat login flows through real screens under Robolectric, and checks
 * what reaches the payment platform and WeChat and what the app then stores. Each test starts from
 * ScreenTestBase's fresh install. menu(false) launches the splash, signs in an unpaid user whose
 * email becomes the current bizNo that names the order, and builds MenuActivity. After each click,
 * settle or waitFor turn the main looper while replies arrive on other threads. Results are then
 * read from StubServers, toasts, dialogs, started intents and PreferenceKeeper.
 */
package com.evvomex.zh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.evvomex.constants.AppConstant;
import com.evvomex.payments.Api;
import com.evvomex.payments.PayToolInfo;
import com.evvomex.stubs.StubServers;
import com.evvomex.zh.activities.MenuActivity;
import com.evvomex.zh.wxapi.WXEntryActivity;
import com.evvomex.zh.wxapi.WeChatApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentsTest extends ScreenTestBase {

    @Test
    public void theMenuOffersThePurchaseUntilThePlatformSaysPaid() throws Exception {
        // The menu checks the payment status with the platform while it is created, so settle must
        // run before the visibility can be read.
        MenuActivity menu = menu(false);
        settle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.textViewPurchaseMoreLessons).getVisibility());
        assertFalse(AppConstant.IS_PAID);

        // The bizNo is read before paying, so markPaid targets the order the purchase just
        // created.
        String bizNo = PayToolInfo.getCurrentBizNo();
        payWithAlipay(menu);
        // markPaid returns true here, which shows the order exists on the platform. It changes
        // only the server's record, so the running menu is left as it was.
        assertTrue(StubServers.payments().markPaid(bizNo));
        // A new MenuActivity is built because the paid status is fetched when the menu is created.
        // The old menu would still show the offer.
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, menu.findViewById(R.id.textViewPurchaseMoreLessons).getVisibility());
        assertTrue(AppConstant.IS_PAID);
        // Besides the in-memory IS_PAID flag, the paid status must also be saved in preferences so
        // it outlasts the process.
        assertTrue(prefs().isPaid());
    }

    @Test
    public void alipayPurchaseIsVerifiedWithThePlatform() throws Exception {
        MenuActivity menu = menu(false);
        settle();
        String bizNo = PayToolInfo.getCurrentBizNo();

        payWithAlipay(menu);
        // PayTask.payV2 always answers resultStatus 6001 (not paid), so after the first round the
        // order exists on the platform but is unpaid and the offer stays.
        assertEquals("6046 nyf_lessons_chineses unpaid", StubServers.payments().describeOrder(bizNo));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.textViewPurchaseMoreLessons).getVisibility());
        assertFalse(prefs().isPaid());

        StubServers.payments().markPaid(bizNo);
        // The Alipay answer is the same 6001 as before. Only the platform's record differs, so the
        // paid state below must come from the platform's check.
        payWithAlipay(menu);
        assertEquals(View.GONE, menu.findViewById(R.id.textViewPurchaseMoreLessons).getVisibility());
        assertTrue(AppConstant.IS_PAID);
        assertTrue(prefs().isPaid());
    }

    @Test
    public void weChatPurchaseSendsThePlatformsOrderToWeChat() throws Exception {
        installWeChat();
        MenuActivity menu = menu(false);
        settle();
        menu.findViewById(R.id.textViewPurchaseMoreLessons).performClick();
        // In this dialog BUTTON_NEGATIVE is the WeChat choice and BUTTON_POSITIVE the Alipay one,
        // as payWithAlipay uses it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The order is requested from the platform first, so WeChat opens only after that reply is
        // handled on the main looper.
        waitFor("WeChat", () -> shadowOf(menu).peekNextStartedActivity() != null);

        Intent toWeChat = shadowOf(menu).getNextStartedActivity();
        // WECHAT_PAY_SCREEN is the class installWeChat wrote into WeChat's metadata, which the SDK
        // uses as its pay entry.
        assertEquals(WECHAT_PAY_SCREEN, toWeChat.getComponent().getClassName());
        PayReq pay = new PayReq();
        // Rebuilding the PayReq from the extras checks that the platform's fields arrived intact,
        // and checkArgs rejects a request with missing fields.
        pay.fromBundle(toWeChat.getExtras());
        assertEquals("wx0000000000000001", pay.appId);
        assertEquals("1900000001", pay.partnerId);
        assertEquals("Sign=WXPay", pay.packageValue);
        assertTrue(pay.checkArgs());
        assertEquals("6046 nyf_lessons_chineses unpaid", StubServers.payments().describeOrder(PayToolInfo.getCurrentBizNo()));
    }

    @Test
    public void purchaseNeedsANetworkAndAnOrderThePlatformTakes() throws Exception {
        MenuActivity menu = menu(false);
        settle();
        // With no bizNo, the platform refuses the order, and its message must reach the user as a
        // toast.
        PayToolInfo.setCurrentBizNo(null);
        menu.findViewById(R.id.textViewPurchaseMoreLessons).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the platform's message", () -> "bizNo is required".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the call to end keeps it from running into the offline step or into the next
        // test.
        waitFor("the request to end", () -> Api.getClient().dispatcher().runningCallsCount() == 0);

        ConnectivityManager network = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app must not start a request. It shows the network error
        // dialog instead.
        shadowOf(network).setActiveNetworkInfo(null);
        menu.findViewById(R.id.textViewPurchaseMoreLessons).performClick();
        assertEquals(menu.getString(R.string.msgNetworkError), dialogMessage());
    }

    @Test
    public void weChatLoginAsksWeChatThenOpensTheMenuWithThePaymentStatus() throws Exception {
        ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class).setup();
        WXEntryActivity login = screen.get();
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Before WeChat is installed, the sign-in click ends at this dialog and nothing is
        // started.
        assertEquals("Please install wechat app.", dialogMessage());

        installWeChat();
        ((CheckBox) login.findViewById(R.id.chkTOS)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.chkPrivacy)).setChecked(true);
        login.findViewById(R.id.email_sign_in_button).performClick();
        Intent toWeChat = shadowOf(login).getNextStartedActivity();
        // The request goes to the WeChat package, and the auth scope it carries is read back
        // through SendAuth.Req.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Req request = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", request.scope);
        assertEquals("weixin://sendreq?appid=YOUR_WECHAT_APP_ID", toWeChat.getStringExtra("_mmessage_content"));

        // WeChat's part: the user agrees, WeChat answers the app with a code
        SendAuth.Resp answer = new SendAuth.Resp();
        // authorize issues a code that the WeChat server in StubServers will later exchange, as
        // WeChat would after the user agrees.
        answer.code = StubServers.weChat().authorize("wang");
        // newIntent delivers the answer through the SDK's channel, just as WeChat sends it,
        // instead of calling onResp directly.
        screen.newIntent(fromWeChat(answer));
        waitFor("the main menu", () -> shadowOf(login).peekNextStartedActivity() != null);
        started(login, MenuActivity.class);
        // The WeChat account's id becomes the bizNo for later orders.
        assertTrue(PayToolInfo.getCurrentBizNo().startsWith("o"));
        assertTrue(prefs().isWeChatLogin());
        assertFalse(prefs().isPaid());
    }

    @Test
    public void aWeChatAnswerWithoutAUsableCodeOpensNothing() throws Exception {
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        // A code that authorize never issued is refused by the WeChat server.
        answer.code = "not-from-wechat";
        login.onResp(answer);
        View progress = login.findViewById(R.id.layoutProgress);
        // The progress layout shows at once, and its going away marks the end of the exchange.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor("WeChat's answer", () -> progress.getVisibility() == View.GONE);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(PayToolInfo.getCurrentBizNo());

        // The finally block resets the down flag even when an assertion fails, so it cannot leak
        // into other tests.
        StubServers.weChat().setDown(true);
        try {
            answer.code = StubServers.weChat().authorize("wang");
            login.onResp(answer);
            waitFor("the failed request", () -> progress.getVisibility() == View.GONE);
            waitFor("the request to end", () -> WeChatApi.getClient().dispatcher().runningCallsCount() == 0);
            assertEquals("Request server failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            StubServers.weChat().setDown(false);
        }
    }

    @Test
    public void weChatsRefreshBroadcastRegistersTheApp() throws Exception {
        installWeChat();
        Application app = RuntimeEnvironment.getApplication();
        // WeChat sends this broadcast to ask apps to register again. Idling the looper delivers it
        // to the app's receiver.
        app.sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
        shadowOf(Looper.getMainLooper()).idle();

        Intent register = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(intent.getAction()))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", register.getStringExtra("_mmessage_content"));
    }

    /** Purchase More Lessons, Alipay, and the payment round trip that follows. */
    private static void payWithAlipay(MenuActivity menu) throws InterruptedException {
        menu.findViewById(R.id.textViewPurchaseMoreLessons).performClick();
        // The positive button is the Alipay choice, and settle waits out the order and
        // verification requests it starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}
