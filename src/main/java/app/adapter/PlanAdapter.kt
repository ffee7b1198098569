/*
 * Lists subscription price plans inside a bottom sheet and hands the tapped plan's price,
 * validity, monthly price and duration to OnPlanSelectedListener. selectedPosition tracks the
 * highlighted row and starts at -1, so no row is highlighted until one is tapped. A tap records
 * the row, reports it, rebinds every row and then dismisses the sheet.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.binding.PriceItemBinding2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valnoria.safedrink.dorlaZo.data.PriceItem

/**
 * dialog is the bottom sheet that holds this list; it is dismissed on each plan tap.
 */
class PlanAdapter(
    private val planAmount: String,
    private val context: Context?,
    private val items: List<PriceItem>?,
    private val listener: OnPlanSelectedListener,
    private val dialog: BottomSheetDialog
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PlanViewHolder(val binding: PriceItemBinding2) : RecyclerView.ViewHolder(binding.root)

    private var selectedPosition = -1

    interface OnPlanSelectedListener {
        fun onPlanSelected(price: String?, validity: String?, pricePerMonth: String?, duration: String?)
    }

    fun bindItem(holder: PlanViewHolder, position: Int) {
        val item = items?.get(position)
        with(holder.binding) {
            validity.text = item?.validity
            // The default label is the currency sign, the monthly price and "/mo"; a null item
            // prints null in place of the price.
            pricePerMonth.text = "\u20B9${item?.pricePerMonth}/mo"
            if (item != null && !item.saveMessage.isNullOrEmpty()) {

                saveMessage.text = item.saveMessage
                saveMessage.visibility = View.VISIBLE // Show SaveMsg
                // The message is hidden again and the "/mo" suffix dropped only when a save
                // message exists and the duration starts with "1". For example, duration "1 month"
                // shows just the currency sign and the price.
                if(item.duration.startsWith("1")){
                    saveMessage.visibility = View.GONE
                    pricePerMonth.text = "\u20B9${item.pricePerMonth}"
                }
            } else {
                saveMessage.visibility = View.GONE // Hide SaveMsg
            }

            // Recycled views are reset in the else branch, so only the row equal to
            // selectedPosition keeps the selected background and color. With a null context the
            // text color is left as it was.
            if(selectedPosition == position) {
                card.setBackgroundResource(DrawableRes.planSelectedBackground)
                context?.let {
                    val color = ContextCompat.getColor(context, ColorRes.planSelectedText)
                    validity.setTextColor(color)
                }
            } else {
                card.setBackgroundResource(DrawableRes.planBackground)
                context?.let {
                    val color = ContextCompat.getColor(context, ColorRes.planText)
                    validity.setTextColor(color)
                }
            }
            card.setOnClickListener {
                selectedPosition = position
                // Values are read through absoluteAdapterPosition at click time. "0" or "" is sent
                // when the list or the item is null.
                listener.onPlanSelected(
                    items?.get(holder.absoluteAdapterPosition)?.price ?: "0",
                    items?.get(holder.absoluteAdapterPosition)?.validity ?: "",
                    items?.get(holder.absoluteAdapterPosition)?.pricePerMonth ?: "0",
                    items?.get(holder.absoluteAdapterPosition)?.duration ?: "0"
                )

                // A full rebind redraws the previously highlighted row as well, since its index
                // has already been overwritten.
                notifyDataSetChanged()
                dialog.dismiss()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val binding = PriceItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(binding)

    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only PlanViewHolder is handled; other holder types are left unbound.
        when (holder) {
            is PlanViewHolder -> bindItem(holder, position)
        }
    }


}
