/*
 * Shows three ranking charts in one vertical list. initData sets a linear layout and starts
 * postData at the click chart. Each chart that loads numbers its books, marks its first book as a
 * titled header and appends them to bookHots. After the collection step the gathered list goes to
 * the adapter.
 */
package com.torletor.readdog.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torletor.readdog.R;
import com.torletor.readdog.adapter.HotAdapter;
import com.torletor.readdog.entity.BookHot;
import com.torletor.readdog.fragment.base.BaseFragment;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HotSortFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private HotAdapter hotAdapter;
    /**
     * Shared by the whole chain; filled in request order, so the list ends up as click, then
     * bestseller, then collection.
     */
    private List<BookHot> bookHots = new ArrayList<>();

    @Override
    protected void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        postData(HotType.clickHot);
    }

    /**
     * Loads the three charts one after another: click, then bestseller, then collection, and then
     * nullPoint shows the collected list. Each step is started from the callback of the step
     * before it; a chart that fails is left out.
     */
    private void postData(final HotType hotType) {
        // Called at every step, but stopAnim runs only at nullPoint, after all three requests.
        startAnim();

        if (hotType == HotType.nullPoint) {
            // The adapter is created on the first pass that reaches nullPoint; any later pass
            // appends bookHots to it.
            if (hotAdapter == null) {
                hotAdapter = new HotAdapter();
                hotAdapter.setNewData(bookHots);
                recyclerView.setAdapter(hotAdapter);
            } else {
                hotAdapter.addData(bookHots);
            }
            stopAnim();
        } else {
            // Works out the following step up front so every callback branch below can continue
            // the chain.
            final HotType next = hotType == HotType.clickHot ? HotType.bestseller : hotType == HotType.bestseller ? HotType.collection : HotType.nullPoint;
            // The chart is chosen by the ClassId query value: 0 for click, 1 for bestseller, 2 for
            // collection.
            RequestAccessUtils.getData("http://books-api.example/android/Home/ReadCount?ClassId=" + (hotType == HotType.clickHot ? "0" : hotType == HotType.bestseller ? "1" : "2"), new HashMap<String, String>(), new Y_NetWorkResponse<BookHot>() {
                @Override
                public void successResponse(final List<BookHot> beans, String result) {
                    beans.get(0).setHeadTitle(hotType == HotType.clickHot ? "点击榜" : hotType == HotType.bestseller ? "畅销榜" : "收藏榜");
                    beans.get(0).setShowHeader(true);
                    // Ranks restart at 1 for each chart, e.g. a chart of three books gets 1, 2, 3.
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).setIndex(i + 1);
                    }
                    bookHots.addAll(beans);
                    postData(next);
                }

                @Override
                public void failResponse(JSONObject result) {
                    postData(next);
                }

                @Override
                public void endResponse() {
                    // The toast is skipped once the fragment is no longer added, but the chain
                    // still moves on.
                    if (isAdded()) showToast("网络错误，请检查网络"); // 已被换下的标签页不再提示
                    postData(next);
                }
            }, BookHot.class);
        }
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_hotsort, container, false);
        return fragmentView;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sets the order of the chain; nullPoint is the end marker at which postData shows the list
     * instead of sending a request.
     */
    private enum HotType {
        clickHot,//点击榜
        bestseller,//畅销榜
        collection,//收藏榜
        nullPoint//结束
    }
}
