package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.ui.binding.PriceItemBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valnoria.safedrink.subscriptionrentproduct.data.PriceArrayItemNew

/**
 * Adapter for displaying price options in a RecyclerView.
 *
 * This adapter binds a list of [PriceArrayItemNew] items to [PriceItemBinding] views,
 * highlights the selected price, handles click events, and notifies the listener
 * when a price option is selected. Selected state updates visually via background changes.
 *
 * @property prices List of [PriceArrayItemNew] representing pricing options.
 * @property listener Callback interface for price selection events.
 * @property dialog Optional dialog instance to dismiss when a price is selected.
 */
class PriceOptionAdapter(
    private val prices: List<PriceArrayItemNew>?,
    private val listener: OnPriceSelectedListener,
    private var selectedPosition: Int,
    private val dialog: BottomSheetDialog?,
) : RecyclerView.Adapter<PriceOptionAdapter.PriceViewHolder>() {

    /**
     * Interface for listening to price selection events.
     *
     * Implement this to handle actions when a user selects a price option.
     */
    interface OnPriceSelectedListener {
        /**
         * Called when a price option is selected.
         *
         * @param priceArrayItemNew The selected [PriceArrayItemNew] object, or null if none.
         */
        fun onPriceSelected(priceArrayItemNew: PriceArrayItemNew?)
    }

    /**
     * ViewHolder for price option items.
     *
     * Holds the [PriceItemBinding] instance for easy access to UI elements.
     *
     * @property binding The view binding for the price item layout.
     */
    class PriceViewHolder(val binding: PriceItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Handles click events on a price option.
     *
     * Updates the selected position, notifies changes, informs the listener,
     * and dismisses the dialog if provided.
     *
     * @param position The position of the clicked item.
     * @param price The [PriceArrayItemNew] associated with the clicked item.
     * @param view The View that was clicked.
     */
    private fun onPriceClick(position: Int, price: PriceArrayItemNew?, view: View) {
        /**
         * The old index is saved before it is overwritten, so both rows can be refreshed: the old
         * one drops the selected background and the new one gains it.
         */
        val previousSelected = selectedPosition
        selectedPosition = position
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
        /**
         * The listener is called after both rows are marked for refresh, and the dialog is
         * dismissed last, so the listener runs while the sheet is still showing.
         */
        listener.onPriceSelected(price)
        dialog?.dismiss()
    }

    /**
     * Binds data to the ViewHolder and handles UI and interactions.
     *
     * Configures validity and save messages, applies selected background, and sets click listener.
     *
     * @param holder The [PriceViewHolder] to bind data to.
     * @param position The position of the item in the adapter.
     */
    fun bindPrice(holder: PriceViewHolder, position: Int) {
        // With a null list getItemCount is 0, so this bind only runs on a non-null list. The
        // element itself may still be null, and every field read below is null-tolerant.
        val price = prices?.get(position)
        val binding = holder.binding

        binding.validityText.text = price?.validity

        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // row with no message could keep the previous row's text. A null or empty saveMessage
        // hides the view and frees its space.
        if (price?.saveMessage.isNullOrEmpty().not()) {
            binding.saveMessageText.text = price?.saveMessage
            binding.saveMessageText.visibility = View.VISIBLE
        } else {
            binding.saveMessageText.visibility = View.GONE
        }

        // The selected row reports itself to the listener on every bind, not only on click. The
        // initial selectedPosition is delivered without a tap, and the same price can arrive again
        // whenever that row is rebound or refreshed. Listeners must tolerate repeated calls with
        // the same item.
        if (selectedPosition == position) {
            binding.validityText.setBackgroundResource(DrawableRes.bg_price_selected)
            listener.onPriceSelected(price)
        } else {
            binding.validityText.setBackgroundResource(DrawableRes.bg_price_unselected)
        }

        // The lambda captures this bind's position and price. A holder rebound to another row gets
        // a new listener with that row's values.
        holder.itemView.setOnClickListener { view -> onPriceClick(position, price, view) }
    }

    /**
     * Inflates the item view and returns a [PriceViewHolder].
     *
     * @param parent The parent ViewGroup.
     * @param viewType The view type of the new view.
     * @return A new [PriceViewHolder] instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PriceItemBinding.inflate(inflater, parent, false)
        return PriceViewHolder(binding)
    }

    /**
     * Returns the total number of price items.
     *
     * @return The size of the prices list or 0 if null.
     */
    override fun getItemCount(): Int = prices?.size ?: 0

    /**
     * Binds data to the ViewHolder at the specified position.
     *
     * @param holder The [PriceViewHolder] to bind.
     * @param position The position of the item in the adapter.
     */
    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        bindPrice(holder, position)
    }
}
