// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The part of the chart view the bars are drawn in: the view less the room kept for labels. */
public class ViewPortHandler {
    private final RectF content = new RectF();

    public void setContent(float left, float top, float right, float bottom) { content.set(left, top, right, bottom); }

    public RectF getContentRect() { return content; }
}
