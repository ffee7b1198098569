/*
 * Calendar decorator that gives every day the same selection drawable, loaded from resources each
 * time decorate runs.
 */
package app.network

import android.content.Context
import androidx.core.content.ContextCompat
import app.res.DrawableRes
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class DrawableDayDecorator(private val context: Context) : DayViewDecorator {
    override fun shouldDecorate(day: CalendarDay): Boolean = true

    override fun decorate(view: DayViewFacade) {
        // The !! throws if the drawable resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, DrawableRes.calendarDayDecoration)!!
        view.setSelectionDrawable(drawable)
    }
}
