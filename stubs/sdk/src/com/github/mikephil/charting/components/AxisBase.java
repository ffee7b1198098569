// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** Settings of an axis; BarChart reads them when it draws the grid, the axis line and the labels. */
public abstract class AxisBase extends ComponentBase {
    private int axisLineColor = Color.GRAY;
    private float axisLineWidthDp = 1f;
    private int gridColor = Color.GRAY;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private Float minimum, maximum;
    private ValueFormatter formatter;

    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    /** Width in dp. */
    public void setAxisLineWidth(float width) { axisLineWidthDp = width; }
    public float getAxisLineWidth() { return axisLineWidthDp; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return centerAxisLabels; }

    /** Smallest step between two labels; setting it also turns the limit on. */
    public void setGranularity(float granularity) { this.granularity = granularity; granularityEnabled = true; }
    public float getGranularity() { return granularity; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    public boolean isGranularityEnabled() { return granularityEnabled; }

    /** Number of labels, kept within 2..25. */
    public void setLabelCount(int count) { labelCount = Math.max(2, Math.min(25, count)); forceLabels = false; }
    /** As setLabelCount(count); force spreads exactly that many labels evenly over the axis. */
    public void setLabelCount(int count, boolean force) { setLabelCount(count); forceLabels = force; }
    public int getLabelCount() { return labelCount; }
    public boolean isForceLabelsEnabled() { return forceLabels; }

    public void setAxisMinimum(float min) { minimum = min; }
    public void setAxisMaximum(float max) { maximum = max; }
    public boolean isAxisMinCustom() { return minimum != null; }
    public boolean isAxisMaxCustom() { return maximum != null; }
    /** The set minimum, or 0 when none is set. */
    public float getAxisMinimum() { return minimum == null ? 0f : minimum; }
    /** The set maximum, or 0 when none is set. */
    public float getAxisMaximum() { return maximum == null ? 0f : maximum; }

    public void setValueFormatter(ValueFormatter f) { formatter = f; }
    /** The set formatter, or one that prints whole numbers without decimals and others with one. */
    public ValueFormatter getValueFormatter() {
        if (formatter == null) formatter = new ValueFormatter() { };
        return formatter;
    }
}
