/*
 * Lets an item report an integer type; RCountrEntity returns its rtype.
 */
package com.torletor.readdog.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
