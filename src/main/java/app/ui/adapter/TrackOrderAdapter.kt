/*
 * Renders order tracking steps, one row per TrackListItem, each drawn as done, current or pending
 * from its flags. The first row also shows a plan card from TrackOrderModel.Data. Rows with a
 * real-time status show either executive contact details or a link. Taps on the action view go to
 * TrackActionListener. Connectors are solid after done steps and dotted after current or pending
 * ones, and every last row has none.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.binding.CardItemBinding3
import com.valnoria.safedrink.relocation.data.TrackListItem
import com.valnoria.safedrink.relocation.data.TrackOrderModel

class TrackOrderAdapter(
    private val context: Context?,
    private val trackingList: List<TrackListItem?>?,
    private val data: TrackOrderModel.Data,
    private val listener: TrackActionListener
) : RecyclerView.Adapter<TrackOrderAdapter.TrackViewHolder?>() {
    private var isShowComplete = false

    /**
     * Implemented by the host. onActionClick fires on every tap of a row's dateText, without
     * saying which row.
     */
    interface TrackActionListener {
        fun onActionClick()
    }

    class TrackViewHolder(val binding: CardItemBinding3) : RecyclerView.ViewHolder(binding.getRoot()) {
        /**
         * Stores the price text's original colors when the holder is created, so a recycled holder
         * that was tinted as a link can be restored.
         */
        val defaultPriceColor = binding.priceText.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val binding = CardItemBinding3.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return TrackViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        // trackingList is non-null whenever this runs, because getItemCount returns 0 for a null
        // list.
        val item: TrackListItem? = trackingList?.get(position)
        holder.binding.countText.text = item?.title ?: ""

        // isEnable is checked before isShowNextIcon, so an item with both flags renders as done.
        if (item?.isEnable == true) {
            holder.binding.rightImage.setImageDrawable(
                context?.let { ContextCompat.getDrawable(it, DrawableRes.iconStepDone) })
            isShowComplete = true
            // size - 1 marks the last row, for example position 4 in a 5-item list, where the
            // connector is hidden.
            if (position != trackingList!!.size - 1) {
                holder.binding.dividerView.setBackgroundResource(ColorRes.stepDoneLine)
                holder.binding.dividerView.visibility = View.VISIBLE
            } else {
                holder.binding.dividerView.visibility = View.GONE
            }
        } else if (item?.isShowNextIcon == true) {
            // This branch marks the current step and sets the icon by resource id, so no context
            // is needed here.
            holder.binding.rightImage.setImageResource(DrawableRes.iconStepCurrent)
            if ((trackingList!!.size - 1) == position) {
                holder.binding.dividerView.visibility = View.GONE
            } else {
                holder.binding.dividerView.background =
                    ContextCompat.getDrawable(
                        context!!, DrawableRes.dottedLine
                    )
                holder.binding.dividerView.visibility = View.VISIBLE
            }
        } else {
            holder.binding.rightImage.setImageDrawable(
                context?.let { ContextCompat.getDrawable(it, DrawableRes.iconStepPending) })
            if ((trackingList!!.size - 1) == position) {
                holder.binding.dividerView.visibility = View.GONE
            } else {
                holder.binding.dividerView.background =
                    ContextCompat.getDrawable(
                        context!!, DrawableRes.dottedLine
                    )
                holder.binding.dividerView.visibility = View.VISIBLE
            }
        }
        // dateText serves as the action view and is visible only for items whose isEKycButton is
        // true.
        holder.binding.dateText.visibility =
            if (item?.isEKycButton == true)
                View.VISIBLE
            else
                View.GONE

        // Each branch sets visibility explicitly because holders are reused. Otherwise the plan
        // card from position 0 could stay visible in a recycled row.
        if (position == 0) {
            holder.binding.cardView.visibility = View.VISIBLE
            holder.binding.subtitleText.text = data.planInfo?.title
            holder.binding.detailText.text = data.planInfo?.property
            holder.binding.titleText.text = data.planInfo?.price
        } else {
            holder.binding.cardView.visibility = View.GONE
        }

        val realTime = item?.realTimeStatus
        if (realTime != null) {
            holder.binding.statusText.visibility = View.VISIBLE
            holder.binding.priceText.visibility = View.VISIBLE

            // A null, empty or "-" url means there is no link. The row then shows the executive
            // and mobile number with a +91- prefix in the stored default color.
            if (realTime.url.isNullOrEmpty() || realTime.url == "-") {
                holder.binding.statusText.text = realTime.status
                holder.binding.priceText.text = realTime.executive + " +91-" + realTime.mobile
                holder.binding.priceText.setTextColor(holder.defaultPriceColor)
            } else {
                // With a real url, the link text is tinted with linkText. A later rebind restores
                // defaultPriceColor.
                holder.binding.statusText.text = realTime.status
                holder.binding.priceText.text = realTime.url
                holder.binding.priceText.setTextColor(ContextCompat.getColor(context!!, ColorRes.linkText))
            }
        } else {
            // Both status views are hidden when there is no real-time status, clearing what a
            // recycled row may have shown.
            holder.binding.statusText.visibility = View.GONE
            holder.binding.priceText.visibility = View.GONE
        }


        // A new click listener is set on every bind, replacing the one a recycled holder carried.
        holder.binding.dateText.setOnClickListener {
            listener.onActionClick()
        }
    }

    override fun getItemCount(): Int {
        return trackingList?.size ?: 0
    }
}
