/*
 * Shows a list of images loaded by Glide from URL strings, one ImageView per row, found by id in
 * an inflated layout. Each bind either starts a load for the row's URL or clears the view, and no
 * state is kept between binds.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.res.ViewIds
import com.bumptech.glide.Glide

class UrlImageAdapter(
    private val urls: List<String?>?, private val context: Context
) : RecyclerView.Adapter<UrlImageAdapter.ImageViewHolder>() {

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once when the holder is created, not on every bind.
         */
        val image: ImageView = itemView.findViewById(ViewIds.urlImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.urlImageItem, parent, false)
        return ImageViewHolder(view)
    }

    /**
     * A null list means zero rows.
     */
    override fun getItemCount(): Int = urls?.size ?: 0

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val url = urls?.get(position)
        // A null or blank URL starts no Glide load; any pending load is cleared and the ImageView emptied.
        if (!url.isNullOrBlank()) {
            Glide.with(context).load(url).into(holder.image)
        } else {
            // This cancels a request started when the holder showed another row, so that image
            // cannot appear after the row is emptied.
            Glide.with(context).clear(holder.image)
            holder.image.setImageDrawable(null)
        }
    }
}
