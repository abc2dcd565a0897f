/*
 * Callback interface that receives a vertical scroll offset as an int.
 */
package com.torletor.readdog.appinterface;

public interface ListViewOnScrollListener {
    public void scrollY(int scrollY);
}
