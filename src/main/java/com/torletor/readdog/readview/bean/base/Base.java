/*
 * Serializable holder of a single public ok flag, with no behaviour of its own.
 */
package com.torletor.readdog.readview.bean.base;

import java.io.Serializable;

public class Base implements Serializable {
    public boolean ok;
}
