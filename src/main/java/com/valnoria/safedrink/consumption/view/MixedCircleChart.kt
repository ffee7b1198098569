/*
 * Draws two concentric rings on a View, each made of two consecutive arcs from the top. The angle
 * and colour setters store values and call invalidate, and onDraw redraws both rings from them.
 * One Paint and one RectF are reused across both rings, so drawRing depends on onDraw setting oval
 * first.
 */
package com.valnoria.safedrink.consumption.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The consumption screen's ring chart: an outer ring split into two arcs (used, plan) and an inner
 * ring split into two arcs (rollover, plan). ConsumptionFragment sets each ring's two sweep angles
 * in degrees and its pair of colours; the first arc starts at the top and the second follows it.
 */
class MixedCircleChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Defaults of 0 and 360 make each ring one full circle in its second colour until angles are
     * set.
     */
    var primarySweep1 = 0f
        private set
    var primarySweep2 = 360f
        private set
    var secondarySweep1 = 0f
        private set
    var secondarySweep2 = 360f
        private set

    private var primaryStart = 0xFF36C1C6.toInt()
    private var primaryEnd = 0xFF392B74.toInt()
    private var secondaryStart = 0xFF48B02D.toInt()
    private var secondaryEnd = 0xFF392B74.toInt()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
    }
    private val oval = RectF()

    fun setPrimaryAngles(sweep1: Float, sweep2: Float) {
        primarySweep1 = sweep1
        primarySweep2 = sweep2
        invalidate()
    }

    fun setSecondaryAngles(sweep1: Float, sweep2: Float) {
        secondarySweep1 = sweep1
        secondarySweep2 = sweep2
        invalidate()
    }

    fun setPrimaryColors(startColor: Int, endColor: Int) {
        primaryStart = startColor
        primaryEnd = endColor
        invalidate()
    }

    fun setSecondaryColors(startColor3: Int, endColor3: Int) {
        secondaryStart = startColor3
        secondaryEnd = endColor3
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The smaller side bounds the chart, so it stays circular and centred in a non-square
        // view; a zero-sized view draws nothing.
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        val stroke = size / 10f
        paint.strokeWidth = stroke
        val cx = width / 2f
        val cy = height / 2f

        // Example: a 200 px square gives stroke 20 and outer radius 90, so the outer band spans
        // radii 80 to 100.
        var r = size / 2f - stroke / 2f
        oval.set(cx - r, cy - r, cx + r, cy + r)
        drawRing(canvas, primarySweep1, primarySweep2, primaryStart, primaryEnd)

        // The inner radius then is 60, a band from 50 to 70, leaving a 10 px gap between the
        // rings.
        r -= stroke * 1.5f
        oval.set(cx - r, cy - r, cx + r, cy + r)
        drawRing(canvas, secondarySweep1, secondarySweep2, secondaryStart, secondaryEnd)
    }

    private fun drawRing(canvas: Canvas, sweep1: Float, sweep2: Float, color1: Int, color2: Int) {
        paint.color = color1
        // On Android's canvas, -90 degrees is 12 o'clock and sweeps run clockwise; sweep1 90 and
        // sweep2 270 fill the top-right quarter, then the rest.
        canvas.drawArc(oval, -90f, sweep1, false, paint)
        paint.color = color2
        canvas.drawArc(oval, -90f + sweep1, sweep2, false, paint)
    }
}
