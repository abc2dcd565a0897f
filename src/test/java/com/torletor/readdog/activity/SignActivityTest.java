/*
 * Exercises the daily sign-in page: its header, book lists, the sign button and the tags that jump
 * to the category tab. MainActivity is started first so the status categories load, and the tag
 * taps can then land on its category fragment. Two sign pages are opened before signing to check
 * that the server refuses a second sign-in on the same day. open() waits for the list adapter and
 * lets layout run so rows can be read, and row() returns the laid-out view at an adapter position.
 */
package com.torletor.readdog.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.adapter.BestsellerAdapter;
import com.torletor.readdog.adapter.BookNormalListAdapter;
import com.torletor.readdog.adapter.CategoryAdapter;
import com.torletor.readdog.entity.Book;
import com.torletor.readdog.entity.UserEntity;
import com.torletor.readdog.fragment.CategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static com.torletor.readdog.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class SignActivityTest {

    /**
     * The adapter is set only after the page's data arrives, so idle() then lays out rows for
     * row() to find.
     */
    private static SignActivity open() throws Exception {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        idle();
        return activity;
    }

    /**
     * The view holder exists only for rows already laid out, so callers open the page through
     * open() first.
     */
    private static View row(SignActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String ids(List<Book> books) {
        return books.stream().map(book -> "" + book.getId()).collect(Collectors.joining(" "));
    }

    @Test
    public void signPageListsBooksSignsOnceADayAndItsTagsOpenCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Category tags need the status categories that MainActivity loads, so the test waits for
        // them first.
        waitFor(() -> BaseApplication.statusCategories != null);
        // A fresh UserEntity with its own id keeps this test's sign-in record apart from other
        // tests.
        BaseApplication.userEntity = new UserEntity();
        BaseApplication.userEntity.setUserId(55301);
        SignActivity sign = open();
        // A second page opened before signing still shows an enabled button, which is used later
        // to try signing twice.
        SignActivity other = open();
        View head = row(sign, 0);
        assertEquals("《龙脉传说》第一章 龙血", ((TextView) head.findViewById(R.id.bookNameAndChapter)).getText());
        assertEquals("1001 1004 1002", ids(((BestsellerAdapter) ((RecyclerView) head.findViewById(R.id.recyclerView)).getAdapter()).getData()));
        // Each entry is written as itemType:novelid, so the first book is the only one with item
        // type 1.
        assertEquals("1:1001 0:1003 0:32 0:1004 0:1002", ((BookNormalListAdapter) ((RecyclerView) sign.findViewById(R.id.recyclerView))
                .getAdapter()).getData().stream().map(book -> book.getItemType() + ":" + book.getNovelid()).collect(Collectors.joining(" ")));
        // Tapping the recent-book line opens the reader at book 1001, chapter 100101.
        click(head.findViewById(R.id.bookNameAndChapter));
        Intent reader = shadowOf(sign).getNextStartedActivity();
        assertEquals(".activity.ReadBookActivity 1001 100101", reader.getComponent().getShortClassName() + " "
                + reader.getIntExtra("bookId", 0) + " " + reader.getIntExtra("chapterId", 0));

        View button = head.findViewById(R.id.signButton);
        click(button);
        waitFor(() -> !button.isEnabled());
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // After signing, the button turns this red shade and is disabled.
        assertEquals(0xffee5048, ((TextView) button).getCurrentTextColor());
        // the page opened before signing is refused a second sign the same day
        click(row(other, 0).findViewById(R.id.signButton));
        waitFor(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row(other, 0).findViewById(R.id.signButton).isEnabled());
        // A page opened after signing shows the button disabled straight away.
        assertFalse(row(open(), 0).findViewById(R.id.signButton).isEnabled());

        // A row's class tag closes the sign page and makes the category tab list that class's
        // books.
        click(row(sign, 1).findViewById(R.id.bookClass));
        assertTrue(sign.isFinishing());
        RecyclerView category = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("category").getView().findViewById(R.id.recyclerView);
        waitFor(() -> category.getAdapter() != null);
        assertEquals("1001 225", ids(((CategoryAdapter) category.getAdapter()).getData()));
        // The update-type tag on the second page sets the static category filters to class 0 and
        // status 1.
        click(row(other, 1).findViewById(R.id.bookUpdateType));
        assertEquals("0 1", CategoryFragment.classId + " " + CategoryFragment.status);
    }
}
