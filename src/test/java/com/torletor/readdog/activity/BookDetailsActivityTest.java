/*
 * Tests the book details screen, whose ListView wraps the chapter adapter in header and footer
 * views. open() starts the screen for a book id and waits until the adapter is a
 * HeaderViewListAdapter. part() fetches rows by index, and the string helpers read the chapter,
 * guess and comment adapters. One test works every control on a free book with a signed-in user,
 * then reopens the book to check what was kept. The other checks that a book that is not free
 * shows the monthly-pass dialog instead of starting the reader.
 */
package com.torletor.readdog.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.adapter.BookChapterAdapter;
import com.torletor.readdog.adapter.CommentAdapter;
import com.torletor.readdog.adapter.GuessYouLikeAdapter;
import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.entity.UserEntity;
import com.torletor.readdog.jokeradd.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

import static com.torletor.readdog.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class BookDetailsActivityTest {

    private BookDetailsActivity activity;
    private HeaderViewListAdapter list;

    private void open(int bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookId", bookId);
        activity = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.chapterListView);
        waitFor(() -> listView.getAdapter() instanceof HeaderViewListAdapter);
        list = (HeaderViewListAdapter) listView.getAdapter();
    }

    private View part(int position) {
        // Negative positions count from the end: with 10 rows, part(-1) is row 9, the last footer,
        // and part(-2) is row 8. For header and footer rows, HeaderViewListAdapter returns the
        // stored view itself, so taps on these views reach the live screen.
        return list.getView(position < 0 ? list.getCount() + position : position, null, null);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String chapters() {
        return ((BookChapterAdapter) list.getWrappedAdapter()).getData().stream().map(NovelEntity::getTitle).collect(Collectors.joining(" "));
    }

    private String guesses() {
        return ((GuessYouLikeAdapter) ((RecyclerView) part(-1).findViewById(R.id.recyclerView)).getAdapter()).getData().stream()
                .map(guess -> "" + guess.getId()).collect(Collectors.joining(" "));
    }

    private String comments() {
        return ((CommentAdapter) ((ListView) part(-2).findViewById(R.id.commentListView)).getAdapter()).getData().stream()
                .map(comment -> comment.getName() + ":" + comment.getContent()).collect(Collectors.joining(" "));
    }

    private void comment(String content) {
        // The comment button sits in the second-to-last footer and opens a dialog; the edit text
        // and the upload button are found on the latest dialog.
        click(part(-2).findViewById(R.id.commentView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentEdit)).setText(content);
        click(dialog.findViewById(R.id.commentUpload));
    }

    @Test
    public void detailsShowTheBookAndEachControlWorks() throws Exception {
        // MainActivity is started first so the shelf and home buttons later have a main screen
        // whose fragments can be checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user is set before opening, so the shelf and comment requests carry this account and
        // the posted comment is listed under its username.
        BaseApplication.userEntity = new UserEntity();
        BaseApplication.userEntity.setUserId(55201);
        BaseApplication.userEntity.setUsername("reader55201");
        open(225);
        View head = part(0);
        assertEquals("青云剑录/作者：林听雨/玄幻仙侠 | 已完结/阅读：98200次 | 字数：526000", text(head, R.id.bookName) + "/"
                + text(head, R.id.bookAuthor) + "/" + text(head, R.id.bookClass) + "/" + text(head, R.id.bookReadCount));
        assertTrue(text(head, R.id.detailsTextView).startsWith("山村少年陆青"));
        ViewGroup tags = (ViewGroup) head.findViewById(R.id.linearLayout);
        assertEquals(4, tags.getChildCount());
        click(tags.getChildAt(1));
        assertEquals("剑道", shadowOf(activity).getNextStartedActivity().getStringExtra("bookName"));

        assertEquals("1001 32 1004", guesses());
        // Each tap on the replace view swaps the guess list, and two taps bring back the first
        // set.
        click(part(-1).findViewById(R.id.replaceView));
        assertEquals("222 1002 27", guesses());
        click(part(-1).findViewById(R.id.replaceView));
        assertEquals("1001 32 1004", guesses());

        // The first listing holds four titles, with the third chapter ahead of all three. After a
        // sort tap only the three remain, first descending and then ascending.
        assertEquals("第三章 青云观 第一章 断剑 第二章 下山 第三章 青云观", chapters());
        click(head.findViewById(R.id.chapterSortView));
        waitFor(() -> chapters().equals("第三章 青云观 第二章 下山 第一章 断剑"));
        click(head.findViewById(R.id.chapterSortView));
        waitFor(() -> chapters().equals("第一章 断剑 第二章 下山 第三章 青云观"));

        click(head.findViewById(R.id.addBookShelfButton));
        waitFor(() -> text(head, R.id.addBookShelfButton).equals("已加入书架"));
        comment("剑心不改");
        waitFor(() -> comments().contains("reader55201:剑心不改"));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

        // a free book passes the monthly-pass gate at once
        click(head.findViewById(R.id.openReadButton));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(".activity.ReadBookActivity 22501", next.getComponent().getShortClassName() + " " + next.getIntExtra("chapterId", 0));
        click(part(-2).findViewById(R.id.readAllChapter));
        assertEquals(AllChapterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The shelf and home buttons switch the main screen's visible fragment and finish this
        // screen.
        click(activity.findViewById(R.id.bookShelf));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("shelf").isVisible());
        click(activity.findViewById(R.id.backHome));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertTrue(activity.isFinishing());

        // opened again: on the shelf at once, the comment stored; an empty one is refused
        open(225);
        assertEquals("已加入书架", text(part(0), R.id.addBookShelfButton));
        // On reopening, the shelf button is both relabelled and disabled.
        assertFalse(part(0).findViewById(R.id.addBookShelfButton).isEnabled());
        assertTrue(comments().contains(":剑心不改"));
        comment("");
        // The empty comment is still sent and is answered with a failure toast, so the test polls
        // for that toast instead of asserting at once.
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.backUpPage));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBookThatIsNotFreeAsksForTheMonthlyPass() throws Exception {
        open(1001);
        click(part(0).findViewById(R.id.openReadButton));
        // Only the dialog appears and no activity is started, so getNextStartedActivity returns
        // null.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
