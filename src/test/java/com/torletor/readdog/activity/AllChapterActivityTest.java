/*
 * Drives the chapter list of book 78 through paging and sorting. The screen is opened with book id
 * and name extras, and the test waits for the list's adapter. It then loads more in ascending and
 * descending order, refreshes, switches the order back and taps a row to check the reader intent.
 * chapters() and range() turn the listed chapters and the expected runs into space-separated
 * numbers, so each state is a single string comparison.
 */
package com.torletor.readdog.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.adapter.BookChapterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.torletor.readdog.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class AllChapterActivityTest {

    private ListView list;

    /** the chapter numbers listed (book 78's chapter ids are 7800 + number) */
    private String chapters() {
        return ((BookChapterAdapter) list.getAdapter()).getData().stream().map(chapter -> "" + (chapter.getChapterid() - 7800)).collect(Collectors.joining(" "));
    }

    private static String range(int from, int to) {
        // Counts in either direction. range(1, 3) gives "1 2 3". range(22, 3) walks i over 3..22
        // and maps each i to 25 - i, giving "22 21 ... 3".
        return IntStream.rangeClosed(Math.min(from, to), Math.max(from, to)).map(i -> from < to ? i : from + to - i)
                .mapToObj(String::valueOf).collect(Collectors.joining(" "));
    }

    @Test
    public void chaptersPageInEitherOrderRefreshAndOpenTheReader() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllChapterActivity.class)
                .putExtra("bookId", 78).putExtra("bookName", "江南旧事");
        AllChapterActivity activity = Robolectric.buildActivity(AllChapterActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("江南旧事", ((TextView) activity.findViewById(R.id.titleBarTitleView)).getText());
        assertEquals(range(1, 20), chapters());
        BGARefreshLayout refresh = (BGARefreshLayout) activity.findViewById(R.id.rl_modulename_refresh);
        refresh.beginLoadingMore();
        waitFor(() -> chapters().equals(range(1, 22)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A further load-more once all 22 chapters are listed must leave the list unchanged. The
        // sleep and the timed idles give any answer time to arrive before the check.
        refresh.beginLoadingMore();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(range(1, 22), chapters());

        click(activity.findViewById(R.id.sortDown));
        waitFor(() -> chapters().equals(range(22, 3)));
        refresh.beginLoadingMore();
        waitFor(() -> chapters().equals(range(22, 1)));
        refresh.beginRefreshing();
        waitFor(() -> chapters().equals(range(22, 3)));
        click(activity.findViewById(R.id.sortUp));
        waitFor(() -> chapters().equals(range(1, 20)));

        // book 78 is free: the monthly-pass gate opens the reader at once
        list.setSelection(0);
        idle();
        // With the selection at position 0, child 1 is the second chapter, so the reader must be
        // opened with chapter id 7802.
        click(list.getChildAt(1));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadBookActivity.class.getName() + " 7802", reader.getComponent().getClassName() + " " + reader.getIntExtra("chapterId", 0));
    }
}
