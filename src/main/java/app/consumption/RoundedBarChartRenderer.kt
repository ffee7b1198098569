/*
 * Changes only how each bar is painted, while BarChartRenderer still works out the bars'
 * rectangles.
 */
package app.consumption

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/** Draws the consumption charts' bars with rounded corners (ConsumptionFragment). */
class RoundedBarChartRenderer(
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    override fun drawBar(c: Canvas, bar: RectF, paint: Paint) {
        // Half the width rounds each end into a semicircle. A bar 20 px wide gets radius 10 on
        // both axes.
        val radius = bar.width() / 2f
        c.drawRoundRect(bar, radius, radius, paint)
    }
}
