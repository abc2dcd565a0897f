package com.torletor.readdog.adapter.base.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/**
 * Callbacks across the life of an item swipe, from start to drawing and removal.
 */
public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * Place to undo any drawing done in onItemSwipeMoving.
     */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * item swipe moving, can change background color and icon alpha
     *
     * @param canvas        canvas
     * @param viewHolder    ViewHolder
     * @param dX            This value is greater than 0 when slides to the right, and vice versa
     * @param dY            This value is greater than 0 when slides down, and vice versa
     * @param isCurrentlyActive If view is active
     *
     * <pre>
     *      ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(canvas, recyclerView, viewHolder.itemView, dX, dY,
     *                   actionState, isCurrentlyActive);
     *      int count = canvas.save();
     *       then drawColor()/drawBitmap()/drawText()
     *       then canvas.restoreToCount(count);
     *       reset DefaultUIUtil: getDefaultUIUtil().clearView(viewHolder.itemView);
     * </pre>
     */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
