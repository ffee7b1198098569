package app.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.res.StringRes
import app.ui.binding.FrameItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.ListDataOrderConfirm

/**
 * Confirm Product Adapter
 *
 * Adapter class that binds a list of [ListDataOrderConfirm] objects to a RecyclerView.
 * ConfirmProductAdapter handles clicks, launches browser or share intents based on
 * product data, and displays images using Glide.
 *
 * @property context The context for UI operations and resources access.
 * @property items List of [ListDataOrderConfirm] objects representing confirmed products.
 * @property listener Optional [SettingsRepository] instance for referral functionality.
 * @property referralCode Referral code string associated with the user.
 */
class ConfirmProductAdapter(
    private val context: Context?,
    private val items: ArrayList<ListDataOrderConfirm>,
    private val listener: SettingsRepository?,
    private val referralCode: String,
) : RecyclerView.Adapter<ConfirmProductAdapter.ConfirmProductViewHolder>() {

    private var currentContext: Context? = context
    private var selectedPosition = -1

    /**
     * ViewHolder for confirmed product items.
     *
     * Holds references to views in the layout for a single product item.
     *
     * @property binding View binding for the product item layout.
     */
    class ConfirmProductViewHolder(val binding: FrameItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Handles click events for a confirmed product item.
     *
     * If the clicked item is "refer now", triggers a share intent; otherwise, opens the product URL in a browser.
     *
     * @param productList The [ListDataOrderConfirm] item that was clicked.
     * @param view The View that was clicked.
     */
    private fun onProductClick(productList: ListDataOrderConfirm, view: View) {
        /**
         * The link is read before branching but is used only by the share branch.
         */
        val referLink = listener?.updatedAt

        /**
         * Exact, case-sensitive match on the title; any other value goes to the URL branch.
         */
        if (productList.iconTitle == "refer now") {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // With no repository the shared text is null.
                putExtra(Intent.EXTRA_TEXT, referLink)
            }

            // With a null context both the chooser and its launch are skipped, so the tap does
            // nothing.
            val shareIntent = context?.let { Intent.createChooser(sendIntent, it.resources?.getString(StringRes.share_chooser_title)) }
            context?.startActivity(shareIntent)
        } else {
            try {
                // A null or empty demoUrl launches nothing.
                if (productList.demoUrl.isNullOrEmpty().not()) {
                    val intentVal = Intent(Intent.ACTION_VIEW)
                    intentVal.data = Uri.parse(productList.demoUrl)
                    intentVal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    // The intent is limited to one named package. If it is missing or disabled,
                    // startActivity throws and the catch below runs.
                    intentVal.setPackage("com.android.chrome")
                    context?.startActivity(intentVal)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The toast uses the context of the clicked view, which is never null.
                Toast.makeText(view.context, "Browser is disabled!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Binds data to the ViewHolder and handles UI and interactions.
     *
     * Calculates image dimensions based on screen size and sets rounded corners.
     *
     * @param holder The [ConfirmProductViewHolder] to bind data to.
     * @param position The position of the item in the adapter.
     */
    fun bindProduct(holder: ConfirmProductViewHolder, position: Int) {
        val productList = items[position]
        val binding = holder.binding

        // Binding requires a non-null context; !! throws otherwise.
        val displayMetrics = context!!.resources.displayMetrics
        // The width is 90% of the screen: 1080 px gives 972 px. The height is 120 dp: density 3.0
        // gives 360 px.
        val desiredWidth = (0.9 * displayMetrics.widthPixels).toInt()
        val density = displayMetrics.density
        val desiredHeight = (120 * density).toInt()
        val radius_DP = 20

        // The params are changed and then set back so the view is laid out again at the new size.
        val layoutParams = binding.image.layoutParams
        layoutParams.width = desiredWidth
        layoutParams.height = desiredHeight
        binding.image.layoutParams = layoutParams

        // override decodes at exactly the size set on the view above. The corner radius is 20 dp,
        // which is 60 px at density 3.0.
        val requestOptions: RequestOptions = RequestOptions().override(desiredWidth, desiredHeight)
            .centerCrop()
            .transform(RoundedCorners((radius_DP * density).toInt()))

        Glide.with(context)
            .load(productList.url)
            .placeholder(DrawableRes.placeholder_image)
            .apply(requestOptions)
            .into(binding.image)

        // The whole frame is the click target, not just the image.
        binding.frame.setOnClickListener { view -> onProductClick(productList, view) }
    }

    /**
     * Creates a ViewHolder for a confirmed product item.
     *
     * Inflates the layout for a product item and wraps it in a [ConfirmProductViewHolder].
     *
     * @param parent The parent ViewGroup.
     * @param viewType The view type of the new view.
     * @return A new [ConfirmProductViewHolder] instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfirmProductViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = FrameItemBinding.inflate(layoutInflater, parent, false)
        return ConfirmProductViewHolder(binding)
    }

    /**
     * Returns the total number of items in the adapter.
     *
     * @return The size of the items list.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Binds data to the ViewHolder at the specified position.
     *
     * @param holder The [ConfirmProductViewHolder] to bind.
     * @param position The position of the item in the adapter.
     */
    override fun onBindViewHolder(holder: ConfirmProductViewHolder, position: Int) {
        bindProduct(holder, position)
    }
}
