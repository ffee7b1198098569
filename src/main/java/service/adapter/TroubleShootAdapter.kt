/*
 * Lists troubleshooting entries as cards with a title, a description and an image, and tapping a
 * card opens its video link in Chrome. Each field has a fallback: the image comes from thumbnail
 * or else imageUrl, and the link from url or else videoLink. A null list shows no rows, and a null
 * entry shows an empty title and description.
 */
package service.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TroubleShootItemBinding
import com.bumptech.glide.Glide
import com.valnoria.safedrink.serviceRequest.data.TroubleShootListItem

class TroubleShootAdapter(
    private val context: Context?,
    private val items: List<TroubleShootListItem?>?
): RecyclerView.Adapter<TroubleShootAdapter.TroubleShootViewHolder>(){


    private fun bindItem (holder:TroubleShootViewHolder, position: Int){

     val binding= holder.binding
     val name = items?.get(position)?.title ?: ""
     binding.titleText.setText(name)
     val desc = items?.get(position)?.description ?: ""
     binding.descriptionText.setText(desc)

         // Without a context, neither the image nor the tap action is set up.
         if (context != null) {
             Glide.with(context).load(when {
                 items?.get(position)!= null && !items.get(position)!!.thumbnail.isNullOrEmpty() -> items.get(position)!!.thumbnail
                 else -> items?.get(position)?.imageUrl
             }
             ).into(binding.thumbnailImage)

             holder.itemView.setOnClickListener {
                 val videoUrl = when {
                     items?.get(position) != null && !items.get(position)?.url.isNullOrEmpty() -> items.get(position)?.url
                     else -> items?.get(position)?.videoLink
                 }

                 // An empty or whitespace-only link skips the launch.
                 if (videoUrl?.isBlank() != true)
                     try {
                         val intent = Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl))
                         // NEW_TASK lets the activity start even when the context is not an
                         // Activity.
                         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                         // Limiting the intent to Chrome makes startActivity throw when Chrome is
                         // not installed; the catch below absorbs that, and the tap then does
                         // nothing.
                         intent.setPackage("com.android.chrome")
                         context.startActivity(intent)
                     } catch (e: Exception) {
                         e.printStackTrace()
                     }

             }
         }

        // Moving the overlay to the front and giving it elevation 10 keeps it drawn above its
        // sibling views in the card.
        binding.overlayView.bringToFront()
        binding.overlayView.setElevation(10.0f)

    }

    override fun onBindViewHolder(holder: TroubleShootViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TroubleShootViewHolder {
       val binding = TroubleShootItemBinding.inflate(LayoutInflater.from(context),parent,false)
        return TroubleShootViewHolder(binding)
    }

    override fun getItemCount() = items?.size ?: 0

    inner class TroubleShootViewHolder(val binding: TroubleShootItemBinding) : RecyclerView.ViewHolder(binding.root)

}
