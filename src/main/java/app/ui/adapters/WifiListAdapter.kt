/*
 * Lists wifi names in a RecyclerView, one title per row, and reports the tapped name to
 * OnWifiSelectedListener. onCreateViewHolder inflates a ListItemBinding, and onBindViewHolder
 * casts the holder and passes it to bindItem. bindItem fills in the title and sets the click
 * handler.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding.ListItemBinding

class WifiListAdapter(
    private val wifiNames: List<String>,
    private val listener: OnWifiSelectedListener,
) : RecyclerView.Adapter<ViewHolder>() {
    interface OnWifiSelectedListener {
        fun onWifiSelected(wifi: String)
    }

    class WifiViewHolder(val binding: ListItemBinding) : ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WifiViewHolder(binding)
    }

    private fun bindItem(
        holder: WifiViewHolder,
        position: Int,
    ) {
        val wifi = wifiNames[position]

        holder.binding.title.text = wifi
        // The lambda captures the name bound here, so the callback receives the string, not a
        // position. The handler is replaced each time the row is rebound to another name.
        holder.itemView.setOnClickListener {
            onWifiClick(wifi, it)
        }
    }

    private fun onWifiClick(
        wifi: String,
        view: View,
    ) {
        listener.onWifiSelected(wifi)
    }

    override fun getItemCount(): Int = wifiNames.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        bindItem(holder as WifiViewHolder, position)
    }
}
