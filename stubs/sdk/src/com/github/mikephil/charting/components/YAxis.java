// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.components;

/** A vertical axis: the chart has a left one (labels and grid) and a right one. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;

    public YAxis(AxisDependency side) { this.side = side; }

    public AxisDependency getAxisDependency() { return side; }
}
