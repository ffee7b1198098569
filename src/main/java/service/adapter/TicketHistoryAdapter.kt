/*
 * Renders service ticket history rows with identifiers, dates, a status badge, optional contact,
 * remark, happy code and resolved date, and either a star rating or a rate-us button. Row buttons
 * report through TicketActionListener, and the type argument tells the actions apart: an empty
 * type with the problem means rating, while "escalate us" with an empty problem means escalation.
 * When autoOpenFirst is set, the rating action also fires once, guarded by autoOpenDone. Each
 * optional section is made visible or gone on every bind, according to the current ticket.
 */
package service.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.binding.TicketItemBinding
import com.valnoria.safedrink.serviceRequest.data.DataTicketHisRes

class TicketHistoryAdapter(
    private val context: Context,
    private val items: List<DataTicketHisRes>,
    private val callback: TicketActionListener,
    private val autoOpenFirst: Boolean,
    private val rateList: ArrayList<*>
): RecyclerView.Adapter<TicketHistoryAdapter.TicketViewHolder>(){

    /**
     * Becomes true once the automatic rating action has fired and is never reset, so that action
     * fires at most once per adapter instance.
     */
    private var autoOpenDone = false

    private fun bindItem(holder:TicketViewHolder,position: Int){
        val item = items.get(position)
        val binding= holder.binding
        binding.ticketIdText.setText(item.ticketId ?: "")
        binding.createdDateText.setText(item.createdDate)
        binding.relatedProblemText.setText(item.relatedProblem)
        binding.statusText.setText(item.status)

        // Statuses are compared after lowercasing, so "Complete" and "COMPLETE" both choose the
        // complete color; values outside these five set no color here.
        if(item.status?.lowercase() == "complete" ){
            binding.statusCard.setCardBackgroundColor(ContextCompat.getColor(binding.statusCard.context, ColorRes.statusComplete))
        }
        else if (item.status?.lowercase() == "cancelled" ){
            binding.statusCard.setCardBackgroundColor(ContextCompat.getColor(binding.statusCard.context,ColorRes.statusCancelled))
        }
        else if (item.status?.lowercase() == "rescheduled"
            || item.status?.lowercase() == "created"){
            binding.statusCard.setCardBackgroundColor(ContextCompat.getColor(binding.statusCard.context,ColorRes.neutral))
        }
        else if (item.status?.lowercase() == "assigned"){
            binding.statusCard.setCardBackgroundColor(ContextCompat.getColor(binding.statusCard.context,ColorRes.statusAssigned))
        }

        // A null or an empty contact person hides the whole contact person section.
        if (item.contactPerson != null && item.contactPerson != ""){
            binding.contactPersonLayout.visibility = View.VISIBLE
            binding.contactPersonText.setText(item.contactPerson)
        }else{
            binding.contactPersonLayout.visibility = View.GONE
        }

        binding.rateUsButton.setOnClickListener{
            // An empty type with the problem text is the rate-us action; the automatic action
            // further down sends the same arguments.
            callback.onTicketAction(item.ticketId?:"","",item.problem?:"")
        }

        val rating = item.rating
        var status = item.status?.lowercase()
        // Stars appear only for complete tickets with a non-blank rating. All five are reset to
        // empty first, because a recycled row may still show filled stars from another ticket.
        if (!rating.isNullOrBlank() && status == "complete"){
            binding.star1.setImageResource(DrawableRes.starEmpty)
            binding.star2.setImageResource(DrawableRes.starEmpty)
            binding.star3.setImageResource(DrawableRes.starEmpty)
            binding.star4.setImageResource(DrawableRes.starEmpty)
            binding.star5.setImageResource(DrawableRes.starEmpty)

            // The rating string is parsed as a float and truncated: "4.7" gives four filled stars,
            // while "0" or "6" match no branch and leave all five stars empty.
            when(rating.toFloat().toInt()){
                1 -> {
                    binding.star1.setImageResource(DrawableRes.starFilled)
                }
                2 -> {
                    binding.star1.setImageResource(DrawableRes.starFilled)
                    binding.star2.setImageResource(DrawableRes.starFilled)
                }
                3 -> {
                    binding.star1.setImageResource(DrawableRes.starFilled)
                    binding.star2.setImageResource(DrawableRes.starFilled)
                    binding.star3.setImageResource(DrawableRes.starFilled)
                }
                4 -> {
                    binding.star1.setImageResource(DrawableRes.starFilled)
                    binding.star2.setImageResource(DrawableRes.starFilled)
                    binding.star3.setImageResource(DrawableRes.starFilled)
                    binding.star4.setImageResource(DrawableRes.starFilled)
                }
                5 -> {
                    binding.star1.setImageResource(DrawableRes.starFilled)
                    binding.star2.setImageResource(DrawableRes.starFilled)
                    binding.star3.setImageResource(DrawableRes.starFilled)
                    binding.star4.setImageResource(DrawableRes.starFilled)
                    binding.star5.setImageResource(DrawableRes.starFilled)
                }
            }
            binding.ratingLayout.visibility = View.VISIBLE
            binding.ratingStarsLayout.visibility = View.VISIBLE
            binding.rateUsButton.visibility = View.GONE
        }
        else {
            // Without a rating that can be shown, isShowRateUs decides between showing the rate-us
            // button and hiding the whole rating area.
            if (item.isShowRateUs){
                binding.ratingLayout.visibility = View.VISIBLE
                binding.rateUsButton.visibility = View.VISIBLE
                binding.ratingStarsLayout.visibility = View.GONE
            } else {
                binding.ratingLayout.visibility = View.GONE
            }
        }
        // The resolved date, like the remark below, is shown only when it is non-null and
        // non-empty.
        if (!item.resolvedOn.isNullOrEmpty()){
            binding.resolvedOnLayout.visibility = View.VISIBLE
            binding.resolvedOnText.text = item.resolvedOn
        }else{
            binding.resolvedOnLayout.visibility = View.GONE
        }
        binding.escalateButton.setOnClickListener {
            // Escalation sends "escalate us" as the type and an empty problem.
            callback.onTicketAction(item.ticketId?:"","escalate us","",)
        }
        // With autoOpenFirst set and a non-empty rateList, binding the row at adapter position 0
        // fires the rate-us action. This happens only on the first bind of that row.
        if (autoOpenFirst && !autoOpenDone && rateList.size > 0){
            if (holder.absoluteAdapterPosition == 0) {
                // The flag is set before the callback runs, so any later bind skips the automatic
                // action.
                autoOpenDone = true
                callback.onTicketAction(item.ticketId?:"","",item.problem?:"")
            }
        }
        if (!item.Remark.isNullOrEmpty()){
            binding.remarkLayout.visibility = View.VISIBLE
            binding.remarkText.text = item.Remark
        }else {
            binding.remarkLayout.visibility = View.GONE
        }
            // The escalate button shows only when tatFeedback is exactly true; null is treated as
            // false.
            if(item.tatFeedback == true) {
        binding.escalateButton.visibility = View.VISIBLE
            } else{
                binding.escalateButton.visibility = View.GONE
            }

        if (item.happyCode != null && item.happyCode != "" ){
            binding.happyCodeText.setText(item.happyCode)
            binding.happyCodeLayout.visibility = View.VISIBLE
        }else{
            binding.happyCodeLayout.visibility = View.GONE
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        if (item.contactNumber != null && item.contactNumber != ""){
            binding.contactNumberText.setText(item.contactNumber)
            binding.contactNumberLayout.visibility = View.VISIBLE
            binding.contactNumberText.setOnClickListener {
                val phoneNumber = item.contactNumber
                if (phoneNumber.length > 0){
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:"+ phoneNumber)
                    context.startActivity(intent)
                }else{
                    Toast.makeText(context,"Phone number not valid!",Toast.LENGTH_SHORT).show()
                }
            }
        }else{
            binding.contactNumberLayout.visibility = View.GONE
        }
    }


    override fun getItemCount() = items.size
    /**
     * One callback serves every row action; type and problem are empty strings when an action does
     * not use them.
     */
    interface TicketActionListener {
        fun onTicketAction(ticketId: String, type: String,problem: String
        )
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val binding = TicketItemBinding.inflate(LayoutInflater.from(context),parent,false)
        return TicketViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        bindItem(holder, position)
    }

    inner class TicketViewHolder(val binding: TicketItemBinding) : RecyclerView.ViewHolder(binding.root)

}
