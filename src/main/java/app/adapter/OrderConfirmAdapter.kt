/*
 * Shows a row of rounded product images and handles a tap on an image according to its iconTitle.
 * onBindViewHolder loads each image through Glide with a placeholder, center crop and a corner
 * radius of 20 dp converted to pixels, then connects the image click to onItemClick. A title of
 * exactly "refer now" opens a share chooser whose text comes from the SettingsRepository's
 * updatedAt. Any other title opens demoUrl in a browser limited to one package, and a short toast
 * appears if starting it throws.
 */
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
import app.ui.binding.OrderConfirmItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.ListDataOrderConfirm

class OrderConfirmAdapter(
    private val context: Context?,
    private val items: java.util.ArrayList<ListDataOrderConfirm>,
    private val listener: SettingsRepository?,
    private val referralCode: String
) : RecyclerView.Adapter<OrderConfirmAdapter.OrderConfirmViewHolder>() {
    private val currentContext: Context? = context
    private var selectedPosition = -1

    class OrderConfirmViewHolder(val binding: OrderConfirmItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderConfirmViewHolder {
        val binding =
            OrderConfirmItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return OrderConfirmViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderConfirmViewHolder, position: Int) {
        val productList = items[position]

        val binding = holder.binding
        // Converts 20 dp to pixels with the screen density; for example, density 2.625 gives 52.5,
        // which toInt truncates to 52 px.
        var size: Int = (20 * context!!.getResources().getDisplayMetrics().density).toInt()
        Glide.with(context).load(productList.url).placeholder(DrawableRes.defaultImage)
            .apply(
                RequestOptions().centerCrop()
                    .transform(RoundedCorners(size))
            ).into(holder.binding.itemImage)

        // Handle image click
        holder.binding.itemImage.setOnClickListener { v -> onItemClick(productList, v) }
    }

    private fun onItemClick(productList: ListDataOrderConfirm, v: View) {

        listener?.createdAt
        // The comparison below is exact and case-sensitive, so a title of "Refer Now" takes the
        // browser branch.
        val id1 = productList.iconTitle

        // ================= REFER NOW =================
        if (id1 == "refer now") {

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // When listener is null, the shared text extra is null.
                putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    listener?.updatedAt
                )
            }

            // Wrapping the intent in createChooser makes the system show the app picker each time
            // instead of using a remembered default app.
            val referenceIntent = Intent.createChooser(
                shareIntent,
                currentContext!!.resources?.getString(
                    StringRes.shareChooserTitle
                )
            )

            currentContext.startActivity(referenceIntent)

        } else {

            // ================= OPEN URL IN CHROME =================
            try {

                val url = productList.demoUrl
                // A null or empty demoUrl does nothing and shows no toast.
                if (url != null && url.isNotEmpty()) {

                    val i =
                        Intent("android.intent.action.VIEW")
                    i.data = Uri.parse(url)
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an
                    // Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    // Open only in Chrome
                    i.setPackage("com.android.chrome")

                    context!!.startActivity(i)
                }
            } catch (e: Exception) {

                e.printStackTrace()

                Toast.makeText(
                    context as Activity,
                    "Browser is disabled!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
