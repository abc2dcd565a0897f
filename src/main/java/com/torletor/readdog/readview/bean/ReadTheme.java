/*
 * Mutable holder for a single int theme value, with no other state.
 */
package com.torletor.readdog.readview.bean;

public class ReadTheme {
    public int theme;
}
