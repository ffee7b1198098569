// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/** Grows the bars: phaseY runs from 0 to 1 over an animation and scales every bar's height. */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) { this.listener = listener; }

    public float getPhaseY() { return phaseY; }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            if (listener != null) listener.onAnimationUpdate(a);
        });
        phaseY = 0f;
        animator.start();
    }
}
