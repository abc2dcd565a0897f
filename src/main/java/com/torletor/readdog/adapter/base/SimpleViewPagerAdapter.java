/*
 * Pager adapter whose pages are a fixed array of ImageViews, one per data item. The subclass fills
 * the array in initData, which runs inside this constructor. Pages are added to and removed from
 * the container by their view object.
 */
package com.torletor.readdog.adapter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片ViewPager的基础Adapter，每条数据一页ImageView
 *
 * @param <T>
 */
public abstract class SimpleViewPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> data;
    /**
     * One page per item, filled by initData.
     */
    protected ImageView[] mImageViews;

    /**
     * Data must not be null, since its size is read at once.
     */
    public SimpleViewPagerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        // The array is sized before initData is called, so the subclass only fills the slots.
        // Because this runs inside the superclass constructor, the subclass's own field
        // initialisers have not run yet.
        this.mImageViews = new ImageView[data.size()];
        initData();
    }

    /*创建并填充mImageViews*/
    protected abstract void initData();

    @Override
    public int getCount() {
        // The count is fixed at construction, so later changes to data do not add or remove pages.
        return mImageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned for a page is the ImageView itself, so comparing by identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mImageViews[position]);
        // If a slot is left null, addView fails for that page.
        return mImageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
