package app.adapter

import android.app.Activity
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
import app.ui.binding.FrameBinding2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.DemoListItem

/**
 * Demo Product Adapter
 *
 * Adapter class for displaying a list of demo items in a RecyclerView.
 * DemoProductAdapter binds data from a collection of [DemoListItem] objects to its corresponding
 * layout elements. It allows the user to interact with demo items: opening demo URLs or
 * triggering a referral share action based on specific criteria.
 *
 * @property context Context for UI operations.
 * @property demoItems List of [DemoListItem] objects to display.
 * @property listener Optional [SettingsRepository] for referral functionality.
 * @property referralCode Referral code string associated with the user.
 */
class DemoProductAdapter(
    private val context: Context?,
    private val demoItems: ArrayList<DemoListItem>,
    private val listener: SettingsRepository?,
    private val referralCode: String,
) : RecyclerView.Adapter<DemoProductAdapter.DemoProductViewHolder>() {

    private var currentContext: Context? = context
    private var selectedPosition = -1

    /**
     * ViewHolder for demo product items.
     *
     * Holds references to views in the layout for a single demo item.
     *
     * @property binding View binding for the demo product item layout.
     */
    class DemoProductViewHolder(val binding: FrameBinding2) : RecyclerView.ViewHolder(binding.root)

    /**
     * Handles click events for a demo product item.
     *
     * If the clicked item is "refer now", triggers a share intent; otherwise, opens the demo URL in a browser.
     *
     * @param productList The [DemoListItem] that was clicked.
     * @param view The View that was clicked.
     */
    private fun onDemoProductClick(productList: DemoListItem, view: View) {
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
                // This path requires context to be an Activity. Any other context makes the cast
                // throw inside the catch, where nothing handles it.
                Toast.makeText(context as Activity, "Browser is disabled!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Binds data to the ViewHolder and handles UI and interactions.
     *
     * Calculates image dimensions based on screen size and sets rounded corners.
     *
     * @param holder The [DemoProductViewHolder] to bind data to.
     * @param position The position of the item in the adapter.
     */
    fun bindDemoProduct(holder: DemoProductViewHolder, position: Int) {
        val demoItem = demoItems[position]
        val binding = holder.binding

        // Binding requires a non-null context; !! throws otherwise.
        val displayMetrics = context!!.resources.displayMetrics
        // The width is 90% of the screen: 1080 px gives 972 px. The height is 120 dp: density 3.0
        // gives 360 px.
        val desiredWidth = (0.9 * displayMetrics.widthPixels).toInt()
        val density = displayMetrics.density
        val desiredHeight = (120 * density).toInt()
        val radius_DP = 20

        // The params are changed and then set back so the icon is laid out again at the new size.
        val layoutParams = binding.icon.layoutParams
        layoutParams.width = desiredWidth
        layoutParams.height = desiredHeight
        binding.icon.layoutParams = layoutParams

        // override decodes at exactly the size set on the icon above. The corner radius is 20 dp,
        // which is 60 px at density 3.0.
        val requestOptions = RequestOptions()
            .override(desiredWidth, desiredHeight)
            .centerCrop()
            .transform(RoundedCorners((radius_DP * density).toInt()))

        Glide.with(context)
            .load(demoItem.url)
            .placeholder(DrawableRes.placeholder_image)
            .apply(requestOptions)
            .into(binding.icon)


        // The whole container is the click target, not just the icon.
        binding.container.setOnClickListener { view -> onDemoProductClick(demoItem, view) }
    }

    /**
     * Creates a ViewHolder for a demo item.
     *
     * Inflates the layout for a demo item and wraps it in a [DemoProductViewHolder].
     *
     * @param parent The parent ViewGroup.
     * @param viewType The view type of the new view.
     * @return A new [DemoProductViewHolder] instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoProductViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = FrameBinding2.inflate(layoutInflater, parent, false)
        return DemoProductViewHolder(binding)
    }

    /**
     * Returns the total number of items in the adapter.
     *
     * @return The size of the demo items list.
     */
    override fun getItemCount(): Int {
        return demoItems.size
    }

    /**
     * Binds data to the ViewHolder at the specified position.
     *
     * @param holder The [DemoProductViewHolder] to bind.
     * @param position The position of the item in the adapter.
     */
    override fun onBindViewHolder(holder: DemoProductViewHolder, position: Int) {
        bindDemoProduct(holder, position)
    }
}
