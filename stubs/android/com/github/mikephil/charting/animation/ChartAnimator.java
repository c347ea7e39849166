/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    /** Reveals the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseX = (float) a.getAnimatedValue();
            if (listener != null) listener.onAnimationUpdate(a);
        });
        mPhaseX = 0f;
        animator.start();
    }

    public float getPhaseX() { return mPhaseX; }

    public float getPhaseY() { return mPhaseY; }
}
