/*
 * Shows a row of dates, each as a short weekday name above its day number, and highlights the date
 * equal to selectedDate. Tapping a row records that date, reports it to the listener and rebinds
 * every row. selectDate does the same from outside the adapter. onBindViewHolder then restyles
 * each row, so the highlight follows the latest selection.
 */
package app.calendar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ViewIds
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

class DayAdapter(private val listener: DayClickListener) : 
    ListAdapter<LocalDate, DayAdapter.DayViewHolder>(DIFF_CALLBACK) {
    /**
     * Null highlights no row.
     */
    private var selectedDate: LocalDate? = null

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val weekdayView: TextView = itemView.findViewById(ViewIds.day_of_week_text)
        private val dayView: TextView = itemView.findViewById(ViewIds.day_of_month_text)

        fun bind(date: LocalDate, listener: DayClickListener) {
            weekdayView.text = date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            dayView.text = date.dayOfMonth.toString()
            itemView.setOnClickListener {
                selectedDate = date
                listener.onDayClick(date)
                // A full rebind is needed because the diff callback treats equal dates as
                // unchanged. Otherwise the old and new selected rows would not be restyled.
                notifyDataSetChanged()
            }
        }

        fun getDayView(): TextView {
            return dayView
        }
    }

    fun selectDate(date: LocalDate?) {
        selectedDate = date
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_day, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val date = getItem(position)
        holder.bind(date, listener)
        // Both branches set the background and the text colour, because recycled views may keep
        // the other state's styling.
        if (date == selectedDate) {
            holder.getDayView().setBackgroundResource(DrawableRes.bg_selected_day)
            holder.getDayView().setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.getDayView().setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.getDayView().setTextColor(Color.parseColor("#233332"))
        }
    }

    interface DayClickListener {
        fun onDayClick(date: LocalDate)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LocalDate>() {
            // Always true, so a date's row never rebinds through diffing, only through
            // notifyDataSetChanged.
            override fun areContentsTheSame(oldItem: LocalDate, newItem: LocalDate): Boolean {
                return true
            }
            override fun areItemsTheSame(oldItem: LocalDate, newItem: LocalDate): Boolean {
                return oldItem == newItem
            }
        }
    }
}
