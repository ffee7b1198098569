/*
 * Shows user reviews as cards sized to a share of the screen width, each with an avatar, a name, a
 * text line and a star rating. onBindViewHolder sets the card width first, then loads the avatar
 * through Glide with a default image as fallback, and fills the texts and rating from the item at
 * that position.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.ui.binding.ReviewItemBinding
import com.bumptech.glide.Glide
import com.valnoria.safedrink.subscriptionrentproduct.data.UserReviewsItem

class ReviewAdapter(
    private val reviews: List<UserReviewsItem?>?, private val context: Context
) : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {

    class ReviewViewHolder(val binding: ReviewItemBinding) :
        RecyclerView.ViewHolder(binding.rootView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val binding =
            ReviewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReviewViewHolder(binding)
    }

    override fun getItemCount(): Int = reviews?.size ?: 0

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        // The card is 80% of the screen width in pixels, truncated. For example, a 1080 px screen
        // gives 864.
        val i = (holder.itemView.context.resources.displayMetrics.widthPixels * 0.8).toInt()

        // The layoutParams come from inflating with the parent, and the width is changed in place
        // on every bind.
        holder.itemView.layoutParams.width = i
        // Any exception while reading the URL or starting the request falls back to the default
        // avatar instead of failing the bind.
        try {
            val iconUrl = reviews?.get(position)?.icon
            if (iconUrl != null && iconUrl.isNotEmpty()) {
                // The default avatar shows as a placeholder until the image loads.
                Glide.with(context).load(iconUrl).placeholder(DrawableRes.defaultAvatar)
                    .into(holder.binding.avatarImage)
            } else {
                holder.binding.avatarImage.setImageResource(DrawableRes.defaultAvatar)
            }
        } catch (e: Exception) {
            holder.binding.avatarImage.setImageResource(DrawableRes.defaultAvatar)
        }

        holder.binding.nameText.text = reviews?.get(position)?.name
        // dateText shows the item's description field.
        holder.binding.dateText.text = reviews?.get(position)?.description
        // A missing item or rating shows 1 star. Otherwise the rating is converted with toFloat,
        // so 4 becomes 4.0f.
        val fl = reviews?.get(position)?.rating?.toFloat() ?: 1f
        holder.binding.ratingBar.rating = fl
    }
}
