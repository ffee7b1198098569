// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.components;

/** The chart's legend; the app only switches it off, and the stand-in draws none. */
public class Legend extends ComponentBase {
}
