/*
 * Lists price options inside an optional bottom sheet and reports the chosen PriceItem to
 * OnPriceSelectedListener. The starting selection comes from the constructor and is kept in
 * selectedPosition. A tap redraws only the old and new rows, reports the item and dismisses the
 * sheet. The listener also fires whenever the selected row is bound, so it learns of the initial
 * selection without a tap.
 */
package app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.ui.binding.PriceItemBinding2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valnoria.safedrink.dorlaZo.data.PriceItem

class PriceAdapter(
    private val items: List<PriceItem>?,
    private val listener: OnPriceSelectedListener,
    private var  selectedPosition : Int,
    private val dialog: BottomSheetDialog?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PriceViewHolder(val binding: PriceItemBinding2) : RecyclerView.ViewHolder(binding.root)


    interface OnPriceSelectedListener {
        fun onPriceSelected(
            price: PriceItem?
        )
    }

    fun bindItem(holder: PriceViewHolder, position: Int) {
        val item = items?.get(position)
        with(holder.binding) {
            validity.text = item?.validity
            pricePerMonth.text = "\u20B9${item?.pricePerMonth}/mo"
            if (item != null && !item.saveMessage.isNullOrEmpty()) {

                saveMessage.text = item.saveMessage
                saveMessage.visibility = View.VISIBLE // Show SaveMsg
                // Only when a save message exists and the duration starts with "1" is the message
                // hidden and the "/mo" suffix dropped.
                if(item.duration.startsWith("1")){
                    saveMessage.visibility = View.GONE
                    pricePerMonth.text = "\u20B9${item.pricePerMonth}"
                }
            } else {
                saveMessage.visibility = View.GONE // Hide SaveMsg
            }

            if(selectedPosition == position) {
                pricePerMonth.setTextColor(Color.parseColor("#a2257c"))
                validity.setTextColor(Color.parseColor("#a2257c"))
                card.setBackgroundResource(DrawableRes.planSelectedBackground)
                // Fires on each bind of the selected row, including the first display and the
                // rebind queued by a tap, so the listener can receive the same item more than
                // once.
                listener.onPriceSelected(item)
            } else {
                card.setBackgroundResource(DrawableRes.planBackground)
                pricePerMonth.setTextColor(Color.parseColor("#636463"))
                validity.setTextColor(Color.parseColor("#636463"))
            }
        }
        holder.itemView.setOnClickListener {
            // Saving the old index before overwriting it lets both the old and new rows be redrawn
            // without a full rebind; position is the value captured at bind time.
            val previousSelectedPosition = selectedPosition
            selectedPosition = position

            notifyItemChanged(previousSelectedPosition)
            notifyItemChanged(selectedPosition)

            listener.onPriceSelected(
               item
            )
            // With a null dialog nothing is dismissed.
            dialog?.dismiss()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val binding =
            PriceItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return PriceViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PriceViewHolder -> bindItem(holder, position)
        }
    }
}
