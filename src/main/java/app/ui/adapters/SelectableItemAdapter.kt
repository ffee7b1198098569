/*
 * Lays out day cells seven to a row and tracks which of them are selected, in either multi-select
 * or single-select mode. In multi-select, taps flip each item's isEnable flag and the
 * selected-position set, and the row is redrawn. In single-select, a cell is highlighted when its
 * name matches the day formatted from apiParseDate, and taps toggle a separate matched set, with
 * the listener told of each match and tap. Binding reads both sets together with isEnable to pick
 * each cell's style, so the sets and the item flags are shared state between click handling and
 * binding.
 */
package app.ui.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.AppHelper
import com.valnoria.safedrink.R
import app.ui.binding.WeekdayItemBinding
import com.valnoria.safedrink.model.sipSmart.WDDataGetWRRes

class SelectableItemAdapter(
    private val context: Context?,
    private val items: ArrayList<WDDataGetWRRes>?,
    private val multiSelect: Boolean,
    private var apiParseDate: String,
    private val listener: SelectionListener
) : RecyclerView.Adapter<SelectableItemAdapter.SelectableViewHolder>() {

    interface SelectionListener {
        fun onItemSelected(id: Int, status: Boolean, name: String, fromUser: Boolean)
    }

    /**
     * Positions drawn as selected; filled from taps in multi-select mode and from any item whose
     * isEnable is true at bind time.
     */
    private val selectedPositions = mutableSetOf<Int>()
    /**
     * Positions matched in single-select mode, either from the date comparison in bind or from
     * taps.
     */
    private val matchedPositions = mutableSetOf<Int>()

    private fun onItemClicked(position: Int, view: View) {
        // Single-select taps act only on enabled items, so a tap on a disabled item in
        // single-select mode does nothing.
        if (!multiSelect && items?.get(position)?.isEnable == true) {
            if (matchedPositions.contains(position)) {
                matchedPositions.remove(position)
            } else {
                matchedPositions.add(position)
            }

            // Reports the item's own isEnable and name with fromUser true; no redraw is requested
            // here, so the cell's look changes on its next bind.
            items[position].name?.let {
                listener.onItemSelected(
                    items[position].id,
                    items[position].isEnable,
                    it,
                    true
                )
            }
            return
        } else if (multiSelect) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
                // Keeps the item flag in step with the set, because bind re-adds any position
                // whose isEnable is true.
                items?.get(position)?.isEnable = false
            } else {
                selectedPositions.add(position)
                items?.get(position)?.isEnable = true
            }
            notifyItemChanged(position)
        }
    }

    class SelectableViewHolder(val binding: WeekdayItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        val binding = WeekdayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectableViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        val binding = holder.binding
        val screenWidth = holder.itemView.context.resources.displayMetrics.widthPixels
        val marginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f, holder.itemView.resources.displayMetrics
        ).toInt()

        // Cell width for a seven-cell row: the screen width less the six end margins of marginPx
        // each, divided by seven.
        val itemWidth = (screenWidth - 6 * marginPx) / 7

        val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = itemWidth
        // Position 6 is the seventh and last cell, so it gets no end margin; for example a 1080 px
        // screen with an 18 px margin gives (1080 - 108) / 7 = 138 px per cell.
        if (position != 6) {
            layoutParams.setMarginEnd(marginPx)
        } else {
            layoutParams.setMarginEnd(0)
        }
        holder.itemView.layoutParams = layoutParams

        binding.label.text = items?.get(position)?.name

        // The date match runs on every bind of the row, so the listener can receive the same
        // fromUser false event more than once as rows scroll back into view.
        if (!multiSelect && apiParseDate.isNotEmpty()) {
            val currentDate = AppHelper.instance.formatDate(apiParseDate)
            val apiDateDay = items?.get(position)?.name
            if (currentDate == apiDateDay) {
                matchedPositions.add(position)
                binding.label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_day_selected, 0, 0)
                items?.get(position)?.name?.let { name ->
                    listener.onItemSelected(
                        items[position].id,
                        items[position].isEnable,
                        name,
                        false
                    )
                }
            } else {
                binding.label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }

        // Bind only ever adds to selectedPositions; removal happens solely through a multi-select
        // tap.
        if (items?.get(position)?.isEnable == true) {
            selectedPositions.add(position)
        }
        when {
            // Selected takes priority over matched, and the top icon is added only in multi-select
            // mode, because single-select matches set their own icon.
            selectedPositions.contains(position) -> {
                binding.label.setBackgroundResource(R.drawable.bg_day_selected)
                binding.label.setTextColor(ContextCompat.getColor(context!!, R.color.day_selected_text))
                if (multiSelect) {
                    binding.label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_day_selected, 0, 0)
                }
            }

            matchedPositions.contains(position) -> {
                binding.label.setBackgroundResource(R.drawable.bg_day_selected)
                binding.label.setTextColor(ContextCompat.getColor(context!!, R.color.day_selected_text))
                binding.label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_day_selected, 0, 0)
            }

            else -> {
                binding.label.setBackgroundResource(R.drawable.bg_day_unselected)
                binding.label.setTextColor(ContextCompat.getColor(context!!, R.color.day_unselected_text))
                binding.label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        // Captures the bind-time position, which is valid as long as the list is not reordered
        // without a rebind.
        binding.label.setOnClickListener {
            onItemClicked(position, it)
        }
    }

    /**
     * A null item list shows no cells.
     */
    override fun getItemCount(): Int {
        return items?.size?:0
    }
}
