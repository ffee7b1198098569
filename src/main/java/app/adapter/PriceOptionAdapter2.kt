/*
 * Shows price options as a single-choice list, tracking the chosen row by position in
 * selectedPosition, which starts at the value passed to the constructor. A tap moves the
 * highlight, reports the chosen PriceArrayItemNew to OnPriceSelectedListener and dismisses the
 * bottom sheet dialog when one was given. onBindViewHolder also reports the price each time it
 * binds the selected row. As a result, the listener hears the initial selection on first layout
 * and can hear the same price again on later rebinds.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.ui.binding.PriceItemBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valnoria.safedrink.subscriptionrentproduct.data.PriceArrayItemNew

class PriceOptionAdapter2(
    private val prices: List<PriceArrayItemNew>?,
    private val listener: OnPriceSelectedListener,
    private var selectedPosition: Int,
    private val dialog: BottomSheetDialog?
) : RecyclerView.Adapter<PriceOptionAdapter2.PriceViewHolder>() {
    class PriceViewHolder(
        val binding: PriceItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Rebinding both the old and the new position moves the highlight; for example, a change from
     * row 0 to row 2 rebinds rows 0 and 2 only.
     */
    private fun selectPrice(position: Int, price: PriceArrayItemNew?, v: View) {
        val previousSelectedPosition: Int = selectedPosition
        selectedPosition = position

        // Update UI
        notifyItemChanged(previousSelectedPosition) // Deselect old one
        notifyItemChanged(selectedPosition) // Select new one

        // Notify listener
        listener.onPriceSelected(price)

        // Close dialog
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    interface OnPriceSelectedListener {
        fun onPriceSelected(price: PriceArrayItemNew?)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PriceViewHolder {

        val binding = PriceItemBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return PriceViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: PriceViewHolder,
        position: Int
    ) {
        val price: PriceArrayItemNew? = prices?.get(position)
        holder.binding.validityText.text = price?.validity

        // Show or hide save message
        val saveMessage = price?.saveMessage
        // Null and empty messages both hide the label, and setting GONE in the else branch clears
        // a message left on a reused holder.
        if (saveMessage != null && saveMessage.length > 0) {
            holder.binding.saveMessageText.text = saveMessage
            holder.binding.saveMessageText.visibility = View.VISIBLE
        } else {
            holder.binding.saveMessageText.visibility = View.GONE
        }

        // Highlight selected price
        if (selectedPosition == position) {
            holder.binding.validityText.setBackgroundResource(
                DrawableRes.priceSelectedBackground
            )
            listener.onPriceSelected(price)
        } else {
            holder.binding.validityText.setBackgroundResource(
                DrawableRes.priceUnselectedBackground
            )
        }

        // Handle click
        holder.itemView.setOnClickListener({ v -> selectPrice(position, price, v) })
    }

    override fun getItemCount(): Int {
        // A null list yields no rows, so onBindViewHolder never reads from it.
        return if ((prices == null)) 0 else prices.size
    }
}
