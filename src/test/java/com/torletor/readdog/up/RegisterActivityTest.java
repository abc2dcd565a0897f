/*
 * Checks registration. An incomplete form is refused, the send-code button counts down from 60
 * seconds, a wrong code is rejected, and the right code registers the phone and closes the screen,
 * after which the phone can log in. The second test makes each server step fail in turn and
 * expects the matching message, a dismissed progress dialog and an open form.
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

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class RegisterActivityTest {

    @Test
    public void theSentCodeRegistersAndThePhoneCanLogIn() throws Exception {
        String phone = "13800002001";
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.phoneEt.setText(phone);
        activity.pwdEt.setText("secret1");
        TestSupport.click(activity.regTv);
        // The code field is still empty here, so the form counts as incomplete.
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

        TestSupport.click(activity.sendCode);
        TestSupport.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.sendCode.isEnabled());
        assertEquals("60秒后重新获取", activity.sendCode.getText().toString());
        // Advancing the main looper by one second moves the countdown from 60 to 59, one step per
        // second.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", activity.sendCode.getText().toString());
        String code = StubServer.smsCode(phone);

        // Appending "0" gives a longer string, so the entered code can never match the sent one.
        activity.codeEt.setText(code + "0");
        TestSupport.click(activity.regTv);
        TestSupport.waitFor(() -> "验证验证码出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        activity.codeEt.setText(code);
        TestSupport.click(activity.regTv);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivityTest.logIn(phone, "secret1");
        assertEquals(phone, CacheToDisk.getMoble());
        CacheToDisk.loginout();
    }

    @Test
    public void aServerErrorOnEachStepIsShownAndTheFormStays() throws Exception {
        String phone = "13800002002";
        // Both endpoints fail together, so sending the code and checking it each show their own
        // error.
        TestSupport.carrierErrorOn("SendVerificationCode.aspx", "CheckCode.aspx");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.phoneEt.setText(phone);
        activity.pwdEt.setText("secret1");
        activity.codeEt.setText("123456");
        TestSupport.click(activity.sendCode);
        TestSupport.waitFor(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.click(activity.regTv);
        TestSupport.waitFor(() -> "验证验证码出错".equals(ShadowToast.getTextOfLatestToast()));

        // Now only the register step fails. The code is sent through the API so that StubServer
        // holds a valid code, which lets the check pass and the final step fail.
        TestSupport.carrierErrorOn("UserRegister.aspx");
        BaseApplication.getBaoBeiApi().sendVerificationCode(phone, "10010").execute();
        activity.codeEt.setText(StubServer.smsCode(phone));
        TestSupport.click(activity.regTv);
        TestSupport.waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed even when registration fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
