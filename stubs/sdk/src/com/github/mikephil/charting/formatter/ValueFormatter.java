// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.formatter;

/** Turns a value into label text (the app's WholeNumberAxisFormatter overrides getFormattedValue). */
public abstract class ValueFormatter {
    /** Whole numbers print without decimals, others with one: 40 gives "40", 2.25 gives "2.3". */
    public String getFormattedValue(float value) {
        if (value == Math.rint(value)) return String.valueOf((long) value);
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
