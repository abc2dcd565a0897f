/*
 * Checks the forgotten-password screen. A phone is first registered through the API. The screen
 * sends a code, the test enters the code that StubServer recorded for that phone and a new
 * password, and the screen finishes. Afterwards the old password is refused and the new one logs
 * in. The second test makes the code check fail and then the password update fail, and expects
 * each error to be shown while the progress dialog closes and the screen stays open.
 */
package com.torletor.readdog.up;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.jokeradd.CacheToDisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(TestSupport.class)
public class ForGetPwdActivityTest {

    @Test
    public void theSentCodeAndANewPasswordReplaceTheOldOne() throws Exception {
        String phone = "13800003001";
        // execute() runs the call synchronously, so the phone exists before the screen opens.
        BaseApplication.getBaoBeiApi().userRegister(phone, "oldpass", "10010").execute();
        ForGetPwdActivity activity = Robolectric.buildActivity(ForGetPwdActivity.class).setup().get();
        activity.phoneEt.setText(phone);
        TestSupport.click(activity.sendCode);
        TestSupport.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the button is disabled while its countdown runs.
        assertFalse(activity.sendCode.isEnabled());

        // The code is taken from StubServer, so it matches whatever the send step produced.
        activity.codeEt.setText(StubServer.smsCode(phone));
        activity.pwdEt.setText("newpass");
        TestSupport.click(activity.regTv);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // logIn logs out first, so each attempt starts from the login form.
        LoginActivityTest.logIn(phone, "oldpass");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        LoginActivityTest.logIn(phone, "newpass");
        assertEquals(phone, CacheToDisk.getMoble());
        CacheToDisk.loginout();
    }

    @Test
    public void aServerErrorOnTheCheckOrTheResetIsShownAndTheScreenStays() throws Exception {
        String phone = "13800003002";
        BaseApplication.getBaoBeiApi().userRegister(phone, "oldpass", "10010").execute();
        // The code is sent through the API, so a valid code exists without clicking sendCode.
        BaseApplication.getBaoBeiApi().sendVerificationCode(phone, "10010").execute();
        ForGetPwdActivity activity = Robolectric.buildActivity(ForGetPwdActivity.class).setup().get();
        activity.phoneEt.setText(phone);
        activity.codeEt.setText(StubServer.smsCode(phone));
        activity.pwdEt.setText("newpass");
        TestSupport.carrierErrorOn("CheckCode.aspx");
        TestSupport.click(activity.regTv);
        TestSupport.waitFor(() -> "验证验证码出错".equals(ShadowToast.getTextOfLatestToast()));
        // Because the check now passes and only the reset fails, this call replaces the endpoint
        // that was failing before rather than adding to it.
        TestSupport.carrierErrorOn("UpdatePass.aspx");
        TestSupport.click(activity.regTv);
        TestSupport.waitFor(() -> "重置密码出错".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed on the error path, not only on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
