package app.network

import android.content.Context
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.res.DrawableRes
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class TodayDecorator(mContext: Context) : DayViewDecorator {

    /**
     * today is fixed when the object is built. A decorator kept past midnight still compares
     * against the earlier date.
     */
    private val today: CalendarDay = CalendarDay.today()
    private val context: Context = mContext


    /**
     * Sets a drawable and a text color span on the decorated day.
     *
     * @param view View to decorate.
     */
    override fun decorate(view: DayViewFacade) {
        val drawable =
            ContextCompat.getDrawable(context, DrawableRes.todayDecoration)
        // The !! throws if the drawable cannot be loaded.
        view.setBackgroundDrawable(drawable!!)
        // The color is resolved once here, and the span keeps that fixed value.
        view.addSpan(ForegroundColorSpan(context.resources.getColor(ColorRes.todayText)))
    }

    /**
     * Decides from a comparison with today whether the day gets decorated.
     *
     * @param day The day being checked.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == today
    }
}
