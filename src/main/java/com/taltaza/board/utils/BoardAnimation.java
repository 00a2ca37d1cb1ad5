package com.taltaza.board.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Small view animations.
 */
public class BoardAnimation {

    private static final long PULSE_DURATION = 300L;

    /**
     * Grows the view to the given scale and back to its normal size, e.g. 1.1f for a tapped vote
     * button.
     */
    public static void pulseView(View view, float scale) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale, 1f));
        animator.setDuration(PULSE_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }
}
