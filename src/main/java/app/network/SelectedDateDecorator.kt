/*
 * Puts one background drawable behind each day of a MaterialCalendarView that belongs to the fixed
 * set of days given at construction.
 */
package app.network

import android.content.Context
import androidx.core.content.ContextCompat
import app.res.DrawableRes
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/** Marks the logged day the user picked (FragmentWCStats). */
class SelectedDateDecorator(private val context: Context, private val dates: Set<CalendarDay>) : DayViewDecorator {
    /**
     * Membership uses CalendarDay's own equality; an empty set decorates no day at all.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean = dates.contains(day)

    override fun decorate(view: DayViewFacade) {
        // The !! throws if the drawable resource cannot be resolved, instead of passing null on to
        // the facade.
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, DrawableRes.selectedDate)!!)
    }
}
