/*
 * Colours the text of each calendar day that falls before the day this decorator was built, by
 * adding a foreground colour span to that day's cell.
 */
package app.network

import android.content.Context
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.res.ColorRes
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/** Greys the days before today on the water-intake month calendar (FragmentWCStats). */
class PastDateDecorator(private val context: Context) : DayViewDecorator {
    /**
     * Read once when the decorator is built, and every later shouldDecorate call compares against
     * this fixed day.
     */
    private val today: CalendarDay = CalendarDay.today()

    /**
     * The comparison is strictly earlier, so today and all later days keep their normal text
     * colour.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean = day.isBefore(today)

    override fun decorate(view: DayViewFacade) {
        // The colour id is read from ColorRes on each decorate call, so it resolves to whatever id
        // that field holds at that moment.
        view.addSpan(ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.pastDateText)))
    }
}
