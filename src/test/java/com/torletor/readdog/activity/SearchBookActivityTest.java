/*
 * Checks keyword search on the search screen, including paging and a search with no results. The
 * activity starts with a keyword from its intent. The first page fills the list with ten books,
 * and the footer's load-more button appends the next one. A new search from the editor's search
 * action replaces the list, while a search that finds nothing leaves the list as it was.
 */
package com.torletor.readdog.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torletor.readdog.R;
import com.torletor.readdog.TestSupport;
import com.torletor.readdog.adapter.CategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

import static com.torletor.readdog.TestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(TestSupport.class)
public class SearchBookActivityTest {

    private CategoryAdapter adapter;

    /**
     * Joins the adapter's book ids with spaces so a whole result list can be compared as one
     * string.
     */
    private String found() {
        return adapter.getData().stream().map(book -> "" + book.getId()).collect(Collectors.joining(" "));
    }

    @Test
    public void keywordListsBooksMoreAddsThePageAndNoMatchLeavesTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBookActivity.class).putExtra("bookName", "原创");
        SearchBookActivity activity = Robolectric.buildActivity(SearchBookActivity.class, intent).setup().get();
        adapter = (CategoryAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        // The first page for the starting keyword holds ten books.
        waitFor(() -> adapter.getData().size() == 10);
        click(adapter.getFooterLayout().findViewById(R.id.loadMore));
        waitFor(() -> adapter.getData().size() == 11);
        // The appended book must not repeat one already listed.
        assertEquals(11, adapter.getData().stream().map(book -> book.getId()).distinct().count());

        EditText edit = (EditText) activity.findViewById(R.id.editSearchBook);
        edit.setText("悬疑");
        // Firing the IME search action runs the search just as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found().equals("32 1004 1005"));
        edit.setText("没有这本书");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Nothing changes on a search with no matches, so there is no state to wait for; the fixed
        // pause plus idle() gives any reply time to arrive first.
        Thread.sleep(500);
        idle();
        assertEquals("32 1004 1005", found());
    }
}
