package com.torletor.readdog.adapter;

/**
 * Supplies the pages that a Slider shows in a SlidingLayout. Nothing in the app fills one, so
 * it declares no members.
 */
public abstract class SlidingAdapter {
}
