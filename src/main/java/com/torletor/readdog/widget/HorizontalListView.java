/*
 * Lays out every adapter item side by side in one horizontally scrolling LinearLayout, with the
 * scroll bar hidden. setAdapter moves the observer from the old adapter to the new one. Every data
 * change then rebuilds the row through fillViews, which reuses the child at each position and
 * removes extra children.
 */
package com.torletor.readdog.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：Adapter的条目并排放在一行，可左右滚动。条目不多，全部创建，不回收
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout container;
    private ListAdapter adapter;
    /**
     * Both a change and an invalidation trigger a full refill, since the row keeps no per-item
     * state.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops a replaced adapter from refilling this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        fillViews();
    }

    /**
     * Binds each row again, handing the adapter the view already at that place to reuse.
     */
    private void fillViews() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View oldView = i < container.getChildCount() ? container.getChildAt(i) : null;
            View view = adapter.getView(i, oldView, container);
            // When the adapter returns a new view, it replaces the old child at i; when it returns
            // oldView, the child stays in place.
            if (view != oldView) {
                if (oldView != null) {
                    container.removeViewAt(i);
                }
                container.addView(view, i);
            }
        }
        // Removes children past the new count: going from 5 items to 3 removes positions 3 and 4.
        while (container.getChildCount() > count) {
            container.removeViewAt(count);
        }
    }
}
