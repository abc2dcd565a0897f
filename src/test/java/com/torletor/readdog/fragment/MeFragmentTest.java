/*
 * Checks the "me" tab: the logged-in phone, a reading record that keeps only the newest ten books,
 * a record row opening its book, and the monthly-pass text and button for overdate values "0", "1"
 * and "2". The overdate is changed between steps, and the activity is paused and resumed so that
 * the fragment reads the new value. Login and overdate are reset at the end because they outlast
 * the test.
 */
package com.torletor.readdog.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.activity.MainActivityTest;
import com.torletor.readdog.jokeradd.CacheToDisk;
import com.torletor.readdog.up.SaveData;
import com.torletor.readdog.up.SaveDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class MeFragmentTest {

    @Test
    public void meShowsThePhoneTheNewestTenBooksAndThePassState() {
        CacheToDisk.setMoble("13800004001");
        CacheToDisk.setOverdate("0");
        // Twelve distinct books are saved and then book 5 is saved again. The expected order 3 4 6
        // … 12 5 shows that a re-saved book moves to the newest end instead of appearing twice,
        // and that of the order 1 2 3 4 6…12 5 only the last ten remain, so books 1 and 2 drop
        // out.
        for (int id = 1; id <= 12; id++) {
            SaveData.save(new SaveDataBean(id, null, "书" + id));
        }
        SaveData.save(new SaveDataBean(5, null, "书5"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().clickMe();
        // MainActivityTest.shown returns the fragment currently displayed after clickMe.
        MeFragment me = (MeFragment) MainActivityTest.shown(controller.get());
        View view = me.fragmentView;
        assertEquals("会员ID:13800004001", ((TextView) view.findViewById(R.id.userName)).getText().toString());

        LinearLayout rows = view.findViewById(R.id.ll_reccord);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText()).append(' ');
        }
        assertEquals("书3 书4 书6 书7 书8 书9 书10 书11 书12 书5 ", titles.toString());
        // Child 9 is the last row, the re-saved book 5, so the details screen must receive 5 as
        // BOOK_ID.
        TestSupport.click(rows.getChildAt(9));
        assertEquals(5, shadowOf(controller.get()).getNextStartedActivity().getIntExtra(BookDetailsActivity.BOOK_ID, 0));

        assertEquals("您还不是包月会员,包月后尊享看书星球内全站免费试用观看", me.dingGouStase.getText().toString());
        assertEquals("点击订购", me.dingGouType.getText().toString());

        CacheToDisk.setOverdate("1");
        // The displayed state changes only after resume, so a plain setOverdate is not enough.
        controller.pause().resume();
        assertEquals("当前状态：已订购", me.dingGouStase.getText().toString());
        assertEquals("退订", me.dingGouType.getText().toString());
        // In the ordered state the button leads to a dialog that explains how to unsubscribe, not
        // to an order flow.
        TestSupport.click(me.dingGouType);
        assertEquals("退订方法", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());

        CacheToDisk.setOverdate("2");
        controller.pause().resume();
        assertEquals("您已退订包月,会员权益将保留至本月月底", me.dingGouStase.getText().toString());
        assertEquals("当月已退订", me.dingGouType.getText().toString());
        // After unsubscribing ("2"), the button stays visible but is disabled.
        assertFalse(me.dingGouType.isEnabled());
        CacheToDisk.setOverdate("");
        CacheToDisk.loginout();
    }
}
