/*
 * Single-choice list of product headings with images, where the selected row gets a highlight
 * colour and a visible check mark. selectedPosition is the shared state: each bind compares the
 * row against it. A click overwrites it, passes the row's position and title to the listener, then
 * redraws every row so the old selection loses its highlight.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.LayoutIds
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.valnoria.safedrink.subscriptionrentproduct.data.ProductListItemNew

class ProductListAdapter(
    private val items: List<ProductListItemNew?>?,
    private val context: Context,
    private var selectedPosition: Int,
    private val listener: OnProductSelectedListener
) : RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>() {

    interface OnProductSelectedListener {
        fun onItemSelected(position: Int, title: String?)
    }

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, at creation, so binds don't repeat findViewById.
         */
        val image: ImageView = itemView.findViewById(ViewIds.headingImage)
        val heading: TextView = itemView.findViewById(ViewIds.headingText)
        val check: TextView = itemView.findViewById(ViewIds.selectedCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.productListItem, parent, false)
        )
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        Glide.with(context).load(items?.get(position)?.headingUrl).into(holder.image)
        holder.heading.text = items?.get(position)?.heading

        // The holder's current adapter position is compared with the stored selection to choose
        // between the selected and unselected styles.
        if (selectedPosition == holder.absoluteAdapterPosition) {
            holder.heading.setTextColor(ContextCompat.getColor(context, ColorRes.selectedText))
            holder.check.visibility = View.VISIBLE
        } else {
            holder.heading.setTextColor(ContextCompat.getColor(context, ColorRes.unselectedText))
            holder.check.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // The selection is stored before the callback runs, so the listener already sees the
            // new choice recorded.
            selectedPosition = holder.absoluteAdapterPosition
            listener.onItemSelected(holder.absoluteAdapterPosition, items?.get(position)?.title)
            // A full refresh rebinds every row, so the previously selected row is redrawn grey
            // with its check hidden. Updating only the tapped row would leave two rows
            // highlighted.
            notifyDataSetChanged()
        }
    }
}
