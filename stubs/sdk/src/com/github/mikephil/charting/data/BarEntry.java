// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.data;

/** One bar: an x position and a value, or a stack of values drawn on top of each other. */
public class BarEntry {
    private float x;
    private final float[] yVals;

    public BarEntry(float x, float y) { this(x, new float[]{y}); }

    public BarEntry(float x, float[] vals) {
        this.x = x;
        this.yVals = vals == null ? new float[0] : vals.clone();
    }

    public float getX() { return x; }

    public void setX(float x) { this.x = x; }

    /** The bar's height: its value, or the sum of its stack. */
    public float getY() {
        float sum = 0f;
        for (float v : yVals) sum += v;
        return sum;
    }

    /** The stack's values, bottom first (one value for a plain bar). */
    public float[] getYVals() { return yVals.clone(); }

    public boolean isStacked() { return yVals.length > 1; }
}
