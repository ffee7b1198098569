/*
 * Pages through 52 weeks, starting from the current week. Each page is a horizontal list of seven
 * dates shown by a fresh DayAdapter. A date set through setSelectedDate is passed to each page's
 * DayAdapter on every bind, so the highlight is reapplied across all weeks.
 */
package app.calendar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.DayOfWeek
import java.time.LocalDate

class WeekPagerAdapter(private val context: Context, private val dayClickListener: DayAdapter.DayClickListener) : 
    RecyclerView.Adapter<WeekPagerAdapter.WeekViewHolder>() {
    
    // 使用当前日期作为基准
    private val today = LocalDate.now()
    private var selectedDate: LocalDate? = null

    class WeekViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds only because onCreateViewHolder builds each page as a bare RecyclerView.
         */
        private val recyclerView: RecyclerView = itemView as RecyclerView
        fun getRecyclerView(): RecyclerView {
            return recyclerView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekViewHolder {
        val recyclerView = RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        return WeekViewHolder(recyclerView)
    }

    override fun onBindViewHolder(holder: WeekViewHolder, position: Int) {
        // 计算该周从周一开始的日期
        val startOfWeek = today.plusWeeks(position.toLong()).with(DayOfWeek.MONDAY)
        val daysOfWeek = mutableListOf<LocalDate>()
        
        for (i in 0..6) {
            daysOfWeek.add(startOfWeek.plusDays(i.toLong()))
        }

        // A new DayAdapter on each bind drops any selection made by tapping inside it and keeps
        // only this class's selectedDate.
        val dayAdapter = DayAdapter(dayClickListener)
        holder.getRecyclerView().adapter = dayAdapter
        
        // 设置当前选中的日期
        dayAdapter.selectDate(selectedDate)
        
        // 提交日期列表
        dayAdapter.submitList(daysOfWeek)
    }

    override fun getItemCount(): Int {
        // 固定52周
        return 52
    }

    // 选中日期
    fun setSelectedDate(date: LocalDate?) {
        selectedDate = date
        notifyDataSetChanged()
    }
}
