/*
 * Describes an item with an expanded flag, a level and a list of sub-items.
 */
package com.torletor.readdog.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    int getLevel();

    List<T> getSubItems();
}
