package com.torletor.readdog.up;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torletor.readdog.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class LoginActivityTest {

    private LoginActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity activity = launch();
        assertEquals("登录", activity.tvTitle.getText().toString());
        for (View view : new View[]{activity.nameEt, activity.pwdEt, activity.loginTv, activity.regTv, activity.forgetTv}) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        TestSupport.click(activity.regTv);
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequest() throws Exception {
        LoginActivity activity = launch();
        activity.nameEt.setText("13800000000");
        TestSupport.click(activity.loginTv);
        assertEquals("电话号码或密码不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        TestSupport.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
