/*
 * Shows a list of image-and-title rows, loading each image from its item's url with Glide. Each
 * holder looks up its views once, and a null list gives zero rows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.valnoria.safedrink.subscriptionrentproduct.data.ZeroCostItem

/**
 * context is non-null here because Glide.with needs it, and Glide ties each load to it.
 */
class ZeroCostAdapter(
    private val items: List<ZeroCostItem>?,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    class ZeroCostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are found once, when the holder is created, so binding does no view lookups.
         */
        val image: ImageView = itemView.findViewById(ViewIds.zeroCostImage)
        val title: TextView = itemView.findViewById(ViewIds.zeroCostTitle)
    }

    fun bindItem(holder: ZeroCostViewHolder, position: Int){
        // Glide replaces any earlier request on the same ImageView, so a recycled row drops the
        // load for its previous item.
        Glide.with(context)
            .load(items?.get(position)?.url)
            .into(holder.image)
        holder.title.text = items?.get(position)?.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZeroCostViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.zeroCostItem, parent, false)
        return ZeroCostViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only ZeroCostViewHolder is handled; other holder types are left unbound.
        when (holder) {
            is ZeroCostViewHolder -> bindItem(holder, position)
        }
    }
}
