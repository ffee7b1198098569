// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart 3.x). The Maven registry here
// does not serve MPAndroidChart (it is published on JitPack only), so this small View was written from
// the app's own calls (ConsumptionFragment's three consumption charts, WholeNumberAxisFormatter,
// ConsumptionChartsBinding): plain, stacked and grouped bars, the left axis with its grid and labels,
// the x-axis labels, the grow-in animation. Zoom, drag, highlight, legend and description are not
// drawn; their switches are kept because the app sets them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws bar data as a plain View. onDraw works out the x and y ranges and the tick values, then
 * fits the content rectangle in ViewPortHandler around the label space. It then draws the grid,
 * the renderer's bars, the axis lines and the labels, with xToPixel and yToPixel mapping values
 * into that rectangle. MPAndroidChart's charts are ViewGroups; this one extends View.
 */
public class BarChart extends View {
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final ChartAnimator animator = new ChartAnimator(a -> postInvalidateOnAnimation());
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarChartRenderer renderer;
    private BarData data;
    private boolean drawBarShadow, drawValueAboveBar = true, drawGridBackground, pinchZoom;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE, visibleXRangeMinimum;
    private float xMin, xMax, yMin, yMax;

    public BarChart(Context context) { this(context, null); }

    public BarChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        renderer = new BarChartRenderer(this, animator, viewPortHandler);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
    }

    public void setRenderer(BarChartRenderer renderer) { this.renderer = renderer; }
    public BarChartRenderer getRenderer() { return renderer; }
    public ChartAnimator getAnimator() { return animator; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public boolean isDrawBarShadowEnabled() { return drawBarShadow; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public boolean isDrawValueAboveBarEnabled() { return drawValueAboveBar; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setVisibleXRangeMaximum(float range) { visibleXRangeMaximum = range; }
    public void setVisibleXRangeMinimum(float range) { visibleXRangeMinimum = range; }

    public void setData(BarData data) { this.data = data; invalidate(); }
    public BarData getData() { return data; }

    /** Drops the data; the chart then shows its "no data" text. */
    public void clear() { data = null; invalidate(); }

    /** Grows the bars from the x-axis over the given time. */
    public void animateY(int durationMillis) { animator.animateY(durationMillis); }

    /** Puts the bars of all sets side by side per group, see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) throw new IllegalStateException("You need to set data for the chart before grouping bars.");
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    public float getXChartMin() { return xMin; }
    public float getXChartMax() { return xMax; }
    public float getYChartMin() { return yMin; }
    public float getYChartMax() { return yMax; }

    /** Pixel x of an x value, for the range on screen. */
    public float xToPixel(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xMin) / Math.max(1e-6f, xMax - xMin) * c.width();
    }

    /** Pixel y of a y value, for the range on screen. */
    public float yToPixel(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / Math.max(1e-6f, yMax - yMin) * c.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches get only View's default handling here, while MPAndroidChart passes them to its
        // chart touch listener for drag, zoom and highlight.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        if (data == null) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, labelPaint);
            return;
        }
        computeRanges();
        float textHeight = labelPaint.getTextSize();
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float[] yTicks = ticks(axisLeft, yMin, yMax, false);
        float labelWidth = 0f;
        for (float t : yTicks) labelWidth = Math.max(labelWidth, labelPaint.measureText(axisLeft.getValueFormatter().getFormattedValue(t)));
        float top = 8f * d + (drawValueAboveBar ? textHeight * 1.5f : 0f) + (xLabels && !bottom ? textHeight + 6f * d : 0f);
        viewPortHandler.setContent(
                (leftLabels ? labelWidth + 8f * d : 0f) + 4f * d,
                top,
                getWidth() - (rightLabels ? labelWidth + 8f * d : 0f) - 4f * d,
                getHeight() - (xLabels && bottom ? textHeight + 8f * d : 4f * d));
        RectF content = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            linePaint.setColor(axisLeft.getGridColor());
            linePaint.setStrokeWidth(d);
            for (float t : yTicks) canvas.drawLine(content.left, yToPixel(t), content.right, yToPixel(t), linePaint);
        }
        float[] xTicks = ticks(xAxis, xMin, xMax, xAxis.isCenterAxisLabelsEnabled());
        float xShift = xTicks.length > 1 && xAxis.isCenterAxisLabelsEnabled() ? (xTicks[1] - xTicks[0]) / 2f : 0f;
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(xAxis.getGridColor());
            linePaint.setStrokeWidth(d);
            for (float t : xTicks) canvas.drawLine(xToPixel(t), content.top, xToPixel(t), content.bottom, linePaint);
        }
        if (renderer != null) renderer.drawData(canvas);
        drawAxisLine(canvas, xAxis, content.left, bottom ? content.bottom : content.top, content.right, bottom ? content.bottom : content.top, d);
        drawAxisLine(canvas, axisLeft, content.left, content.top, content.left, content.bottom, d);
        drawAxisLine(canvas, axisRight, content.right, content.top, content.right, content.bottom, d);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        if (xLabels) {
            float y = bottom ? content.bottom + textHeight + 2f * d : content.top - 4f * d;
            for (float t : xTicks) {
                float px = xToPixel(t + xShift);
                if (px >= content.left - 1f && px <= content.right + 1f)
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(t), px, y, labelPaint);
            }
        }
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        if (leftLabels) for (float t : yTicks)
            canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(t), content.left - 4f * d, yToPixel(t) + textHeight / 3f, labelPaint);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        if (rightLabels) for (float t : yTicks)
            canvas.drawText(axisRight.getValueFormatter().getFormattedValue(t), content.right + 4f * d, yToPixel(t) + textHeight / 3f, labelPaint);
    }

    private void drawAxisLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1, float d) {
        if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) return;
        linePaint.setColor(axis.getAxisLineColor());
        linePaint.setStrokeWidth(axis.getAxisLineWidth() * d);
        canvas.drawLine(x0, y0, x1, y1, linePaint);
    }

    /** The x range (set limits, else the bars with half a bar either side, cut to the visible range) and the y range. */
    private void computeRanges() {
        float half = data.getBarWidth() / 2f;
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - half;
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + half;
        // Here the visible range cuts xMax, so bars beyond it are never shown. MPAndroidChart
        // instead zooms so that range fits and lets the user drag to the rest.
        if (xMax - xMin > visibleXRangeMaximum) xMax = xMin + visibleXRangeMaximum;
        if (xMax <= xMin) xMax = xMin + 1f;
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : 0f;
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : data.getYMax() * 1.1f;
        if (yMax <= yMin) yMax = yMin + 1f;
    }

    /**
     * Label values of an axis: labelCount values spread evenly when forced, else multiples of a round
     * step (1, 2 or 5 times a power of ten, never below the granularity) giving about labelCount labels.
     * Centred labels stop before the end, as each one is drawn in the middle of its step.
     */
    private static float[] ticks(AxisBase axis, float min, float max, boolean centered) {
        int count = axis.getLabelCount();
        float range = max - min;
        if (axis.isForceLabelsEnabled()) {
            float[] t = new float[count];
            for (int i = 0; i < count; i++) t[i] = min + range * i / (count - 1);
            return t;
        }
        float step = range / count;
        if (axis.isGranularityEnabled()) step = Math.max(step, axis.getGranularity());
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        double round = magnitude;
        // MPAndroidChart's axis keeps steps such as 3 or 4 times a power of ten; only this stub
        // rounds the step up to 1, 2, 5 or 10 times it.
        for (double f : new double[]{1, 2, 5, 10}) if (f * magnitude >= step - 1e-6) { round = f * magnitude; break; }
        java.util.List<Float> out = new java.util.ArrayList<>();
        for (double v = Math.ceil(min / round - 1e-6) * round; v <= max + 1e-6 && out.size() < 100; v += round)
            if (!centered || v < max - 1e-6) out.add((float) v);
        float[] t = new float[out.size()];
        for (int i = 0; i < t.length; i++) t[i] = out.get(i);
        return t;
    }
}
