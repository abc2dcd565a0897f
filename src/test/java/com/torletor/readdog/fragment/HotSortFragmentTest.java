/*
 * Checks the rank tab, which fetches three charts and joins them into one list in which the first
 * row of each chart carries that chart's title and the numbering restarts at 1. A second test
 * fails one chart's request and expects that chart to be dropped, a network-error toast to show,
 * and the other two charts to remain.
 */
package com.torletor.readdog.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.adapter.HotAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.stream.Collectors;

import static com.torletor.readdog.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class HotSortFragmentTest {

    /**
     * Clicks the rank tab and takes the list from the fragment tagged "rank", waiting until its
     * adapter is set. The fragment's view must already exist, so this is called on an activity
     * that has been set up.
     */
    private static RecyclerView openRank(MainActivity main) throws Exception {
        click(main.findViewById(R.id.mainTabRank));
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("rank").getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theThreeChartsFollowEachOtherEachRankedFromOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openRank(main);
        // The mapper writes " title:" before a header row and "," before any other row, so each
        // chart begins with its name. For example, the first chart reads 1=1001, 2=225 and so on
        // up to 11=1005.
        assertEquals(" 点击榜:1=1001,2=225,3=32,4=1004,5=222,6=1002,7=27,8=1003,9=69,10=78,11=1005"
                + " 畅销榜:1=1001,2=1004,3=1002,4=1003,5=32,6=225,7=222,8=27,9=69,10=78,11=1005"
                + " 收藏榜:1=1001,2=1003,3=32,4=1004,5=1002,6=222,7=225,8=27,9=69,10=78,11=1005",
                ((HotAdapter) list.getAdapter()).getData().stream().map(row -> (row.isShowHeader() ? " " + row.getHeadTitle() + ":" : ",")
                        + row.getIndex() + "=" + row.getId()).collect(Collectors.joining()));
        // Runs pending layout work so the view holder at position 0 exists.
        idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("点击榜 1", ((TextView) first.findViewById(R.id.cate)).getText() + " " + ((TextView) first.findViewById(R.id.book_sort)).getText());
        // Unlike the home list, this list has no leading extra row, so position 1 is rank 2 of the
        // first chart, book 225.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(225, shadowOf(main).getNextStartedActivity().getIntExtra("bookId", 0));
    }

    @Test
    public void aChartThatFailsIsLeftOutAndTheOthersShow() throws Exception {
        // Installs a client whose interceptor throws IOException for any URL ending in
        // "ReadCount?ClassId=1". Only the first chart's title goes missing below, so that URL
        // belongs to the first chart.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().toString().endsWith("ReadCount?ClassId=1")) throw new IOException("offline");
            return chain.proceed(chain.request());
        }).build());
        RecyclerView list = openRank(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("点击榜 收藏榜", ((HotAdapter) list.getAdapter()).getData().stream().filter(row -> row.isShowHeader())
                .map(row -> row.getHeadTitle()).collect(Collectors.joining(" ")));
        // The failed chart is reported through a toast, not through an empty section.
        assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
