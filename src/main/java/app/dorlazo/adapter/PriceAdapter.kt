/*
 * Shows the price options of one plan, one row per PriceItem. A row whose duration is one month
 * shows only the monthly price. Any other duration shows the save message, the price, the
 * per-month price, the duration and a total computed as duration times the adapter's multiplier.
 * Both row layouts report a tap the same way, passing the item and the multiplier to
 * PriceSelectListener.
 */
package app.dorlazo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.StringRes
import app.ui.binding.RowPriceBinding
import com.valnoria.safedrink.dorlaZo.data.PriceItem

/**
 * multiplier scales the total on multi-month rows and is passed back on every tap.
 */
class PriceAdapter(
    private val multiplier: Int,
    private val context: Context?,
    private val items: List<PriceItem?>?,
    private val listener: PriceSelectListener
) : RecyclerView.Adapter<PriceAdapter.PriceViewHolder>() {

    class PriceViewHolder(val binding: RowPriceBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val binding = RowPriceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PriceViewHolder(binding)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        bindItem(holder,position)
       }

    private fun bindItem(holder: PriceViewHolder, position: Int) {
        val item = items?.get(position)
        // The duration is converted to Int for the one-month test and for the total; a null item
        // gives null here and takes the multi-month branch.
        val duration = item?.duration?.toInt()

        // Best value tag
        if (item?.bestValue == true) {
            holder.binding.bestValueTag.visibility = View.VISIBLE
        }

        // The prefix string followed by the item's price, shown as the plan amount on multi-month
        // rows.
        val planAmount = context?.resources?.getString(StringRes.pricePrefix) + "${item?.price}"
        val durationFree = "$duration " + (context?.resources?.getString(StringRes.durationUnit))

        // Exactly one of the two layouts is shown in each row, chosen by the duration.
        if (duration == 1) {
            holder.binding.monthlyPriceText.text = item?.pricePerMonth
            holder.binding.singleMonthLayout.visibility = View.VISIBLE
            holder.binding.multiMonthLayout.visibility = View.GONE
        } else {
            holder.binding.singleMonthLayout.visibility = View.GONE
            holder.binding.multiMonthLayout.visibility = View.VISIBLE
            holder.binding.saveMessageText.text = item?.saveMessage
            holder.binding.pricePerMonthText.text = item?.pricePerMonth
            holder.binding.planAmountText.text = planAmount
            holder.binding.durationText.text = durationFree

            // Amount based on multiplier
            val finalAmount = context?.resources?.getString(StringRes.pricePrefix) + "${duration?.times(multiplier)}"
            // For a duration of 3 and a multiplier of 100, the total text is the prefix followed
            // by 300.
            holder.binding.totalAmountText.text = finalAmount
        }

        // Both listeners are attached whichever layout is visible; only the visible layout can
        // receive the tap.
        holder.binding.multiMonthLayout.setOnClickListener { view ->
            onBuyClick(item, view)
        }

        holder.binding.singleMonthLayout.setOnClickListener { view ->
            onDetailClick(item, view)
        }
    }

    /**
     * onBuyClick and onDetailClick send the same callback, and view is not used.
     */
    private fun onBuyClick(item: PriceItem?, view: View) {
        listener.onPriceSelected(
            priceItem = item,
            multiplier = multiplier,
        )
    }

    private fun onDetailClick(item: PriceItem?, view: View) {
        listener.onPriceSelected(
            priceItem = item,
            multiplier = multiplier,
        )
    }

    /**
     * Receives the tapped item, which may be null, together with the adapter's multiplier.
     */
    interface PriceSelectListener {
        fun onPriceSelected(priceItem: PriceItem?, multiplier: Int)
    }
}
