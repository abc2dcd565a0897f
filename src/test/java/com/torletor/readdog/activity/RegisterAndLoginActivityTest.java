/*
 * Drives the register/login screen through phone registration and login, SMS-code sending, QQ and
 * Weibo sign-in, and a WeChat code. Each case starts signed out from a fresh MainActivity via
 * open(). Form input goes in through fill(), and submit() taps the button and reads any hint
 * dialog. A successful sign-in is confirmed by the activity finishing, a non-zero user id and
 * MainActivity showing MeFragment. Results come from the stub server, and the SDK test-account
 * hooks are set and cleared around each third-party sign-in.
 */
package com.torletor.readdog.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.event.WeiXinCodeEvent;
import com.torletor.readdog.fragment.MeFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(TestSupport.class)
public class RegisterAndLoginActivityTest {

    /**
     * The MainActivity from the latest open(), which assertSignedInAndMeShown checks for the Me
     * tab.
     */
    private MainActivity main;

    private ActivityController<RegisterAndLoginActivity> open(RegisterAndLoginActivity.PageType page) {
        // A user id of 0 means signed out; each test relies on it to detect whether sign-in
        // happened.
        BaseApplication.userEntity.setUserId(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page type is a static field, so it is set before the activity is built for the new
        // screen to pick it up.
        RegisterAndLoginActivity.pageType = page;
        return Robolectric.buildActivity(RegisterAndLoginActivity.class, new Intent(main, RegisterAndLoginActivity.class)).setup();
    }

    private static void fill(RegisterAndLoginActivity activity, String phone, String password, String again) {
        ((EditText) activity.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) activity.findViewById(R.id.passwordEdit)).setText(password);
        ((EditText) activity.findViewById(R.id.passwordAgainEdit)).setText(again);
    }

    /** Taps the register (or login) button; the hint dialog's text, or null when none is shown. */
    private static String submit(RegisterAndLoginActivity activity) throws Exception {
        TestSupport.click(activity.findViewById(R.id.registerButton));
        // The pause lets the background request finish, and idle() then runs the callbacks it
        // posted to the main thread.
        Thread.sleep(300);
        TestSupport.idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        // No dialog, or an old one already closed, means this tap raised no hint, so null is
        // returned.
        if (hint == null || !hint.isShowing()) {
            return null;
        }
        // Dismissing the dialog makes a later submit that shows nothing return null rather than
        // this stale text.
        hint.dismiss();
        return ((TextView) hint.findViewById(R.id.hintMessageView)).getText().toString();
    }

    private void assertSignedInAndMeShown(RegisterAndLoginActivity activity) throws Exception {
        TestSupport.waitFor(activity::isFinishing);
        assertNotEquals(0, BaseApplication.userEntity.getUserId());
        assertEquals(MeFragment.class, MainActivityTest.shown(main).getClass());
    }

    @Test
    public void phoneRegisterAndPhoneLoginSetTheUserAndShowMe() throws Exception {
        ActivityController<RegisterAndLoginActivity> controller = open(RegisterAndLoginActivity.PageType.login);
        // The screen opens on login and this hint button switches it to register mode, which the
        // button label then confirms.
        TestSupport.click(controller.get().findViewById(R.id.registerHintButton));
        RegisterAndLoginActivity activity = controller.get();
        assertEquals("注册", ((TextView) activity.findViewById(R.id.registerButton)).getText().toString());
        fill(activity, "13800006001", "secret1", "secret2");
        // Different confirm text is refused locally with a hint, and the screen stays open.
        assertEquals("确认密码错误", submit(activity));
        assertFalse(activity.isFinishing());
        fill(activity, "13800006001", "secret1", "secret1");
        submit(activity);
        assertSignedInAndMeShown(activity);
        int userId = BaseApplication.userEntity.getUserId();

        // open() resets the user id to 0, so the login below must set it again.
        activity = open(RegisterAndLoginActivity.PageType.login).get();
        // Ten digits fail the phone format check before the password is looked at.
        fill(activity, "1380000600", "secret1", "");
        assertEquals("手机号格式不对", submit(activity));
        // Five characters and, next, twenty-one characters both fall outside the 6 to 20 range.
        fill(activity, "13800006001", "12345", "");
        assertEquals("密码少于6位或大于20位", submit(activity));
        fill(activity, "13800006001", "123456789012345678901", "");
        assertEquals("密码少于6位或大于20位", submit(activity));
        // Local validation errors appear only as dialogs, so no toast has been shown yet.
        assertEquals(0, ShadowToast.shownToastCount());
        fill(activity, "13800006001", "secret2", "");
        submit(activity);
        // A wrong password passes local checks and is rejected by the server, which the screen
        // reports as a toast.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(activity, "13800006001", "secret1", "");
        submit(activity);
        assertSignedInAndMeShown(activity);
        // Login must return the same user the registration created.
        assertEquals(userId, BaseApplication.userEntity.getUserId());
    }

    @Test
    public void theSmsCodeButtonConfirmsAndCountsDown() throws Exception {
        RegisterAndLoginActivity activity = open(RegisterAndLoginActivity.PageType.register).get();
        TextView button = (TextView) activity.findViewById(R.id.getSmsVerCode);
        ((EditText) activity.findViewById(R.id.phoneEdit)).setText("13800006002");
        TestSupport.click(button);
        // A disabled button shows the code request went through and the countdown started.
        TestSupport.waitFor(() -> !button.isEnabled());
        assertEquals("验证码发送成功，请等待接收！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintMessageView)).getText().toString());
        assertEquals("60秒", button.getText().toString());
        // The stub server must have recorded a code for this number.
        assertNotNull(StubServer.smsCode("13800006002"));
        // The label has to tick down once, from 60 to 59 seconds.
        TestSupport.waitFor(() -> "59秒".equals(button.getText().toString()));
    }

    @Test
    public void qqAndWeiboSignInRegisterTheirOpenidOnTheAppServer() throws Exception {
        RegisterAndLoginActivity activity = open(RegisterAndLoginActivity.PageType.login).get();
        // With no test accounts set, neither sign-in button may sign anyone in or close the
        // screen.
        TestSupport.click(activity.findViewById(R.id.iv_QQLogin));
        TestSupport.click(activity.findViewById(R.id.iv_WeiBoLogin));
        assertFalse(activity.isFinishing());
        assertEquals(0, BaseApplication.userEntity.getUserId());

        Tencent.setTestAccount("qq-openid-6", "qq-token", "QQ书友");
        // The finally block clears the QQ test account so it cannot leak into later tests.
        try {
            TestSupport.click(activity.findViewById(R.id.iv_QQLogin));
            assertSignedInAndMeShown(activity);
        } finally {
            Tencent.setTestAccount(null, null, null);
        }
        int qqUser = BaseApplication.userEntity.getUserId();

        activity = open(RegisterAndLoginActivity.PageType.login).get();
        // The token expiry is one hour ahead, so the token is still valid when used.
        SsoHandler.setTestAccount(new Oauth2AccessToken("weibo-uid-6", "wb-token", System.currentTimeMillis() + 3600000));
        try {
            TestSupport.click(activity.findViewById(R.id.iv_WeiBoLogin));
            assertSignedInAndMeShown(activity);
        } finally {
            SsoHandler.setTestAccount(null);
        }
        // The Weibo openid must map to a different app user than the QQ one.
        assertNotEquals(qqUser, BaseApplication.userEntity.getUserId());
    }

    /**
     * True while the OkHttp client has a request to the WeChat API host in flight.
     */
    private static boolean weChatCallOpen(Dispatcher dispatcher) {
        return dispatcher.runningCalls().stream().anyMatch(call -> call.request().url().host().equals("api.weixin.qq.com"));
    }

    @Test
    public void aWeChatCodeAsksForTheTokenAndEndsQuietly() throws Exception {
        RegisterAndLoginActivity activity = open(RegisterAndLoginActivity.PageType.login).get();
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Posting a login-success event with a code stands in for the WeChat callback.
        EventBus.getDefault().post(new WeiXinCodeEvent(WeiXinCodeEvent.AuthorizationState.LoginSuccess, "wx-code"));
        // Checked right after the post, so the token request must already be under way when post
        // returns.
        assertTrue(weChatCallOpen(dispatcher));
        // After the WeChat request ends and posted callbacks run, nothing may change: no sign-in,
        // no finish and no toast.
        TestSupport.waitFor(() -> !weChatCallOpen(dispatcher));
        Thread.sleep(200);
        TestSupport.idle();
        assertFalse(activity.isFinishing());
        assertEquals(0, BaseApplication.userEntity.getUserId());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
