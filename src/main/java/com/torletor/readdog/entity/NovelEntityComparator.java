/*
 * Orders NovelEntity objects ascending by getIndex; any other argument type throws
 * ClassCastException at the cast.
 */
package com.torletor.readdog.entity;

import java.util.Comparator;

public class NovelEntityComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        NovelEntity a = (NovelEntity) lhs;
        NovelEntity b = (NovelEntity) rhs;
        // For indexes 3 and 7 this returns -4, so 3 sorts first; the sign is right as long as the
        // difference fits in an int.
        return a.getIndex() - b.getIndex();
    }
}
