/*
 * Lists DownloadItem entries, each row showing an icon loaded through Glide and a name, and opens
 * the entry's URL in a browser when the row is tapped. Views are looked up once per holder with
 * findViewById and reused on every bind. A null item list yields zero rows. The click handler
 * reads the URL from the list when the tap happens, then starts a VIEW intent limited to one
 * browser package, and shows a short toast if starting it throws.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.valnoria.safedrink.subscriptionrentproduct.data.DownloadItem

class DownloadItemAdapter(
    private val items: List<DownloadItem>?,
    private val context: Context
) : RecyclerView.Adapter<DownloadItemAdapter.DownloadViewHolder>() {

    class DownloadViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val iconView: ImageView = itemView.findViewById(ViewIds.downloadIcon)
        val nameView: TextView = itemView.findViewById(ViewIds.downloadName)
        val actionView: TextView = itemView.findViewById(ViewIds.downloadAction)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DownloadViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.downloadItem, parent, false)

        return DownloadViewHolder(view)
    }
    /**
     * Does nothing when the URL is null or empty; otherwise the intent carries
     * FLAG_ACTIVITY_NEW_TASK so it can be started from a context that is not an Activity.
     */
    private fun openInChrome(position: Int, view: View) {


        try {

            val url = items?.get(position)?.url
            if (url != null && url.length > 0) {
                val i = Intent("android.intent.action.VIEW")
                i.data = Uri.parse(url)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.setPackage("com.android.chrome")
                context.startActivity(i)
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
    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {

        Glide.with(context)
            .load(items?.get(position)?.icon)
            .into(holder.iconView)

        holder.nameView.text = items?.get(position)?.name
        // The action label is hidden on every bind, so reused rows never show it.
        holder.actionView.visibility = View.GONE




        holder.itemView.setOnClickListener { v ->
            // Open the item's URL in Chrome
            openInChrome(position,v)

        }
    }

    /**
     * A null list counts as zero rows, so onBindViewHolder is not called for it.
     */
    override fun getItemCount(): Int = items?.size ?: 0
}
