/*
 * Shows a list of feature rows, each with a title and an icon that Glide loads from the item's
 * URL. RecyclerView calls onCreateViewHolder to inflate a ListRowBinding, then onBindViewHolder to
 * fill it for a position from the constructor's context and list.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListRowBinding
import com.bumptech.glide.Glide
import com.valnoria.safedrink.subscriptionrentproduct.data.RoFeaturesItem

class FeatureAdapter(
    private val context: Context?,
    private val features: List<RoFeaturesItem?>?
) : RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder>() {

    class FeatureViewHolder(val binding: ListRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val binding = ListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureViewHolder(binding)
    }

    /**
     * A null list counts as zero rows, so no bind ever runs.
     */
    override fun getItemCount(): Int = features?.size ?: 0

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val b = holder.binding

        // A null item or title gives an empty string, so a recycled row never keeps an earlier
        // title.
        b.secondaryText.text = features?.get(position)?.title ?: ""

        // Load Icon
        if (context != null) {
            // With a null context the icon branch is skipped, and the ImageView keeps whatever it
            // last showed.
            val iconUrl = features?.get(position)?.icon
            if (iconUrl != null && iconUrl.isNotEmpty()) {
                Glide.with(context).load(iconUrl).into(b.iconImage)
            } else {
                // Clearing cancels any Glide request started when this holder showed another row,
                // so that image cannot arrive late.
                Glide.with(context).clear(b.iconImage)
                b.iconImage.setImageDrawable(null)
            }
        }
    }
}
