// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which the Maven registry here does not
// serve. Written from the app's calls (ConsumptionFragment, WholeNumberAxisFormatter, ConsumptionChartsBinding):
// only the members they use, enough to draw the bar charts. See charts/BarChart.
package com.github.mikephil.charting.components;

/** What the description, the legend and the axes share: whether they are drawn. */
public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
}
