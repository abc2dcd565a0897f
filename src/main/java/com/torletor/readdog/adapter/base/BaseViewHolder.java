/*
 * Holds one RecyclerView row and caches its child views by id, so that repeated binds skip
 * findViewById after the first lookup.
 */
package com.torletor.readdog.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of BaseQuickAdapter; views found once by id are cached for later binds.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 条目的根视图
     */
    public View convertView;
    /**
     * Maps a view id to the view found for it; it starts empty for each row.
     */
    private final SparseArray<View> views;

    public BaseViewHolder(View view) {
        super(view);
        this.views = new SparseArray<>();
        this.convertView = view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 按id获取条目中的控件，找到后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row caches null, so the search runs again on the next call and
        // returns null.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
