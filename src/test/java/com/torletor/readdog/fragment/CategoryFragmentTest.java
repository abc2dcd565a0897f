/*
 * Tests the category tab's filter rows, paging and refresh. The filters live in static fields on
 * CategoryFragment and persist across tests, so they are reset before MainActivity starts. Tapping
 * a tag in a filter row reloads the list. Loading more appends the next page, and a load past the
 * end only stops the loading state, while pulling down resets to the first page. tag() scrolls the
 * list to the top so the filter rows are laid out before a tag is read.
 */
package com.torletor.readdog.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.adapter.CategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.stream.Collectors;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.torletor.readdog.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class CategoryFragmentTest {

    private View view;

    /**
     * Joins the listed book ids with spaces so whole results can be compared in one assertion.
     */
    private String ids() {
        return ((CategoryAdapter) ((RecyclerView) view.findViewById(R.id.recyclerView)).getAdapter()).getData().stream()
                .map(book -> "" + book.getId()).collect(Collectors.joining(" "));
    }

    private TextView tag(int row, int position) {
        ((RecyclerView) view.findViewById(R.id.recyclerView)).scrollToPosition(0);
        idle();
        return (TextView) ((RecyclerView) view.findViewById(row)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tag);
    }

    private void tap(int row, int position, String expected) throws Exception {
        click(tag(row, position));
        waitFor(() -> ids().equals(expected));
    }

    /**
     * Advances the main looper's clock by 300 ms so delayed callbacks, such as the end of the
     * loading-more animation, get to run.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void tagsFilterAndOrderLoadingMoreAppendsAndPullingDownResets() throws Exception {
        // The tag rows are built from the class categories, so the test waits until they have
        // loaded.
        waitFor(() -> BaseApplication.classCategories != null);
        // The filters are static, so values left by another test would change which books load.
        CategoryFragment.classId = CategoryFragment.status = CategoryFragment.sort = 0;
        CategoryFragment.attribute = -1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.mainTabCategory));
        view = main.getSupportFragmentManager().findFragmentByTag("category").getView();
        String firstPage = "1001 1004 32 1002 225 222 1003 27 69 78";
        waitFor(() -> ((RecyclerView) view.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(firstPage, ids());

        BGARefreshLayout refresh = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        refresh.beginLoadingMore();
        waitFor(() -> ids().equals(firstPage + " 1005"));
        later();
        // past the end: loading ends, the list stays
        refresh.beginLoadingMore();
        waitFor(() -> {
            later();
            return !refresh.isLoadingMore();
        });
        Thread.sleep(300);
        idle();
        assertEquals(firstPage + " 1005", ids());

        // Each tap narrows or reorders the list; the sort tag keeps the same books but swaps 1004
        // and 32.
        tap(R.id.statusRecyclerView, 2, "1001 1004 32 1002 1005");
        tap(R.id.sortRecyclerView, 2, "1001 32 1004 1002 1005");
        tap(R.id.classIdRecyclerView, 5, "32 1004 1005");
        // The selected tag turns this red and the others stay grey.
        assertEquals(0xffff6666, tag(R.id.classIdRecyclerView, 5).getCurrentTextColor());
        assertEquals(0xff999999, tag(R.id.classIdRecyclerView, 1).getCurrentTextColor());
        tap(R.id.attributeRecyclerView, 2, "32");
        // the title tag does nothing; a filter with no books leaves the list (the loading view shows until the answer)
        click(tag(R.id.classIdRecyclerView, 0));
        click(tag(R.id.classIdRecyclerView, 2));
        // The fragment's second child is its loading view, which hides once the reply arrives.
        View progress = ((ViewGroup) view).getChildAt(1);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("32", ids());

        // Pulling down reloads the first page, here the unfiltered list from the start of the
        // test.
        refresh.beginRefreshing();
        waitFor(() -> ids().equals(firstPage));
    }
}
