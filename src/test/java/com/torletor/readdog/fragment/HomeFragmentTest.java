/*
 * Drives the main screen under Robolectric and checks the home list: which sections appear and in
 * what order, the grid span of each row, the section titles, the banner's automatic paging with
 * its indicator, and where tapping a book, the recharge link and the shelf link lead. MainActivity
 * is built and set up, the test waits for the list to get its adapter, and then it runs pending
 * main-looper work so that row views exist before they are looked up by adapter position.
 */
package com.torletor.readdog.fragment;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.activity.RechargeWapActivity;
import com.torletor.readdog.adapter.HomeMultipleItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.stream.Collectors;

import static com.torletor.readdog.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class HomeFragmentTest {

    @Test
    public void homeListsTheSectionsAndItsButtonsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The adapter is set only once the home data has arrived, so every later lookup depends on
        // this wait.
        waitFor(() -> list.getAdapter() != null);
        // Without this idle, findViewHolderForAdapterPosition can return null because the rows
        // have not been laid out yet.
        idle();
        // section 43 is left out; a header row heads each section; the lead book of 40 shows in full (type 0)
        assertEquals("[38] 1:225 1:222 1:27 [39] 0:1001 0:1003 [40] 0:1002 2:32 2:1004",
                ((HomeMultipleItemAdapter) list.getAdapter()).getData().stream().map(row -> row.getItemType() == 3
                        ? "[" + row.getClassid() + "]" : row.getItemType() + ":" + row.getNovelid()).collect(Collectors.joining(" ")));
        // Adapter positions are one ahead of the data list, since position 1 already shows the
        // first section title. Position 1 is the [38] header (3 spans), positions 2 to 4 are
        // type-1 books taking one span each (three to a row), position 5 is the [39] header and
        // position 6 is the full-width type-0 book 1001.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        assertEquals("3 1 1 1 3 3", "" + spans.getSpanSize(1) + " " + spans.getSpanSize(2) + " " + spans.getSpanSize(3)
                + " " + spans.getSpanSize(4) + " " + spans.getSpanSize(5) + " " + spans.getSpanSize(6));
        // Position 1 is data index 0, the header of section 38.
        assertEquals("免费书籍", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cate)).getText());
        // the whole list shows, down to the last section
        assertEquals("热门连载", ((TextView) list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.cate)).getText());

        ViewPager banner = (ViewPager) main.findViewById(R.id.bannerViewPager);
        // The banner is expected to step one page per 3000 ms and wrap from the last page back to
        // 0.
        for (int page : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals(page, banner.getCurrentItem());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));    // the indicator's dot slides over
            // movingPosition is read by reflection and compared as a float with zero tolerance, so
            // the dot must have settled exactly on the page.
            assertEquals(page, (float) ReflectionHelpers.getField(main.findViewById(R.id.pageIndicatorView), "movingPosition"), 0f);
        }

        // Position 2 is the first type-1 row, book 225 in the expected list above.
        click(list.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(225, shadowOf(main).getNextStartedActivity().getIntExtra("bookId", 0));
        click(main.findViewById(R.id.rechargeTextView));
        assertEquals(RechargeWapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.shelfTextView));
        // The shelf screen is a fragment found by its tag "shelf", and it must be visible after
        // the click.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("shelf").isVisible());
    }
}
