// Stand-in for MPAndroidChart (not served by the registry here); see charts/BarChart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the bars and their value texts. Subclasses (the app's RoundedBarChartRenderer) change the
 * shape of a bar by overriding drawBar.
 */
public class BarChartRenderer {
    protected final BarChart mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mShadowPaint = new Paint();
    /**
     * Every value text goes through this one default formatter, unlike MPAndroidChart, where each
     * data set supplies its own value formatter.
     */
    private final ValueFormatter valueFormatter = new ValueFormatter() { };

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mShadowPaint.setColor(android.graphics.Color.rgb(215, 215, 215));
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) drawDataSet(c, data.getDataSets().get(i), i);
    }

    /** Each value of a stack is one segment; segment k (counted over the whole set) takes colour k. */
    protected void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
        RectF content = mViewPortHandler.getContentRect();
        float half = mChart.getData().getBarWidth() / 2f;
        float phase = mAnimator.getPhaseY();
        float density = mChart.getResources().getDisplayMetrics().density;
        mValuePaint.setColor(dataSet.getValueTextColor());
        mValuePaint.setTextSize(dataSet.getValueTextSize() * density);
        int segment = 0;
        c.save();
        c.clipRect(content);
        for (BarEntry e : dataSet.getEntries()) {
            float left = mChart.xToPixel(e.getX() - half), right = mChart.xToPixel(e.getX() + half);
            if (mChart.isDrawBarShadowEnabled()) c.drawRect(left, content.top, right, content.bottom, mShadowPaint);
            float base = 0f;
            for (float v : e.getYVals()) {
                RectF bar = new RectF(left, mChart.yToPixel((base + v) * phase), right, mChart.yToPixel(base * phase));
                mRenderPaint.setColor(dataSet.getColor(segment++));
                if (bar.height() > 0f && right > content.left && left < content.right) drawBar(c, bar, mRenderPaint);
                base += v;
            }
            // Values are drawn only when they sit above the bar; MPAndroidChart also draws them
            // with value-above-bar switched off, placing them inside the bar.
            if (dataSet.isDrawValuesEnabled() && mChart.isDrawValueAboveBarEnabled()) {
                String text = valueFormatter.getFormattedValue(e.getY());
                c.drawText(text, (left + right) / 2f, mChart.yToPixel(e.getY() * phase) - 2f * density, mValuePaint);
            }
        }
        c.restore();
    }

    /** Draws one bar or stack segment. */
    protected void drawBar(Canvas c, RectF bar, Paint paint) {
        c.drawRect(bar, paint);
    }
}
