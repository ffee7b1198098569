/*
 * Displays a list of plans in a RecyclerView, one row per PlansItem, showing its name, monthly
 * liters and price per month. Tapping a row logs the tap through ShareHelper, using the
 * registration state and image URL read from SettingsRepository. It then reports the plan to
 * PlanSelectListener, stores the row as selectedPosition and rebinds every row. The click path
 * casts context to Activity, so the adapter expects to be built with an Activity.
 */
package app.dorlazo.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.events.ShareHelper
import app.res.StringRes
import app.ui.binding.RowPlanBinding
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.dorlaZo.data.PlansItem
import com.valnoria.safedrink.dorlaZo.data.PriceItem

class PlanAdapter(
    private val context: Context?,
    private val items: List<PlansItem?>?,
    private val controller:SettingsRepository,
    private val listener: PlanSelectListener
) : RecyclerView.Adapter<PlanAdapter.PlanViewHolder>() {

    /**
     * -1 means no row is selected yet; the value is set from outside through setSelectedPosition
     * or by a row tap.
     */
    private var selectedPosition = -1 // Tracks the selected item

    class PlanViewHolder(val binding: RowPlanBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val binding = RowPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(binding)
    }



    /**
     * A null list counts as empty, so no rows are bound.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        bindItem(holder,position)
    }

    /**
     * Only stores the index and does not trigger a redraw by itself.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    private fun bindItem(holder: PlanViewHolder, position: Int) {
        val binding = holder.binding

        // Set plan name and liters
        binding.planNameText.text = items?.get(position)?.planName
        val liter = items?.get(position)?.liters
        // The liters text is set only when the value is neither null nor empty; for "500" the row
        // shows "500 Liters/Month".
        if (liter != null && items?.get(position)?.liters != "") {
            binding.litersText.text = "${items?.get(position)?.liters} Liters/Month"
        }

        // Handle plan selection
        binding.planLayout.setOnClickListener { view ->

            items?.get(holder.bindingAdapterPosition)?.planId?.let {
                // Logging runs only when the tapped plan has a planId, and it needs context to be
                // an Activity.
                val viewClk=context as Activity
                ShareHelper().logPlanClick(controller.isRegistered(),viewClk,controller.getImageUrl().toString(),it)

            }



            // The plan is read again through bindingAdapterPosition instead of the bound position,
            // so it matches the row's current place in the adapter.
            val selectedPlan = items?.get(holder.bindingAdapterPosition)
            val planId = selectedPlan?.planId
            val amount = selectedPlan?.amount

            // This first report passes the plan's price list and happens only when both planId and
            // amount exist.
            if (planId != null && amount != null) {
                listener.onPlanSelected(
                    planId = planId,
                    amount = amount,
                    price = items?.get(holder.bindingAdapterPosition)?.price,
                    planName =items?.get(holder.bindingAdapterPosition)?.planName
                )
            }

            // Set the selected position
            selectedPosition = holder.bindingAdapterPosition
            // A second report follows with price null, using an empty string or "0" for missing
            // values; a holder that is no longer bound gives -1 and skips this report.
            if (selectedPosition >= 0 && !items.isNullOrEmpty()) {
                val selectedPlan = items[selectedPosition]
                listener.onPlanSelected(
                    planId = selectedPlan?.planId ?: "",
                    amount = selectedPlan?.amount ?: "0",
                    price = null,
                    planName = selectedPlan?.planName ?: ""
                )
                // Rebinds every row after the tap.
                notifyDataSetChanged() // Refresh the UI
            }
        }

        // Set price per month
        binding.priceText.text = context?.resources?.getString(StringRes.pricePrefix) + items?.get(position)?.pricePerMonth
    }
    /**
     * Receives the chosen plan; price is that plan's list of PriceItem options when it is known,
     * and null otherwise.
     */
    interface PlanSelectListener {
        fun onPlanSelected(planId: String, amount: String, price: List<PriceItem>?,planName: String?)
    }
}
