/*
 * Checks MineActivity: it shows the logged-in phone, and for overdate "0", "1" and "2" it shows
 * the matching state text and a button that opens the order dialog, opens the unsubscribe
 * instructions, or is disabled. The overdate is changed and the activity is paused and resumed so
 * the screen reads it again. The phone and overdate are cleared at the end.
 */
package com.torletor.readdog.up;

import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.jokeradd.CacheToDisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(TestSupport.class)
public class MineActivityTest {

    /**
     * Reads the text of a view with the given id from the most recently shown dialog.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsThePhoneAndThePassState() {
        CacheToDisk.setMoble("13800005001");
        CacheToDisk.setOverdate("0");
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = controller.get();
        assertEquals("登录用户:13800005001", mine.login_tv.getText().toString());
        assertEquals("当前状态:未订购", mine.dingGouStase.getText().toString());
        // In the not-ordered state the button opens the dialog that offers the 15-yuan monthly
        // pass.
        TestSupport.click(mine.dingGouType);
        assertTrue(dialogText(R.id.tv_dialog_message).contains("15元包月"));

        CacheToDisk.setOverdate("1");
        controller.pause().resume();
        assertEquals("当前状态：已订购", mine.dingGouStase.getText().toString());
        TestSupport.click(mine.dingGouType);
        assertEquals("退订方法", dialogText(R.id.tv_dialog_title));

        CacheToDisk.setOverdate("2");
        controller.pause().resume();
        assertEquals("当前状态:已退订.包月权益在本月月底失效!", mine.dingGouStase.getText().toString());
        assertFalse(mine.dingGouType.isEnabled());
        CacheToDisk.setOverdate("");
        CacheToDisk.loginout();
    }
}
