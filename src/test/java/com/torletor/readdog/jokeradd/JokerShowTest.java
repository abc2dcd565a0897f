/*
 * Exercises the monthly-pass purchase flow started from the home sign link, the "me" panel and a
 * book that is not free. Each path shows two confirm dialogs, which confirmTwice accepts in order.
 * insertSim gives the telephony service a subscriber id so that the flow gets past its SIM check.
 * Utils.setPaidForTest selects whether billing reports a payment, and StubServer.markOrderPaid
 * marks the order that JokerShow.orderId names. The pass is recorded both as the "baoyue"
 * preference and as overdate "1", and tests that change the paid flag or the overdate put them
 * back.
 */
package com.torletor.readdog.jokeradd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.activity.ReadBookActivity;
import com.torletor.readdog.up.LoginActivityTest;
import com.torletor.readdog.up.SaveData;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class JokerShowTest {


    private static void insertSim() {
        // Without a subscriber id the flow stops after the dialogs with the missing-SIM toast, as
        // the first test expects.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460010000000001");
    }

    /** Accepts the two confirm dialogs. */
    private static void confirmTwice() {
        // The second dialog appears only after the first is accepted, so the latest dialog must be
        // read again after each click.
        MyAlertDialog first = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.messageTv.getText().toString().contains("15元包月"));
        TestSupport.click(first.okBtn);
        MyAlertDialog second = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("即将支付15元该费用将从您的话费中扣除,是否确认购买？", second.messageTv.getText().toString());
        TestSupport.click(second.okBtn);
    }

    /**
     * Opens the details screen for bookId, waits until the book name is filled in (the book data
     * has loaded), then presses the read button. Depending on the book, this starts the reader or
     * opens the purchase dialogs.
     */
    private static Activity details(int bookId) throws Exception {
        Activity book = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra(BookDetailsActivity.BOOK_ID, bookId)).setup().get();
        TestSupport.waitFor(() -> ((TextView) book.findViewById(R.id.bookName)).length() > 0);
        TestSupport.click(book.findViewById(R.id.openReadButton));
        return book;
    }

    @Test
    public void homeSignWithoutASimAsksForTheSim() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.signTextView) != null);
        TestSupport.click(main.findViewById(R.id.signTextView));
        confirmTwice();
        assertEquals("未检测到手机卡,请检查手机卡是否插好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mePanelWithASimOrdersAndTheUnpaidBillingSavesNothing() throws Exception {
        insertSim();
        // Overdate "0" is the not-ordered state, so the "me" panel's button starts an order.
        CacheToDisk.setOverdate("0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickMe();
        TestSupport.idle();
        TestSupport.click(main.findViewById(R.id.dingGouType));
        confirmTwice();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("sdk支付失败:001:", ShadowToast.getTextOfLatestToast());
        // With the paid flag off, billing reports failure code 001, and neither the preference nor
        // the overdate changes.
        assertFalse(SharePreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "baoyue"));
        assertEquals("0", CacheToDisk.getOverdate());
        CacheToDisk.setOverdate("");
    }

    @Test
    public void aPaidPassOpensTheGateOfABookThatIsNotFree() throws Exception {
        // Book 225 is free: the reader starts at once and no purchase dialog appears.
        Activity free = details(225);
        assertEquals(ReadBookActivity.class.getName(), LoginActivityTest.started(free));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyAlertDialog);

        insertSim();
        // The order id is cleared so that the wait below can tell when the flow has created a new
        // order.
        JokerShow.orderId = "";
        Utils.setPaidForTest(true);
        try {
            Activity book = details(1001);
            // Nothing is started for book 1001; the purchase dialogs show instead.
            assertNull(LoginActivityTest.started(book));
            confirmTwice();
            TestSupport.waitFor(() -> !JokerShow.orderId.isEmpty());
            StubServer.markOrderPaid(JokerShow.orderId);
            // Runs any main-looper tasks scheduled within the next five seconds, after the order
            // has been marked paid, so the flow can see the paid state before the toast is
            // awaited.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            TestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(SharePreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "baoyue"));
            assertEquals("1", CacheToDisk.getOverdate());

            TestSupport.click(book.findViewById(R.id.openReadButton));
            assertEquals(ReadBookActivity.class.getName(), LoginActivityTest.started(book));
            // Opening the reader also records the book, so the newest entry in SaveData is 1001.
            assertEquals(1001, SaveData.readAll().get(SaveData.readAll().size() - 1).getBookId());
        } finally {
            Utils.setPaidForTest(false);
            CacheToDisk.setOverdate("");
        }
    }
}
