/*
 * Checks the chapter reader. MyReadBookActivity.start receives the book title, book id, chapter
 * list and starting index, and the reader fetches each chapter's text from the server. The
 * previous and next buttons are hidden at the first and last chapter, the window title reads
 * "book-chapter", and the table button closes the reader. An empty list starts nothing, a missing
 * index makes the reader finish, and a failed fetch leaves the current chapter, title and buttons
 * as they were.
 */
package com.torletor.readdog.up;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestSupport.class)
public class MyReadBookActivityTest {

    /** A chapter list as the book text server sends it. */
    private static ArrayList<GetNovelInfoBean.ListBean> chapters() {
        // The JSON has two chapters with IDs 22501 and 22502. The parsed list is copied into an
        // ArrayList because start and the "c_data" extra take one.
        String json = "{\"list\":[{\"ID\":\"22501\",\"ChapterName\":\"第一章 断剑\"},{\"ID\":\"22502\",\"ChapterName\":\"第二章 下山\"}]}";
        return new ArrayList<>(new Gson().fromJson(json, GetNovelInfoBean.class).getList());
    }

    @Test
    public void readsChaptersFromTheTextServerAndTheTableButtonCloses() throws Exception {
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MyReadBookActivity.start(from, "青云剑录", 225, chapters(), 0);
        // The intent that start sent from the login screen is the one used to build the reader, so
        // the extras are exactly those that start puts in.
        MyReadBookActivity a = Robolectric.buildActivity(MyReadBookActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("青云剑录", a.tv_title.getText().toString());
        // Chapter text begins with two full-width spaces (U+3000) as indentation, so the prefix
        // check includes them.
        TestSupport.waitFor(() -> a.tvBookContent.getText().toString().startsWith("\u3000\u3000青石村后山"));
        // At index 0 of a two-chapter list only "next" shows; after moving to index 1, the last
        // chapter, only "last" shows.
        assertEquals(View.INVISIBLE, a.tvReadBookLast.getVisibility());
        assertEquals(View.VISIBLE, a.tvReadBookNext.getVisibility());
        TestSupport.click(a.tvReadBookNext);
        TestSupport.waitFor(() -> a.tvBookContent.getText().toString().startsWith("\u3000\u3000老猎户"));
        assertEquals("青云剑录-第二章 下山", a.getTitle().toString());
        assertEquals(View.VISIBLE, a.tvReadBookLast.getVisibility());
        assertEquals(View.INVISIBLE, a.tvReadBookNext.getVisibility());
        TestSupport.click(a.tvReadBookTable);
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyListOrAMissingIndexClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        MyReadBookActivity.start(app, "青云剑录", 225, new ArrayList<GetNovelInfoBean.ListBean>(), 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        // This intent carries n_id, c_data and title but no index, and the reader is expected to
        // finish during setup.
        Intent noIndex = new Intent(app, MyReadBookActivity.class).putExtra("n_id", 225).putExtra("c_data", chapters()).putExtra("title", "青云剑录");
        assertTrue(Robolectric.buildActivity(MyReadBookActivity.class, noIndex).setup().get().isFinishing());
    }

    @Test
    public void aServerErrorKeepsTheShownChapterWithItsTitleAndButtons() throws Exception {
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MyReadBookActivity.start(from, "青云剑录", 225, chapters(), 0);
        MyReadBookActivity a = Robolectric.buildActivity(MyReadBookActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> a.tvBookContent.getText().toString().startsWith("\u3000\u3000青石村后山"));
        // Swaps BaseApplication.myNetApi for one whose GetChapterInfo.aspx call fails, so the
        // next-chapter fetch errors.
        BaseApplication.myNetApi = TestSupport.errorOn(MyNetApi.class, "GetChapterInfo.aspx");
        TestSupport.click(a.tvReadBookNext);
        // Sleeping and idling let the failed request complete before the unchanged content, title
        // and button are checked.
        Thread.sleep(500);
        TestSupport.idle();
        assertTrue(a.tvBookContent.getText().toString().startsWith("\u3000\u3000青石村后山"));
        assertEquals("青云剑录-第一章 断剑", a.getTitle().toString());
        assertEquals(View.VISIBLE, a.tvReadBookNext.getVisibility());
    }
}
