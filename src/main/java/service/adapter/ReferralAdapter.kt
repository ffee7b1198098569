/*
 * Lists referrals, one row per entry, showing the customer name, email and phone number. A tap on
 * a row's fourth label is passed to the listener given through setListener, together with that
 * row's position.
 */
package service.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SummaryRowBinding
import com.valnoria.safedrink.serviceRequest.data.ReferralDataListReferral
import service.listener.OnItemClickListener

class ReferralAdapter(
    private val context: Context?,
    private val items: List<ReferralDataListReferral?>,
    private var selectedPosition: Int = 0
) :  RecyclerView.Adapter<ReferralAdapter.ReferralViewHolder>() {

    private var listener: OnItemClickListener? = null

    private fun bindItem(holder: ReferralViewHolder, position: Int) {
        // Entries may be null; the safe calls then give all three labels null text.
        val item = items.get(position)
        val binding = holder.binding
        binding.labelTwo.setText(item?.customer_name)
        binding.labelOne.setText(item?.email_id)
        binding.labelThree.setText(item?.phone_no)

        binding.labelFour.setOnClickListener {view ->
            selectedPosition = position
            // Nothing happens on a tap if no listener has been set.
            listener?.onItemClick(view,position)
        }
    }
    override fun onBindViewHolder(holder: ReferralViewHolder, position: Int) {
      bindItem(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReferralViewHolder {
        val binding = SummaryRowBinding.inflate(LayoutInflater.from(context), parent, false)
        return ReferralViewHolder(binding)
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

        inner class ReferralViewHolder(val binding: SummaryRowBinding) : RecyclerView.ViewHolder(binding.root)

}
