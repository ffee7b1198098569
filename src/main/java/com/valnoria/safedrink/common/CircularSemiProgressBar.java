package com.valnoria.safedrink.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dashboard's water ring (ScrollViewBinding.progressRing): the share of the plan's litres
 * left, as a half ring. Callers set the progress in percent (0..100) with setProgress.
 */
public class CircularSemiProgressBar extends CircularLiterProgressBar {
    public CircularSemiProgressBar(Context context) {
        this(context, null);
    }

    public CircularSemiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 180f, 180f);
    }
}
