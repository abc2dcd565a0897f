/*
 * Shows every chapter of one book, 20 per page, with pull-to-refresh, load-more and two sort
 * buttons. The book id and name come from the BOOK_ID and BOOK_NAME intent extras. getNovelData
 * builds the request URL from pageIndex, clickType and the signed user id. Its callback creates
 * the adapter, appends a page or replaces the list, depending on pageIndex and on whether the
 * adapter exists. Sort clicks and pull-to-refresh reset pageIndex to 0 before reloading; load-more
 * advances it first.
 */
package com.torletor.readdog.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.base.BaseActivity;
import com.torletor.readdog.adapter.BookChapterAdapter;
import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkResponse;
import com.torletor.readdog.utils.ReadDogMD5;
import com.torletor.readdog.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 书籍全部章节
 */
public class AllChapterActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Intent extra key for the book id as an int; getIntExtra falls back to 0 when the extra is
     * absent.
     */
    public final static String BOOK_ID = "bookId";
    public final static String BOOK_NAME = "bookName";
    private BGARefreshLayout mRefreshLayout;
    private BookChapterAdapter bookChapterAdapter;
    /**
     * Zero-based page number; the request sends pageIndex * 20 as an offset, not the page number
     * itself.
     */
    private int pageIndex;
    /**
     * Returned to the refresh layout from onBGARefreshLayoutBeginLoadingMore. Success sets it to
     * true; failResponse and endResponse set it to false.
     */
    private boolean isLodeMore = true;
    /**
     * The active sort. The URL depends on it, and clicking the button that is already active does
     * nothing.
     */
    private AllChapterActivity.ClickType clickType;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_all_chapter);
    }

    @Override
    public boolean statusBarDarkMode() {
        return true;
    }

    @Override
    public void initData() {
        initRefreshLayout();
        findViewById(R.id.sortUp).setOnClickListener(this);
        findViewById(R.id.sortDown).setOnClickListener(this);
        // The initial highlight is on sortUp to match the clickType assigned just below.
        findViewById(R.id.sortUp).setBackgroundColor(Color.parseColor("#ff6666"));
        findViewById(R.id.sortDown).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) findViewById(R.id.sortUp)).setTextColor(Color.WHITE);
        ((TextView) findViewById(R.id.sortDown)).setTextColor(Color.parseColor("#999999"));

        ((TitleBarView) findViewById(R.id.titleBarView)).setTitleBarTitle(getIntent().getStringExtra(BOOK_NAME));
        // Must be set before getNovelData, because the URL reads clickType to decide whether to
        // append orderBy.
        clickType = ClickType.sortUp;
        getNovelData();
    }

    /**
     * 设置上拉下拉刷新控件
     */
    private void initRefreshLayout() {

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh, false);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多...");
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
    }

    /**
     * 获得章节列表
     */
    private void getNovelData() {
        // The pageIndex parameter carries an offset: page 2 sends pageIndex=40&pageSize=20. ByKey
        // is the MD5 of the user id concatenated with ReadDogMD5.ByKey. Only sortDown adds
        // orderBy=0; sortUp sends no orderBy parameter.
        String uri = "http://data.service-host.example/android/Home/GetIndexOrderBy?novelId=" + getIntent().getIntExtra(BOOK_ID, 0) + "&pageIndex=" + pageIndex * 20 + "&pageSize=" + 20 + "&userId=" + BaseApplication.userEntity.getUserId() + "&ByKey=" + ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, "") + (clickType == ClickType.sortDown ? "&orderBy=0" : "");
        RequestAccessUtils.getData(uri, new HashMap<String, String>(), "list", new Y_NetWorkResponse<NovelEntity>() {
            @Override
            public void successResponse(List<NovelEntity> beans, String result) {
                isLodeMore = true;
                // The first successful load on page 0 creates the adapter and attaches it to the
                // list.
                if (bookChapterAdapter == null && pageIndex == 0) {
                    mRefreshLayout.endRefreshing();
                    bookChapterAdapter = new BookChapterAdapter(AllChapterActivity.this, beans, getIntent().getIntExtra(BOOK_ID, 0));
                    ((ListView) findViewById(R.id.listView)).setAdapter(bookChapterAdapter);
                } else if (pageIndex > 0) {
                    // For pages after the first, the first returned entry is removed before the
                    // rest are appended.
                    beans.remove(0);
                    mRefreshLayout.endLoadingMore();
                    bookChapterAdapter.addData(beans);
                } else if (pageIndex == 0) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    bookChapterAdapter.setData(beans);
                }
            }

            @Override
            public void failResponse(JSONObject result) {
                isLodeMore = false;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Steps pageIndex back, so the next load-more requests the same page again.
                pageIndex--;
            }

            @Override
            public void endResponse() {
                // Applies the same stop-and-step-back as failResponse.
                isLodeMore = false;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                pageIndex--;
            }
        }, NovelEntity.class);
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when its button is not already active. It swaps the highlight
        // colours, records the new sort, and reloads from page 0.
        switch (v.getId()) {
            case R.id.sortUp:
                if (clickType != ClickType.sortUp) {
                    findViewById(R.id.sortUp).setBackgroundColor(Color.parseColor("#ff6666"));
                    findViewById(R.id.sortDown).setBackgroundColor(Color.parseColor("#ffffff"));
                    ((TextView) findViewById(R.id.sortUp)).setTextColor(Color.WHITE);
                    ((TextView) findViewById(R.id.sortDown)).setTextColor(Color.parseColor("#999999"));
                    clickType = AllChapterActivity.ClickType.sortUp;
                    pageIndex = 0;
                    getNovelData();
                }
                break;
            case R.id.sortDown:
                if (clickType != ClickType.sortDown) {
                    findViewById(R.id.sortDown).setBackgroundColor(Color.parseColor("#ff6666"));
                    findViewById(R.id.sortUp).setBackgroundColor(Color.parseColor("#ffffff"));
                    ((TextView) findViewById(R.id.sortDown)).setTextColor(Color.WHITE);
                    ((TextView) findViewById(R.id.sortUp)).setTextColor(Color.parseColor("#999999"));
                    clickType = ClickType.sortDown;
                    pageIndex = 0;
                    getNovelData();
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always restarts from the first page, and the success path then replaces the
        // adapter's data.
        pageIndex = 0;
        getNovelData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // pageIndex is advanced before the request so the URL offset covers the next page. The
        // returned flag is isLodeMore as it stands when getNovelData returns.
        pageIndex++;
        getNovelData();
        return isLodeMore;
    }

    /**
     * Two sort states; only sortDown changes the request, by adding orderBy=0.
     */
    private enum ClickType {
        sortUp, sortDown
    }
}
