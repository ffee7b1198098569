/*
 * Shows FAQ entries as expandable rows whose expanded and liked state is stored on the FaqItem
 * objects, not in the adapter. A tap on the question, or on the arrow, which forwards to the
 * question's click, flips isExpanded and asks RecyclerView to rebind that row. onBindViewHolder
 * then reapplies style, arrow and visibility from that flag. Like and dislike taps write isLiked
 * on the item, report it through FaqFeedbackListener and rebind the row so the chosen button
 * hides. Because each bind redraws from item data, a reused holder does not keep another row's
 * state.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.DrawableRes
import app.res.StyleIds
import app.ui.binding.FaqItemBinding
import com.valnoria.safedrink.subscriptionrentproduct.data.FaqItem

class FaqAdapter(
    private val items: List<FaqItem>?,
    private val context: Context,
    private val listener: FaqFeedbackListener
) : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {
    /**
     * Implemented by the host to receive feedback; itemId is the item's id converted to Int, or 0
     * when the list or the id is null.
     */
    interface FaqFeedbackListener {
        fun onLikeChanged(isLiked: Boolean, itemId: Int)
    }

    class FaqViewHolder(val binding: FaqItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private var expandedPosition = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FaqViewHolder {

        val binding = FaqItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return FaqViewHolder(binding)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(
        holder: FaqViewHolder,
        position: Int
    ) {
        // Set question text into UI
        val binding = holder.binding
        binding.questionText.text = items?.get(position)?.question

        // Set answer text into UI
        binding.answerText.text = items?.get(position)?.answer
        // The lambda captures the position given to this bind, and each state change rebinds the
        // row, which installs a fresh listener.
        binding.questionText.setOnClickListener { v ->
            toggleExpanded(
                position,
                v
            )
        } // Expand/collapse answer on click

        // If FAQ item is expanded, show answer and related UI with different styling
        if (items?.get(position)?.isExpanded == true) {
            // Both branches set the text appearance before the color, since applying an appearance
            // can replace the text color set next to it.
            TextViewCompat.setTextAppearance(
                binding.questionText,
                StyleIds.faqQuestionExpanded
            )
            binding.questionText.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorRes.faqQuestionExpanded
                )
            )
            binding.questionText.setTextSize(10f)

            binding.arrowIcon.setImageResource(
                DrawableRes.expandedArrow
            )

            binding.answerText.visibility =
                View.VISIBLE

            binding.expandedContent.visibility =
                View.VISIBLE

            binding.expandedFooter.visibility =
                View.VISIBLE
        } else {
            // If collapsed, show normal styled question and hide answer UI
            TextViewCompat.setTextAppearance(
                binding.questionText,
                StyleIds.faqQuestionCollapsed
            )
            binding.questionText.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorRes.faqQuestionCollapsed
                )
            )
            binding.questionText.setTextSize(10f)

            binding.arrowIcon.setImageResource(
                DrawableRes.collapsedArrow
            )

            binding.answerText.visibility = View.GONE

            binding.expandedContent.visibility = View.GONE

            binding.expandedFooter.visibility = View.GONE
        }

        // Open/close answer when arrow is clicked
        binding.arrowIcon.setOnClickListener({ v -> binding.questionText.performClick() })
        // null means no choice has been made yet. The three branches below cover null, true and
        // false, so one of them runs on every bind and resets both buttons on a reused holder.
        val isLiked: Boolean? = items?.get(position)?.isLiked

        // Set initial like/dislike UI state
        // null -> never selected, show both buttons
        // true -> user liked, hide like button
        // false -> user disliked, hide dislike button
        if (isLiked == null) {
            // Not selected
            binding.likeButton.visibility = View.VISIBLE
            binding.dislikeButton.visibility = View.VISIBLE
        } else if (isLiked == true) {
            // Liked
            binding.likeButton.visibility = View.GONE
            binding.dislikeButton.visibility = View.VISIBLE
        } else if (isLiked == false) {
            // Disliked
            binding.likeButton.visibility = View.VISIBLE
            binding.dislikeButton.visibility = View.GONE
        }


        // Like button click
        binding.likeButton.setOnClickListener(
            View.OnClickListener { v: View? ->
                //  set state to liked
                items?.get(position)?.isLiked = true

                // notify listener
                listener.onLikeChanged(
                    true,
                    items?.get(position)?.id?.toInt() ?: 0
                )

                // refresh single item
                notifyItemChanged(position)
            }
        )


        // Dislike button click
        binding.dislikeButton.setOnClickListener(
            View.OnClickListener { v: View? ->
                //  set state to disliked
                items?.get(position)?.isLiked = false

                // notify listener
                listener.onLikeChanged(
                    false,
                    items?.get(position)?.id?.toInt() ?: 0
                )

                // refresh single item
                notifyItemChanged(position)
            }
        )
    }

    /**
     * A null flag counts as false, so null becomes true and expands the row, and true becomes
     * false and collapses it. notifyItemChanged rebinds only this row, so other expanded rows stay
     * open.
     */
    private fun toggleExpanded(position: Int, view: View) {
        items?.get(position)?.isExpanded =
            !(items?.get(position)?.isExpanded ?: false)

        notifyItemChanged(position)
    }
}
