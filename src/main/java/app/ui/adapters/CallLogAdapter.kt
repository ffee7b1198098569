/*
 * Shows log entries in a RecyclerView, one row per entry with start and end time, status and
 * amount in ml. onCreateViewHolder inflates a CallLogItemBinding, and onBindViewHolder casts the
 * holder and hands it to bindItem. bindItem sets texts, colours and visibility from the entry's
 * status. The missed and sipped buttons report back through OnLogActionListener with the action
 * name and the row's current position.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.res.ColorRes
import app.ui.binding.CallLogItemBinding
import com.valnoria.safedrink.model.sipSmart.SlabsListLogDataWRBySelRes

class CallLogAdapter(
    private val context: Context?,
    private val logs: ArrayList<SlabsListLogDataWRBySelRes>?,
    private val listener: OnLogActionListener,
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Gets "missed" or "sipped" as the action, plus the adapter position of the row whose button
     * was tapped.
     */
    interface OnLogActionListener {
        fun onLogAction(
            action: String,
            position: Int,
        )
    }

    class CallLogViewHolder(val binding: CallLogItemBinding) : ViewHolder(binding.root)

    private fun onMissedClick(
        holder: CallLogViewHolder,
        view: View,
    ) {
        /**
         * The position is read when the tap happens, not captured at bind, so it follows items
         * that have shifted. It is RecyclerView.NO_POSITION (-1) if the row has been removed.
         */
        listener.onLogAction("missed", holder.absoluteAdapterPosition)
    }

    private fun onSippedClick(
        holder: CallLogViewHolder,
        view: View,
    ) {
        listener.onLogAction("sipped", holder.absoluteAdapterPosition)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val binding = CallLogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CallLogViewHolder(binding)
    }

    private fun bindItem(
        holder: CallLogViewHolder,
        position: Int,
    ) {
        val binding = holder.binding

        val startTimeText = logs?.get(position)?.startTime
        binding.startTime.text = startTimeText

        val endTimeText = logs?.get(position)?.endTime
        // A null endTime is rendered by the template as text, giving " - null".
        binding.endTime.text = " - $endTimeText"

        val status = logs?.get(position)?.status

        // Branch order matters. A "missed" status is checked first. Only a current slab whose
        // status is "pending" shows the pending layout and both buttons. "sipped" shows its label.
        // Any other status, including null or a pending entry that is not the current slab, hides
        // all five views.
        when {
            status == "missed" -> {
                // Every branch sets all five views and both text colours, so a recycled row never
                // keeps the look of the entry it showed before.
                binding.pendingLayout.visibility = View.GONE
                binding.missedButton.visibility = View.GONE
                binding.sippedButton.visibility = View.GONE
                binding.sippedLabel.visibility = View.GONE
                binding.missedLabel.visibility = View.VISIBLE
                // context!! throws if the adapter was built with a null context. The smart cast
                // then lets the next line use context directly.
                binding.startTime.setTextColor(ContextCompat.getColor(context!!, ColorRes.defaultColor))
                binding.endTime.setTextColor(ContextCompat.getColor(context, ColorRes.defaultColor))
            }

            // The current slab is still pending: show the missed/sipped actions
            logs?.get(position)?.let { it.currentSlab && it.status == "pending" } == true -> {
                binding.startTime.setTextColor(ContextCompat.getColor(context!!, ColorRes.pendingColor))
                binding.endTime.setTextColor(ContextCompat.getColor(context, ColorRes.pendingColor))
                binding.pendingLayout.visibility = View.VISIBLE
                binding.missedButton.visibility = View.VISIBLE
                binding.sippedButton.visibility = View.VISIBLE
                binding.sippedLabel.visibility = View.GONE
                binding.missedLabel.visibility = View.GONE
            }

            status == "sipped" -> {
                binding.pendingLayout.visibility = View.GONE
                binding.missedButton.visibility = View.GONE
                binding.sippedButton.visibility = View.GONE
                binding.sippedLabel.visibility = View.VISIBLE
                binding.missedLabel.visibility = View.GONE
                binding.startTime.setTextColor(ContextCompat.getColor(context!!, ColorRes.defaultColor))
                binding.endTime.setTextColor(ContextCompat.getColor(context, ColorRes.defaultColor))
            }

            else -> {
                binding.pendingLayout.visibility = View.GONE
                binding.missedButton.visibility = View.GONE
                binding.sippedButton.visibility = View.GONE
                binding.sippedLabel.visibility = View.GONE
                binding.missedLabel.visibility = View.GONE
                binding.startTime.setTextColor(ContextCompat.getColor(context!!, ColorRes.defaultColor))
                binding.endTime.setTextColor(ContextCompat.getColor(context, ColorRes.defaultColor))
            }
        }

        // Appends "ml" to the entry's litre value, so 250 is shown as "250ml".
        binding.litre.text = "${logs?.get(position)?.litre}ml"

        // Both button listeners are set again on every bind, replacing the ones left from the
        // row's previous entry.
        binding.missedButton.setOnClickListener {
            onMissedClick(holder, it)
        }

        binding.sippedButton.setOnClickListener {
            onSippedClick(holder, it)
        }
    }

    /**
     * With a null list the adapter reports zero rows, so bindItem is not called and never reads
     * from a null list.
     */
    override fun getItemCount(): Int = logs?.size ?: 0

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder only creates CallLogViewHolder instances.
        bindItem(holder as CallLogViewHolder, position)
    }
}
