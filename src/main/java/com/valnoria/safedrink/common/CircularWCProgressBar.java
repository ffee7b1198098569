package com.valnoria.safedrink.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring of the water-intake screens (FragmentWCStats, FragmentWCWaterwise): the share of the
 * day's goal drunk, as a full ring, drawn as CircularLiterProgressBar draws it.
 */
public class CircularWCProgressBar extends CircularLiterProgressBar {
    public CircularWCProgressBar(Context context) {
        this(context, null);
    }

    public CircularWCProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
