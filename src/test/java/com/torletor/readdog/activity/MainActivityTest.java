/*
 * Checks the main screen's fragment switching. shown() runs the main looper and returns the single
 * visible fragment. Each test starts MainActivity and compares the class of that fragment after
 * tab taps or MainActivity's click methods. One test applies a category filter and reads the books
 * listed. Another reads a book from its details screen and checks that the Me tab's record list
 * grows.
 */
package com.torletor.readdog.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.adapter.CategoryAdapter;
import com.torletor.readdog.entity.Book;
import com.torletor.readdog.fragment.BookShelfFragment;
import com.torletor.readdog.fragment.CategoryFragment;
import com.torletor.readdog.fragment.HomeFragment;
import com.torletor.readdog.fragment.HotSortFragment;
import com.torletor.readdog.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(TestSupport.class)
public class MainActivityTest {

    /** The one fragment the main screen shows now. */
    public static Fragment shown(MainActivity main) {
        // Fragment transactions are committed through the main looper, so it is run before any
        // fragment is inspected.
        TestSupport.idle();
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Null entries are skipped, and assertNull fails as soon as a second visible fragment
            // appears, so the result is the one fragment shown, or null if none is.
            if (fragment != null && fragment.isVisible()) {
                assertNull(visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void eachTabAndEachClickCallShowItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(main).getClass());
        int[] tabs = {R.id.mainTabCategory, R.id.mainTabRank, R.id.mainTabShelf, R.id.mainTabMe, R.id.mainTabHome};
        Class<?>[] kinds = {CategoryFragment.class, HotSortFragment.class, BookShelfFragment.class, MeFragment.class, HomeFragment.class};
        // The tab order ends at home, so the loop finishes on the starting fragment; tabs[i] must
        // line up with kinds[i].
        for (int i = 0; i < tabs.length; i++) {
            TestSupport.click(main.findViewById(tabs[i]));
            assertEquals(kinds[i], shown(main).getClass());
        }
        main.clickMe();
        assertEquals(MeFragment.class, shown(main).getClass());
        main.clickShelf();
        assertEquals(BookShelfFragment.class, shown(main).getClass());
        main.clickHome();
        assertEquals(HomeFragment.class, shown(main).getClass());
    }

    @Test
    public void clickCategoryShowsTheBooksOfThatFilter() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickCategory(2, 2, 0, 1);
        RecyclerView list = ((CategoryFragment) shown(main)).fragmentView.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        List<Integer> ids = new ArrayList<>();
        for (Book book : ((CategoryAdapter) list.getAdapter()).getData()) {
            ids.add(book.getId());
        }
        assertEquals("[222, 69]", ids.toString());
        // The filter lives in CategoryFragment's static fields, which outlast this test, so they
        // are set back to 0, and attribute to -1, for later tests.
        CategoryFragment.classId = CategoryFragment.status = CategoryFragment.sort = 0;
        CategoryFragment.attribute = -1;
    }

    @Test
    public void tappingMeAgainListsABookReadSinceMeWasFirstShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickMe();
        assertEquals(0, ((LinearLayout) shown(main).getView().findViewById(R.id.ll_reccord)).getChildCount());
        Intent intent = new Intent(main, BookDetailsActivity.class).putExtra(BookDetailsActivity.BOOK_ID, 32);
        ListView details = (ListView) Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get().findViewById(R.id.chapterListView);
        TestSupport.waitFor(() -> details.getAdapter() instanceof HeaderViewListAdapter);
        // Tapping read on book 32's details records it as read. Tapping the Me tab again must
        // rebuild the record list, which then holds one entry.
        TestSupport.click(details.getAdapter().getView(0, null, null).findViewById(R.id.openReadButton));
        TestSupport.click(main.findViewById(R.id.mainTabMe));
        assertEquals(1, ((LinearLayout) shown(main).getView().findViewById(R.id.ll_reccord)).getChildCount());
    }
}
