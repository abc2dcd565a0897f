package com.torletor.readdog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放在其他列表或滚动视图中的ListView：测量时展开全部条目，不自己滚动
 */
public class ScrollContainListView extends ListView {

    public ScrollContainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the height it is given, so the list is as tall as all its rows and the parent does
     * the scrolling.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes ListView measure every row for its height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size clear of the two mode bits MeasureSpec packs into the top of
        // the int.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
