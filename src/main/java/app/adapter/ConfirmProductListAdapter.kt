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
import app.ui.binding.OrderConfirmItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.ListDataOrderConfirm

/**
 * Confirm Product List Adapter
 *
 * Adapter class that binds a list of [ListDataOrderConfirm] objects to a RecyclerView.
 * Similar to [ConfirmProductAdapter], but focuses on displaying product lists.
 * Supports click handling, product URL intent launch, and referral link sharing.
 *
 * @property context The context for UI operations and resources access.
 * @property items List of [ListDataOrderConfirm] objects representing confirmed products.
 * @property listener Optional [SettingsRepository] instance for referral functionality.
 * @property referralCode Referral code string associated with the user.
 */
class ConfirmProductListAdapter(
    private val context: Context?,
    private val items: ArrayList<ListDataOrderConfirm>,
    private val listener: SettingsRepository?,
    private val referralCode: String,
) : RecyclerView.Adapter<ConfirmProductListAdapter.ConfirmProductListViewHolder>() {

    private var currentContext: Context? = context
    private var selectedPosition = -1

    /**
     * ViewHolder for product items in the confirmation list.
     *
     * Holds references to views in the layout for a single product item.
     *
     * @property binding View binding for the product item layout.
     */
    class ConfirmProductListViewHolder(val binding: OrderConfirmItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Handles click events for a confirmed product item.
     *
     * If the clicked item is "refer now", triggers a share intent; otherwise, opens the product URL in a browser.
     *
     * @param productList The [ListDataOrderConfirm] item that was clicked.
     * @param view The View that was clicked.
     */
    private fun onProductListClick(productList: ListDataOrderConfirm, view: View) {
        val referLink = listener?.createdAt

        /**
         * Exact, case-sensitive match on the title; any other value goes to the URL branch.
         */
        if (productList.iconTitle == "refer now") {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // The shared text is the repository's updatedAt. With no repository it is null.
                putExtra(Intent.EXTRA_TEXT, listener?.updatedAt)
            }
            // With a null context both the chooser and its launch are skipped, so the tap does
            // nothing.
            val shareIntent = context?.let { Intent.createChooser(sendIntent, it.resources?.getString(StringRes.share_chooser_title)) }
            context?.startActivity(shareIntent)
        } else {
            try {
                // A null or empty demoUrl launches nothing.
                if (productList.demoUrl.isNullOrEmpty().not()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(productList.demoUrl)
                    // NEW_TASK allows starting from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The intent is limited to one named package. If it is missing or disabled,
                    // startActivity throws and the catch below runs.
                    intent.setPackage("com.android.chrome")
                    context?.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The message is shown with the clicked view's context.
                Toast.makeText(view.context, "Browser is disabled!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Binds data to the ViewHolder and handles UI and interactions.
     *
     * Sets image with rounded corners, using Glide for image loading.
     *
     * @param holder The [ConfirmProductListViewHolder] to bind data to.
     * @param position The position of the item in the adapter.
     */
    fun bindProductList(holder: ConfirmProductListViewHolder, position: Int) {
        val productList = items[position]
        val binding = holder.binding
        val radius_DP = 20
        // Binding requires a non-null context; !! throws otherwise.
        val density = context!!.resources.displayMetrics.density
        // 20 dp becomes 60 px at density 3.0; toInt truncates fractional results.
        val radius = (radius_DP * density).toInt()

        // The image request is scoped to the adapter's context.
        Glide.with(context)
            .load(productList.url)
            .placeholder(DrawableRes.placeholder_image)
            .apply(RequestOptions().centerCrop().transform(RoundedCorners(radius)))
            .into(binding.image)

        // Only the image is the click target, not the whole row.
        holder.binding.image.setOnClickListener { view -> onProductListClick(productList, view) }
    }

    /**
     * Creates a ViewHolder for a product item in the confirmation list.
     *
     * Inflates the layout for a product item and wraps it in a [ConfirmProductListViewHolder].
     *
     * @param parent The parent ViewGroup.
     * @param viewType The view type of the new view.
     * @return A new [ConfirmProductListViewHolder] instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfirmProductListViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = OrderConfirmItemBinding.inflate(layoutInflater, parent, false)
        return ConfirmProductListViewHolder(binding)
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
     * @param holder The [ConfirmProductListViewHolder] to bind.
     * @param position The position of the item in the adapter.
     */
    override fun onBindViewHolder(holder: ConfirmProductListViewHolder, position: Int) {
        bindProductList(holder, position)
    }
}
