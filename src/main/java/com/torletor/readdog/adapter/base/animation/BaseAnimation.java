/*
 * Declares one method that returns the Animator objects to run on a given view.
 */
package com.torletor.readdog.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
