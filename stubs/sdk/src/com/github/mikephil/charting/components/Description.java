// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.components;

/** The chart's description text; the app only switches it off, and the stand-in draws none. */
public class Description extends ComponentBase {
}
