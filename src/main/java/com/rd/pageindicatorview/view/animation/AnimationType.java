/*
 * Enumerates five animation types: NONE, COLOR, SCALE, WORM and SLIDE.
 */
package com.rd.pageindicatorview.view.animation;

public enum AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE
}
