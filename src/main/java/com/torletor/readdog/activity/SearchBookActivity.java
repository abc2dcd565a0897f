/*
 * Searches books by keyword and shows the results in a paged list, with a search box in the header
 * and a load-more button in the footer. A search can come from the keyboard, from the header
 * button, or from the BOOK_NAME intent extra. In each case the text is URL-encoded as UTF-8 and
 * passed to postSearchData with pageIndex at 0. postSearchData builds the request URL from the key
 * and pageIndex. Its success callback replaces the list on page 0 and appends to it otherwise. The
 * load-more button raises pageIndex and resends the key kept in query, so query and pageIndex
 * together hold the paging state.
 */
package com.torletor.readdog.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.base.BaseActivity;
import com.torletor.readdog.adapter.CategoryAdapter;
import com.torletor.readdog.entity.Book;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkResponse;
import com.torletor.readdog.widget.TitleBarView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchBookActivity extends BaseActivity {

    /**
     * Intent extra key for a book name to search as soon as the screen opens; initData puts it in
     * the search box and starts the first search.
     */
    public static final String BOOK_NAME="bookName";

    private CategoryAdapter categoryAdapter;

    private View headView;

    private View footView;

    private EditText editSearchBook;

    /**
     * Zero-based page number that becomes an item offset of pageIndex*10, so page 2 starts at item
     * 20. It is reset to 0 for each new search and raised by load-more.
     */
    private int pageIndex;

    /**
     * Already URL-encoded key of the last search that succeeded. Load-more resends it instead of
     * the box text, so editing the box without searching does not change the next page.
     */
    private String query;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search_book);
    }

    @Override
    public boolean statusBarDarkMode() {
        return true;
    }

    @Override
    public void initData() {
        ((RecyclerView) findViewById(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter();
        // The header holds the search box, its button and a results section (linearLayout) that
        // stays hidden until a first page of results arrives.
        headView = View.inflate(this, R.layout.adapter_search_book_header_layout, null);
        headView.findViewById(R.id.upLoadSearchBook).setOnClickListener(this);
        editSearchBook = (EditText) headView.findViewById(R.id.editSearchBook);
        headView.findViewById(R.id.linearLayout).setVisibility(View.GONE);
        categoryAdapter.addHeaderView(headView);
        footView = View.inflate(this, R.layout.adapter_loadmore_layout, null);
        footView.findViewById(R.id.loadMore).setOnClickListener(this);
        categoryAdapter.addFooterView(footView);
        // The footer stays hidden until a first page comes back, so load-more cannot be pressed
        // before query holds a key.
        footView.setVisibility(View.GONE);
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(categoryAdapter);

        // Only a non-empty extra starts a search. The box shows the raw name, while the request
        // gets the encoded form.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(BOOK_NAME))){
            try {
                editSearchBook.setText(getIntent().getStringExtra(BOOK_NAME));
                postSearchData(URLEncoder.encode(getIntent().getStringExtra(BOOK_NAME), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The key must already be URL-encoded because it is pasted straight into the query string. The
     * parameter named pageIndex carries the offset, so pageIndex 1 sends pageIndex=10&pageSize=10.
     */
    private void postSearchData(final String key){
        RequestAccessUtils.getData("http://app.server.example/android/Home/GetNovelInfo"+
                "?keyValue="+key+"&pageIndex="+pageIndex*10+"&pageSize=10", new HashMap<String, String>(), new Y_NetWorkResponse<Book>() {
            @Override
            public void successResponse(List<Book> beans, String message) {
                // The key is stored only on success, so load-more after a failed search keeps
                // paging the earlier successful one.
                query=key;
                // Page 0 replaces the whole list and reveals the footer and the results section;
                // later pages are appended.
                if(pageIndex==0){
                    categoryAdapter.setNewData(beans);
                    footView.setVisibility(View.VISIBLE);
                    headView.findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
                }else{
                    categoryAdapter.addData(beans);
                }
            }

            @Override
            public void failResponse(JSONObject response) {
                pageIndex--;
            }

            @Override
            public void endResponse() {
                pageIndex--;
            }
        }, Book.class);
    }

    @Override
    public void initWidget() {
        ((TitleBarView) findViewById(R.id.titleBarView)).setRightImageView(R.mipmap.go_back_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.mainActivity.clickHome();
                finish();
            }
        });
        editSearchBook.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard search action and a hardware Enter key; event can be
                // null for editor actions, hence the null check. Returning true consumes the
                // event.
                if(actionId == EditorInfo.IME_ACTION_SEARCH||(event!=null&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    try {
                        pageIndex=0;
                        postSearchData(URLEncoder.encode(editSearchBook.getText().toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loadMore:
                // pageIndex is raised before the request so the URL asks for the next offset.
                pageIndex++;
                postSearchData(query);
                break;
            case R.id.upLoadSearchBook:
                try {
                    // A new search from the button always restarts at the first page.
                    pageIndex=0;
                    postSearchData(URLEncoder.encode(editSearchBook.getText().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
