package app.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.res.StringRes
import app.ui.binding.OrderConfirmItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.DemoListItem

/**
 * Demo List Adapter
 *
 * Adapter class for displaying a list of demo items in a RecyclerView.
 * DemoListAdapter binds data from a collection of [DemoListItem] objects to its corresponding
 * layout elements. It allows the user to interact with demo items: opening demo URLs or
 * triggering a referral share action based on specific criteria.
 *
 * @property demoList List of [DemoListItem] objects to display.
 * @property context Context for UI operations.
 * @property listener Optional [SettingsRepository] for referral functionality.
 * @property referralCode Referral code string associated with the user.
 */
class DemoListAdapter(
    private val demoList: List<DemoListItem>,
    private val context: Context,
    private val listener: SettingsRepository?,
    private val referralCode: String,
) : RecyclerView.Adapter<DemoListAdapter.DemoViewHolder>() {

    /**
     * ViewHolder for demo items.
     *
     * Holds references to views in the layout for a single demo item.
     *
     * @property binding View binding for the demo item layout.
     */
    class DemoViewHolder(val binding: OrderConfirmItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Handles click events for a demo item.
     *
     * If the clicked item is "refer now", triggers a share intent; otherwise, opens the demo URL.
     *
     * @param demo The [DemoListItem] that was clicked.
     * @param view The View that was clicked.
     */
    private fun onDemoClick(demo: DemoListItem?, view: View) {
        val referLink = listener?.createdAt
        /**
         * The share branch is taken only on an exact, case-sensitive match of "refer now". A null
         * item falls to the else branch, and its empty-URL check then makes the click do nothing.
         */
        if (demo?.iconTitle == "refer now") {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // The shared text is the repository's updatedAt. With no repository the extra is
                // null.
                putExtra(Intent.EXTRA_TEXT, listener?.updatedAt)
            }
            // createChooser shows the app picker on every share, titled from share_chooser_title.
            val shareIntent = Intent.createChooser(sendIntent, context.resources?.getString(StringRes.share_chooser_title))
            context.startActivity(shareIntent)
        } else {
            try {
                // A null or empty demoUrl launches nothing.
                if (demo?.demoUrl.isNullOrEmpty().not()) {
                    val intentVal = Intent(Intent.ACTION_VIEW)
                    intentVal.data = Uri.parse(demo?.demoUrl)
                    // NEW_TASK allows the view intent to start from a non-Activity context.
                    intentVal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The intent is limited to one named package. If that package is missing or
                    // disabled, startActivity throws, the catch below takes over, and the tap has
                    // no visible effect.
                    intentVal.setPackage("com.android.chrome")
                    context.startActivity(intentVal)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Binds data to the ViewHolder and handles UI and interactions.
     *
     * Loads and displays the image with Glide and applies rounded corners.
     *
     * @param holder The [DemoViewHolder] to bind data to.
     * @param position The position of the item in the adapter.
     */
    fun bindDemo(holder: DemoViewHolder, position: Int) {
        val demo = demoList[position]
        // 20 dp is converted to pixels. At density 3.0 this is 60 px; toInt truncates, so density
        // 2.625 gives 52 px.
        val radius_DP = 20
        val density = context.resources.displayMetrics.density
        val radius = (radius_DP * density).toInt()

        // The image request is scoped to the context passed into the adapter.
        Glide.with(context)
            .load(demo?.url)
            .placeholder(DrawableRes.placeholder_image)
            .apply(RequestOptions().centerCrop().transform(RoundedCorners(radius)))
            .into(holder.binding.image)

        // Only the image is the click target, not the whole row.
        holder.binding.image.setOnClickListener { view -> onDemoClick(demo, view) }
    }

    /**
     * Creates a ViewHolder for a demo item.
     *
     * Inflates the layout for a single demo item and wraps it in a [DemoViewHolder].
     *
     * @param parent The parent ViewGroup.
     * @param viewType The view type of the new view.
     * @return A new [DemoViewHolder] instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = OrderConfirmItemBinding.inflate(layoutInflater, parent, false)
        return DemoViewHolder(binding)
    }

    /**
     * Returns the total number of items in the adapter.
     *
     * @return The size of the demo list.
     */
    override fun getItemCount(): Int {
        return demoList.size
    }

    /**
     * Binds data to the ViewHolder at the specified position.
     *
     * @param holder The [DemoViewHolder] to bind.
     * @param position The position of the item in the adapter.
     */
    override fun onBindViewHolder(holder: DemoViewHolder, position: Int) {
        bindDemo(holder, position)
    }
}
