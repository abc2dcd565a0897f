/*
 * Lists books filtered by category, status, attribute and sort order, with a header of four tag
 * grids above a paged list. Each tag click stores the chosen id in a static field, resets
 * pageIndex and calls postData, which puts all four filters and the offset into the request URL.
 * Responses create the adapter on first load, replace its data when page 0 is fetched again, or
 * append on load-more; failures step pageIndex back. Pull-to-refresh resets all four filters to
 * their defaults before reloading.
 */
package com.torletor.readdog.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.adapter.CategoryAdapter;
import com.torletor.readdog.adapter.CategoryTagAdapter;
import com.torletor.readdog.entity.Book;
import com.torletor.readdog.entity.BookCategory;
import com.torletor.readdog.fragment.base.BaseFragment;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 分类Fragment
 */

public class CategoryFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recyclerView;
    private RecyclerView attributeRecyclerView;
    private RecyclerView sortRecyclerView;
    private RecyclerView statusRecyclerView;
    private RecyclerView classIdRecyclerView;
    private CategoryAdapter categoryAdapter;
    private BGARefreshLayout mRefreshLayout;
    private int pageIndex;
    /**
     * Inflated once in initData and given to the adapter as its header, so the filter grids scroll
     * with the book list.
     */
    private View headView;
    /**
     * Set true by a successful response and false by a failure or end response; returned to the
     * refresh layout from load-more.
     */
    private boolean isLodeMore=true;
    /**
     * Current filter ids sent with every request. Being static, they are shared by all instances
     * and keep their values when the fragment is rebuilt; attribute starts at -1, the id of the
     * pre-focused "all" tag.
     */
    public static int classId;
    public static int status;
    public static int attribute=-1;
    public static int sort;

    @Override
    protected void initData() {
        initRefreshLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        headView = View.inflate(getActivity(), R.layout.adapter_category_header_layout, null);
        classIdRecyclerView = (RecyclerView) headView.findViewById(R.id.classIdRecyclerView);
        classIdRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),5));
        statusRecyclerView = (RecyclerView) headView.findViewById(R.id.statusRecyclerView);
        statusRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),5));
        attributeRecyclerView = (RecyclerView) headView.findViewById(R.id.attributeRecyclerView);
        attributeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),5));
        sortRecyclerView = (RecyclerView) headView.findViewById(R.id.sortRecyclerView);
        sortRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),5));
        // Class and status tags come from lists held in BaseApplication, while attribute and sort
        // tags are built below.
        addClass(BaseApplication.classCategories);
        addStatus(BaseApplication.statusCategories);
        addAttribute();
        addSort();
        pageIndex=0;
        // The first load uses whatever the static filters currently hold.
        postData(classId,status,attribute,sort);
    }

    private void addSort() {
        CategoryTagAdapter sortTagAdapter = new CategoryTagAdapter();
        List<BookCategory> sortBookCategories =new ArrayList<>();
        for (int i=0;i<3;i++){
            BookCategory bookCategory=new BookCategory();
            // Ids run -2, 0, 1: a label tag with id -2, then the focused tag with id 0, which
            // matches sort's default.
            bookCategory.setId(i==0?-2:i-1);
            bookCategory.setName(i==0?"排序方式":i==1?"最近更新":"总点击");
            bookCategory.setFocus(i==1);
            sortBookCategories.add(bookCategory);
        }
        sortTagAdapter.setNewData(sortBookCategories);
        sortTagAdapter.setTagOnClickListener(new CategoryTagAdapter.TagOnClickListener() {
            @Override
            public void onClick(View v, BookCategory bean) {
                // The clicked tag's id becomes the sort filter and the list restarts from the
                // first page.
                pageIndex=0;
                sort=bean.getId();
                postData(classId,status,attribute,sort);
            }
        });
        sortRecyclerView.setAdapter(sortTagAdapter);
    }

    private void addAttribute() {
        CategoryTagAdapter attributeTagAdapter = new CategoryTagAdapter();
        List<BookCategory> attributeBookCategories =new ArrayList<>();
        for (int i=0;i<4;i++){
            BookCategory bookCategory=new BookCategory();
            // Ids are i-2, giving -2, -1, 0, 1; the focused tag at i 1 gets -1, matching
            // attribute's initial value.
            bookCategory.setId(i-2);
            bookCategory.setName(i==0?"作品属性":i==1?"全部":i==2?"免费小说":"");
            bookCategory.setFocus(i==1);
            attributeBookCategories.add(bookCategory);
        }
        attributeTagAdapter.setNewData(attributeBookCategories);
        attributeTagAdapter.setTagOnClickListener(new CategoryTagAdapter.TagOnClickListener() {
            @Override
            public void onClick(View v, BookCategory bean) {
                pageIndex=0;
                attribute=bean.getId();
                postData(classId,status,attribute,sort);
            }
        });
        attributeRecyclerView.setAdapter(attributeTagAdapter);
    }

    private void addStatus(List<BookCategory> beans) {
        CategoryTagAdapter statusTagAdapter = new CategoryTagAdapter();
        // Status tags use the shared list exactly as given, with no label tag added here.
        statusTagAdapter.setNewData(beans);
        statusTagAdapter.setTagOnClickListener(new CategoryTagAdapter.TagOnClickListener() {
            @Override
            public void onClick(View v, BookCategory bean) {
                pageIndex=0;
                status=bean.getId();
                postData(classId,status,attribute,sort);
            }
        });
        statusRecyclerView.setAdapter(statusTagAdapter);
    }

    /**
     * The parameters shadow the static fields; every caller in this class passes those fields, so
     * each request carries the current filters.
     */
    private void postData(int classId,int status,int attribute,int sort) {
        if (pageIndex==0){
            startAnim();
        }
        String url= "http://books-api.example/android/Home/CateSelect";
        url= url+"?classId="+classId;
        url= url+"&status="+status;
        url= url+"&attribute="+attribute;
        url= url+"&sort="+sort;
        // Offset with a fixed page size of 10: pageIndex 3 sends pageIndex=30.
        url= url+"&pageIndex="+pageIndex*10;
        url= url+"&pageSize=10";
        RequestAccessUtils.getData(url, new HashMap(), new Y_NetWorkResponse<Book>() {
            @Override
            public void successResponse(List<Book> beans, String result) {
                stopAnim();
                isLodeMore=true;
                // If there is no adapter yet on page 0, one is created with the filter header. Any
                // later page is appended. Page 0 with an existing adapter, after a filter change
                // or refresh, swaps in the new data and keeps the header.
                if (categoryAdapter==null&&pageIndex==0) {
                    mRefreshLayout.endRefreshing();
                    categoryAdapter = new CategoryAdapter();
                    categoryAdapter.setNewData(beans);
                    categoryAdapter.addHeaderView(headView);
                    recyclerView.setAdapter(categoryAdapter);
                }else if (pageIndex>0){
                    mRefreshLayout.endLoadingMore();
                    categoryAdapter.addData(beans);
                }else if (pageIndex==0){
                    mRefreshLayout.endRefreshing();
                    categoryAdapter.setNewData(beans);
                }
            }

            @Override
            public void failResponse(JSONObject result) {
                stopAnim();
                isLodeMore=false;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Rolls back load-more's increment so the next scroll retries the same offset;
                // after a failed page-0 request it becomes -1, and the next load-more asks for
                // offset 0 again.
                pageIndex--;
            }

            @Override
            public void endResponse() {
                // Same cleanup as a failure.
                stopAnim();
                isLodeMore=false;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                pageIndex--;
            }
        },Book.class);
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        fragmentView=inflater.inflate(R.layout.fragment_category,container, false);
        return fragmentView;
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Builds the category tag row from the given list; a click stores the tag's id as classId and
     * reloads from the first page.
     */
    private void addClass(List<BookCategory> beans){
        CategoryTagAdapter classIdTagAdapter = new CategoryTagAdapter();
        classIdTagAdapter.setNewData(beans);
        classIdTagAdapter.setTagOnClickListener(new CategoryTagAdapter.TagOnClickListener() {
            @Override
            public void onClick(View v, BookCategory bean) {
                classId=bean.getId();
                pageIndex=0;
                postData(classId,status,attribute,sort);
            }
        });
        classIdRecyclerView.setAdapter(classIdTagAdapter);
    }
    /**
     * 初始化刷新
     */
    private void initRefreshLayout() {
        // Must run before any postData, since every response callback ends refreshing or loading
        // on mRefreshLayout.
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
        pageIndex=0;
        // Refresh restores the defaults (0, 0, -1, 0) before reloading page 0; the existing
        // adapter is kept, so the success branch replaces its data.
        classId=0;
        status=0;
        attribute=-1;
        sort=0;
        postData(classId,status,attribute,sort);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advanced before the request so postData computes the next offset; the returned
        // isLodeMore is the value last set by a response.
        pageIndex++;
        postData(classId,status,attribute,sort);
        return isLodeMore;
    }

    // BGARefreshLayout的代理方法    (---END---)
}
