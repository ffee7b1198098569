/*
 * Renders product cards with an image, title, property and monthly price, and reports card taps to
 * a listener supplied by the host. The adapter is built with a fixed list and an
 * OnCardSelectedListener. Each bind fills a recycled ProductCardBinding and replaces the card's
 * click listener. On a tap, that listener hands back the product type, the title and the card's
 * current adapter position.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.ui.binding.ProductCardBinding
import com.bumptech.glide.Glide
import com.valnoria.safedrink.subscriptionrentproduct.data.ProductListItemNew

class ProductCardAdapter(
    private val context: Context?,
    private val products: List<ProductListItemNew?>,
    private val callback: OnCardSelectedListener
) : RecyclerView.Adapter<ProductCardAdapter.CardViewHolder>() {

    /**
     * Implemented by the host. When the bound item is null, the type and title it receives are
     * null.
     */
    interface OnCardSelectedListener {
        fun onCardSelected(productType: String?, title: String?, position: Int)
    }

    class CardViewHolder(val binding: ProductCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(
            ProductCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val product = products[position]
        val binding = holder.binding

        val imageContext = this@ProductCardAdapter.context

        // Glide loads only when there is a context, an item and a non-empty image URL. Otherwise
        // any pending load is cleared and the ImageView shows the placeholder.
        if (imageContext != null && product != null && product.image?.isNotEmpty() == true) {
            Glide.with(imageContext).load(product.image)
                .placeholder(AppCompatResources.getDrawable(imageContext, DrawableRes.productPlaceholder))
                .into(binding.image)
        } else {
            // Glide.with(View) is used here because the context may be null. Clearing cancels a
            // pending load, so a recycled card cannot receive another product's image.
            Glide.with(binding.image).clear(binding.image)
            binding.image.setImageResource(DrawableRes.productPlaceholder)
        }

        binding.apply {
            title.text = product?.title
            property.text = product?.property
            // For example, a price of 499 becomes "499/month". A null price sets null text, so the
            // view shows nothing.
            price.text = product?.price?.let { "$it/month" }

            card.setOnClickListener {
                // absoluteAdapterPosition is read at click time, so the index reflects adapter
                // changes made after binding. It is RecyclerView.NO_POSITION (-1) while the row is
                // being removed.
                callback.onCardSelected(product?.productType, product?.title, holder.absoluteAdapterPosition)
            }
        }
    }
}
