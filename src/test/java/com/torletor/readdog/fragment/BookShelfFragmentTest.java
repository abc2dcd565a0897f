/*
 * Tests the bookshelf tab: paging, opening books, deleting books, and the recommended list shown
 * when there are no records. server() calls the stub app server directly with the user id and
 * signing key, so a test can seed the shelf and later read it back. openShelf() sets the user,
 * starts MainActivity, switches to the shelf tab and waits for its adapter. Then shelf() reads the
 * ids, cell() gets laid-out cells and started() describes the screen opened by the last tap.
 */
package com.torletor.readdog.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.adapter.BookShelfAdapter;
import com.torletor.readdog.entity.UserEntity;
import com.torletor.readdog.utils.ReadDogMD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.stream.Collectors;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.torletor.readdog.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class BookShelfFragmentTest {

    private MainActivity main;
    private RecyclerView grid;

    /** a request for the user to the app server, as the details and reader screens make it */
    private static String server(String path, int userId) throws Exception {
        try (InputStream in = new URL("http://books-api.example/android/Home/" + path + "&userId=" + userId
                + "&ByKey=" + ReadDogMD5.MD5Encode(userId + ReadDogMD5.ByKey, "")).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * A fresh UserEntity is set before MainActivity is built so the shelf loads for this user
     * only.
     */
    private void openShelf(int userId) throws Exception {
        BaseApplication.userEntity = new UserEntity();
        BaseApplication.userEntity.setUserId(userId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.mainTabShelf));
        grid = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("shelf").getView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null);
    }

    private String shelf() {
        return ((BookShelfAdapter) grid.getAdapter()).getData().stream().map(book -> "" + book.getId()).collect(Collectors.joining(" "));
    }

    private View cell(int position) {
        // idle() first lets pending layout run, because a view holder exists only for positions
        // already laid out.
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String started() {
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        // chapterId falls back to 0 when the intent carries none, as for the details screen.
        return next.getComponent().getShortClassName() + " " + next.getIntExtra("bookId", 0) + " " + next.getIntExtra("chapterId", 0);
    }

    @Test
    public void shelfPagesOpensReaderOrDetailsAndDeletes() throws Exception {
        int user = 55101;
        // Seeding gives three books: 225 added, 222 with a current chapter recorded, and 27 added.
        server("AddUserBook?novelId=225", user);
        server("CurrentChapter?novelId=222&chapterId=22202&userid=" + user, user);
        server("AddUserBook?novelId=27", user);
        openShelf(user);
        // The first page shows two books; adapter positions are one past the list index, so cell 1
        // is book 27 and cell 2 is book 222.
        assertEquals("27 222", shelf());
        // Only the book with a recorded chapter shows a reading percentage; the other hides the
        // progress view.
        assertEquals("已读66%", ((TextView) cell(2).findViewById(R.id.book_progress)).getText());
        assertEquals(View.GONE, cell(1).findViewById(R.id.book_progress).getVisibility());
        ((BGARefreshLayout) main.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        waitFor(() -> shelf().equals("27 222 225"));

        // A book with a current chapter opens the reader at that chapter, and one without opens
        // the details screen.
        click(cell(2));
        assertEquals(".activity.ReadBookActivity 222 22202", started());
        click(cell(1));
        assertEquals(".activity.BookDetailsActivity 27 0", started());

        click(cell(2).findViewById(R.id.deleteBook));
        waitFor(() -> shelf().equals("27 225"));
        assertEquals("已从书架删除", ShadowToast.getTextOfLatestToast());
        // The removal is checked against the server's own list as well as the screen.
        assertFalse(server("MyNovel?pageIndex=0&pageSize=9", user).contains("\"id\":222"));
    }

    @Test
    public void noRecordsShowsTheRecommendedBooks() throws Exception {
        openShelf(55102);
        assertEquals("1001 1003 32 1004 1002 222", shelf());
        assertEquals("推荐小说", ((TextView) main.findViewById(R.id.titleBarTitleView)).getText());
        assertEquals("您没有任何阅读记录，给您推荐了几本小说...", ShadowToast.getTextOfLatestToast());
    }
}
