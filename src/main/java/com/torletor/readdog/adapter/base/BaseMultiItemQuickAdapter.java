package com.torletor.readdog.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.torletor.readdog.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * BaseQuickAdapter whose row layout follows each item's type; the view type of a data row is its
 * item type, so getItemViewType() in convert tells which layout was bound.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * item type -> layout id
     */
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Item types must not equal HEADER_VIEW or FOOTER_VIEW. A data row with either type would
        // be taken for the header or footer.
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every item type must be registered with addItemType before rows are created.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    /*注册条目类型对应的布局*/
    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
    }
}
