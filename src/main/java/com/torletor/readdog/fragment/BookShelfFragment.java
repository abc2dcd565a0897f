/*
 * Shows the user's bookshelf as a three-column grid that pages through server results, with
 * pull-to-refresh and load-more handled through BGARefreshLayout. initData wires the refresh
 * layout and grid, then calls postData; the delegate callbacks adjust pageIndex, and on refresh
 * clear the adapter, before calling postData again. postData builds the request URL from the user
 * id and paging fields. Its callbacks either build a fresh adapter, append to the existing one, or
 * step pageIndex back. When the server reports no reading history, the failure path shows
 * recommended books instead and retitles the bar.
 */
package com.torletor.readdog.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.adapter.BookShelfAdapter;
import com.torletor.readdog.entity.BookHistory;
import com.torletor.readdog.fragment.base.BaseFragment;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkResponse;
import com.torletor.readdog.utils.DensityUtils;
import com.torletor.readdog.utils.FastJSONParser;
import com.torletor.readdog.utils.ReadDogMD5;
import com.torletor.readdog.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架
 */
public class BookShelfFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private BookShelfAdapter bookShelfAdapter;
    /**
     * Zero-based page number; postData sends pageIndex*pageSize as an offset, and failure or end
     * responses step it back by one so the next load-more retries that page.
     */
    private int pageIndex;
    /**
     * Items per request, also the multiplier that turns pageIndex into the offset: page 3 starts
     * at item 6.
     */
    private int pageSize=2;
    /**
     * Set true by a successful response and false by a failure or end response; handed back to the
     * refresh layout from load-more.
     */
    private boolean isLodeMore=true;

    @Override
    protected void initData() {
        // The refresh layout is wired before the first request because every response callback
        // ends refreshing or loading on mRefreshLayout.
        initRefreshLayout();
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        postData();
    }

    private void postData() {
        // Only the first page shows the loading animation; later pages rely on the layout's
        // load-more footer.
        if (pageIndex==0){
            startAnim();
        }
        String url= "http://books-api.example/android/Home/MyNovel";
        // A non-zero user id adds "userid=<id>&"; id 0 leaves just "?", so id 42 gives
        // "?userid=42&ByKey=…" and id 0 gives "?ByKey=…".
        url= url+(BaseApplication.userEntity.getUserId()!=0?"?userid="+BaseApplication.userEntity.getUserId()+"&":"?");
        // ByKey is what ReadDogMD5.MD5Encode returns for the user id joined to ReadDogMD5.ByKey,
        // recomputed on each request.
        url= url+"ByKey="+ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId()+ReadDogMD5.ByKey,"");
        // An offset, not a page number: pageIndex 2 with pageSize 2 sends 4.
        url= url+"&pageIndex="+pageIndex*pageSize;
        url= url+"&pageSize="+pageSize;
        RequestAccessUtils.getData(url, new HashMap(), new Y_NetWorkResponse<BookHistory>() {
            @Override
            public void successResponse(List<BookHistory> beans, String result) {
                if (!isAdded()) return; // 已被换下的标签页，迟到的应答不再处理
                stopAnim();
                isLodeMore=true;
                // A null adapter marks a first page, from initData or after a refresh cleared it,
                // so a new adapter with a 10dp gray header replaces the grid's contents; otherwise
                // the page is appended.
                if (bookShelfAdapter==null) {
                    mRefreshLayout.endRefreshing();
                    bookShelfAdapter = new BookShelfAdapter();
                    View headView=new View(getActivity());
                    headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10,getActivity())));
                    headView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray_e));
                    bookShelfAdapter.addHeaderView(headView);
                    bookShelfAdapter.setNewData(beans);
                    recyclerView.setAdapter(bookShelfAdapter);
                }else {
                    mRefreshLayout.endLoadingMore();
                    bookShelfAdapter.addData(beans);

                }
            }

            @Override
            public void failResponse(JSONObject result) {
                if (!isAdded()) return; // 已被换下的标签页，迟到的应答不再处理
                stopAnim();
                isLodeMore=false;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Undoes load-more's increment so the same offset is requested again next time.
                pageIndex--;
                try {
                    // This message means the response carries recommended books under "bayList";
                    // they fill a new adapter and the title bar switches to a recommendations
                    // title. Other failure messages leave the current list as it is.
                    if (result.getString("message").equals("没有阅读记录，返回推荐小说")){
                        showToast("您没有任何阅读记录，给您推荐了几本小说...");
                        bookShelfAdapter = new BookShelfAdapter();
                        bookShelfAdapter.setNewData(FastJSONParser.getBeanList(result.getString("bayList"),BookHistory.class));
                        View headView=new View(getActivity());
                        headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10,getActivity())));
                        headView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray_e));
                        bookShelfAdapter.addHeaderView(headView);
                        recyclerView.setAdapter(bookShelfAdapter);
                        ((TitleBarView)findViewById(R.id.titleBarView)).setTitleBarTitle("推荐小说");
                    }
                } catch (JSONException e) {
                    // A missing "message" or "bayList" key ends up here; the indicators were
                    // already stopped above.
                    e.printStackTrace();
                }
            }

            @Override
            public void endResponse() {
                // Same cleanup as a failure, without the recommendation fallback.
                isLodeMore=false;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                stopAnim();
                pageIndex--;
            }
        },BookHistory.class);
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        fragmentView=inflater.inflate(R.layout.fragment_bookshelf,container, false);
        return fragmentView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * 初始化刷新
     */
    private void initRefreshLayout() {
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);

        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多...");
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
    }
    // BGARefreshLayout的代理方法    (---START---)
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing the adapter sends the next success down the first-page branch, rebuilding the
        // grid and its header.
        pageIndex=0;
        bookShelfAdapter=null;
        postData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advanced before the request so postData computes the next offset; the returned
        // isLodeMore is the value last set by a response.
        pageIndex++;
        postData();
        return isLodeMore;
    }

    // BGARefreshLayout的代理方法    (---END---)
}
