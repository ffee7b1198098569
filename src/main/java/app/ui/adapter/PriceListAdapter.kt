/*
 * Shows a stepper list with one fixed header row for the subscription start and machine cost, then
 * one row per price list entry. Positions are shifted by one, so entry i sits at position i + 1.
 * getItemCount reports size + 1, or 0 when the list is null. Enabled entries get the current-step
 * icon and a solid separator. Other entries get the pending icon and a dotted separator, which is
 * hidden on the final row.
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
import app.ui.binding.ImageRowBinding
import com.valnoria.safedrink.model.PriceListItem

class PriceListAdapter(
    private val context: Context?,
    private val priceList: List<PriceListItem?>?,
    private val machineCost: Int
) : RecyclerView.Adapter<PriceListAdapter.PriceViewHolder?>() {
    class PriceViewHolder(val binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val binding = ImageRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return PriceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        // Row 0 is the subscription start; price items follow at position - 1
        if (position == 0) {
            holder.binding.secondaryText.text = "start subscription"
            holder.binding.primaryText.text = "Machine Cost: $machineCost"

            holder.binding.separatorView.setBackgroundResource(ColorRes.stepDoneLine)
            holder.binding.separatorView.visibility = View.VISIBLE
            holder.binding.thumbImage.setImageDrawable(
                context?.let { ContextCompat.getDrawable(it, DrawableRes.iconStepDone) })
        } else {
            // The header offset means position 3 reads priceList[2].
            holder.binding.secondaryText.text = priceList?.get(position - 1)?.tenure.toString() + " months"
            holder.binding.primaryText.text = "Machine Cost: " + priceList?.get(position - 1)?.price
            // Only an explicit true counts as enabled, so a null item or null flag takes the
            // pending branch.
            if (priceList?.get(position - 1)?.isEnabled == true) {
                holder.binding.thumbImage.setImageDrawable(
                    context?.let { ContextCompat.getDrawable(it, DrawableRes.iconStepCurrent) })
                holder.binding.separatorView.setBackgroundResource(ColorRes.stepDoneLine)
                holder.binding.separatorView.visibility = View.VISIBLE
            } else {
                holder.binding.thumbImage.setImageDrawable(
                    context?.let { ContextCompat.getDrawable(it, DrawableRes.iconStepPending) })
                // The last row's position equals priceList.size; for example, with 4 entries the
                // last row is at position 4. Only that row loses its separator.
                if (priceList!!.size == position) {
                    holder.binding.separatorView.visibility = View.GONE
                } else {
                    holder.binding.separatorView.background =
                        ContextCompat.getDrawable(
                            context!!, DrawableRes.dottedLine
                        )
                    holder.binding.separatorView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The added 1 is the header row, so an empty non-null list still shows the header.
        if (priceList == null) return 0
        else return priceList.size + 1
    }
}
