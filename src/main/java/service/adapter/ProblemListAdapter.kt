/*
 * Shows problems as selectable cards where only one card can be selected at a time. Each bind
 * paints a card in the selected or the normal style according to selectedPosition. Tapping a card
 * records its position, reports the problem to the listener, and rebinds the whole list so that
 * only one card keeps the selected style.
 */
package service.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.ui.binding.CardItemBinding
import com.bumptech.glide.Glide
import com.valnoria.safedrink.serviceRequest.data.DataProblemListValue

class ProblemListAdapter(
    private  val context: Context,
    private val items: List<DataProblemListValue>,
    private val callback: OnProblemSelectedListener
): RecyclerView.Adapter<ProblemListAdapter.ProblemViewHolder>(){

/**
 * Adapter position of the selected card; -1 means nothing is selected, so every card binds in the
 * normal style until the first tap.
 */
private var selectedPosition = -1
    private fun bindItem(holder : ProblemViewHolder, position: Int){
        val problem = items[position]
        val binding= holder.binding
        binding.captionText.setText(problem.problemName)
        binding.cardView.setOnClickListener {
            selectedPosition = position
            // A null id or name reaches the listener as an empty string, so the listener never
            // receives null here.
            callback.onProblemSelected(problem.problemId ?: "", problem.problemName ?: "", selectedPosition)
            // Rebinding every row is what removes the selected style from the card chosen before.
            notifyDataSetChanged()
        }
        // The selected style inverts the normal one: contrast text on an accent card instead of
        // neutral text on a contrast card. It also uses activeIconUrl instead of iconUrl, and each
        // icon is loaded only when its URL is non-empty.
        if (selectedPosition == position) {
            binding.captionText.setTextColor(ContextCompat.getColor(context,ColorRes.contrast))
            if (!problem.activeIconUrl.isNullOrEmpty()){
                Glide.with(holder.itemView).load(problem.activeIconUrl).fitCenter().into(binding.thumbnail)
            }
            holder.binding.cardView.setCardBackgroundColor(ContextCompat.getColor(context,ColorRes.accent))
            holder.binding.cardView.setStrokeColor(ContextCompat.getColor(context,ColorRes.accent))
        } else {
            binding.captionText.setTextColor(ContextCompat.getColor(context,ColorRes.neutral))
            if (!problem.iconUrl.isNullOrEmpty()){
                Glide.with(holder.itemView).load(problem.iconUrl).fitCenter().into(binding.thumbnail)
            }
            holder.binding.cardView.setCardBackgroundColor(ContextCompat.getColor(context,ColorRes.contrast))
            holder.binding.cardView.setStrokeColor(ContextCompat.getColor(context,ColorRes.contrast))
        }
    }

    override fun onBindViewHolder(holder: ProblemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProblemViewHolder {
        val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ProblemViewHolder(binding)
    }

    override fun getItemCount() = items.size

    interface OnProblemSelectedListener {
        fun onProblemSelected(id: String, name: String, position: Int)
    }

    class ProblemViewHolder(val binding : CardItemBinding) : RecyclerView.ViewHolder(binding.root)

}
