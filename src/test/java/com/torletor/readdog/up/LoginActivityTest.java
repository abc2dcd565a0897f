/*
 * Covers the login screen reached through the launcher intent: the form, or a jump to MainActivity
 * when a phone is already saved; an empty field refused without a server round trip; wrong and
 * right passwords answered by the server; exit on two back presses within two seconds; and a
 * password sent in the body, with a server error shown. The helpers started and logIn are also
 * used by the other screen tests to read the next launched screen and to log in through the real
 * form.
 */
package com.torletor.readdog.up;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.jokeradd.CacheToDisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Request;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class LoginActivityTest {

    /**
     * Resolves the package's launch intent and asserts that it targets LoginActivity, so these
     * tests also fix which screen the launcher opens.
     */
    private static LoginActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call yields the
     * next started screen, or null when none is left.
     */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Logs in through the login screen; returns it once the server's answer is shown. */
    static LoginActivity logIn(String phone, String pass) throws Exception {
        // Logs out first, because with a saved phone the launch forwards straight to MainActivity
        // and the form is never used.
        CacheToDisk.loginout();
        LoginActivity activity = launch();
        activity.nameEt.setText(phone);
        activity.pwdEt.setText(pass);
        // The toast count is taken before the click, so the wait ends only on a new toast, the
        // server's answer, not on one left by an earlier step.
        int toasts = ShadowToast.shownToastCount();
        TestSupport.click(activity.loginTv);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    @Test
    public void launcherShowsTheLoginFormOrMainWithASavedPhone() {
        CacheToDisk.loginout();
        LoginActivity activity = launch();
        assertEquals("登录", activity.tvTitle.getText().toString());
        for (View view : new View[]{activity.nameEt, activity.pwdEt, activity.loginTv, activity.regTv, activity.forgetTv}) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        TestSupport.click(activity.regTv);
        assertEquals(RegisterActivity.class.getName(), started(activity));

        CacheToDisk.setMoble("13800000009");
        activity = launch();
        // With a saved phone the login screen finishes itself during setup and starts
        // MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), started(activity));
        CacheToDisk.loginout();
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequest() throws Exception {
        CacheToDisk.loginout();
        LoginActivity activity = launch();
        activity.nameEt.setText("13800000000");
        TestSupport.click(activity.loginTv);
        assertEquals("电话号码或密码不能为空", ShadowToast.getTextOfLatestToast());
        // Sleeping and idling give any background request time to answer. A count of exactly 1 and
        // no started screen show that none was made.
        Thread.sleep(500);
        TestSupport.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRegisteredPhoneLogsInAndAWrongPasswordShowsTheServersMessage() throws Exception {
        String phone = "13800001001";
        BaseApplication.getBaoBeiApi().userRegister(phone, "secret1", "10010").execute();

        LoginActivity activity = logIn(phone, "secret2");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(CacheToDisk.isLogin());

        activity = logIn(phone, "secret1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), started(activity));
        assertEquals(phone, CacheToDisk.getMoble());
        CacheToDisk.loginout();
    }

    @Test
    public void backTwiceWithinTwoSecondsLogsOutAndCloses() {
        CacheToDisk.loginout();
        LoginActivity activity = launch();
        // The phone is saved after launch, so the form stays open while the user counts as logged
        // in, and the logout on exit can be observed.
        CacheToDisk.setMoble("13800001002");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press counts as a first press again
        // and does not finish; the third press, right after it, closes and logs out.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.dispatchKeyEvent(back);
        assertFalse(activity.isFinishing());
        assertTrue(CacheToDisk.isLogin());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
        assertFalse(CacheToDisk.isLogin());
    }

    @Test
    public void thePasswordGoesInTheBodyAndAServerErrorIsShown() throws Exception {
        // request() builds the call without sending it, so the URL and body can be inspected
        // directly. The password must be absent from the URL and the body must be exactly
        // "pass=secret1".
        Request sent = BaseApplication.getBaoBeiApi().login("13800001003", "secret1", "10010").request();
        assertFalse(sent.url().toString(), sent.url().toString().contains("secret1"));
        Buffer body = new Buffer();
        sent.body().writeTo(body);
        assertEquals("pass=secret1", body.readUtf8());

        TestSupport.carrierErrorOn("Login.aspx");
        LoginActivity activity = logIn("13800001003", "secret1");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A failed login must still dismiss the progress dialog and leave the screen open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
