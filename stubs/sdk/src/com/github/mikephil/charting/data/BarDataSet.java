// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A labelled series of bars with its colours and value-text style. */
public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private boolean drawValues = true;
    private int valueTextColor = Color.BLACK;
    private float valueTextSizeDp = 17f;
    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public String getLabel() { return label; }

    /** One colour for every bar (and every stack segment). */
    public void setColor(int color) { colors.clear(); colors.add(color); }
    /** Colours used in turn, one per drawn bar segment. */
    public void setColors(List<Integer> colors) { this.colors.clear(); if (colors != null) this.colors.addAll(colors); }
    /** The colour of the index-th drawn segment, cycling through the list. */
    public int getColor(int index) { return colors.isEmpty() ? Color.BLACK : colors.get(Math.abs(index) % colors.size()); }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    /** Size in dp. */
    public void setValueTextSize(float size) { valueTextSizeDp = size; }
    public float getValueTextSize() { return valueTextSizeDp; }
    public void setStackLabels(String[] labels) { stackLabels = labels == null ? new String[0] : labels.clone(); }
    public String[] getStackLabels() { return stackLabels.clone(); }

    public float getYMax() {
        float max = 0f;
        for (BarEntry e : entries) max = Math.max(max, e.getY());
        return max;
    }
}
