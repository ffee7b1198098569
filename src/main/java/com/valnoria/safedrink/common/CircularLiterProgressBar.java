package com.valnoria.safedrink.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of FragmentMyPlan's plan dialog: the share of the plan's litres left, as a full ring.
 * Callers set the progress in percent (0..100) with setProgress; the view draws a grey track and
 * the filled part over it.
 */
public class CircularLiterProgressBar extends View {
    private final float startAngle;
    private final float sweep;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularLiterProgressBar(Context context) {
        this(context, null);
    }

    public CircularLiterProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -90f, 360f);
    }

    /** A ring from startAngle over sweep degrees; CircularSemiProgressBar draws the upper half. */
    protected CircularLiterProgressBar(Context context, AttributeSet attrs, float startAngle, float sweep) {
        super(context, attrs);
        this.startAngle = startAngle;
        this.sweep = sweep;
        float stroke = 12f * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        fill.setStyle(Paint.Style.STROKE);
        fill.setStrokeWidth(stroke);
        fill.setStrokeCap(Paint.Cap.ROUND);
        fill.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public float getProgress() {
        return progress;
    }

    /** Percent, kept within 0..100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = track.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), sweep < 360f ? getHeight() * 2f : getHeight());
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, startAngle, sweep, false, track);
        canvas.drawArc(oval, startAngle, sweep * progress / 100f, false, fill);
    }
}
