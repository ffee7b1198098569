/*
 * Shows a list of type labels with one highlighted as selected, starting with the first. bindItem
 * styles each label by comparing its position with selectedPosition. A tap stores the new
 * position, tells OnItemSelectedListener and rebinds every row, which clears the old highlight.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.res.ColorRes
import app.res.DrawableRes
import app.res.StyleIds
import app.ui.binding.TypeItemBinding

class TypeListAdapter(
    private val context: Context,
    private val types: List<String>,
    private val listener: OnItemSelectedListener,
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Index of the highlighted row. Before any tap, 0 highlights the first entry; with an empty
     * list, nothing matches.
     */
    private var selectedPosition = 0

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    class TypeViewHolder(val binding: TypeItemBinding) : ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val binding = TypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TypeViewHolder(binding)
    }

    private fun bindItem(
        holder: TypeViewHolder,
        position: Int,
    ) {
        val type = types[position]
        val binding = holder.binding

        // Both branches set background, text appearance and colour, so a reused row never keeps an
        // earlier highlight.
        if (selectedPosition == position) {
            binding.label.setBackgroundResource(DrawableRes.selectedBackground)
            TextViewCompat.setTextAppearance(binding.label, StyleIds.selectedStyle)

            // The colour is set after setTextAppearance so that it overrides any colour the style
            // applies.
            binding.label.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorRes.selectedColor,
                ),
            )
        } else {
            binding.label.setBackgroundResource(DrawableRes.background)
            TextViewCompat.setTextAppearance(binding.label, StyleIds.style)
            binding.label.setTextColor(ContextCompat.getColor(context, ColorRes.color))
        }

        binding.label.text = type

        holder.itemView.setOnClickListener {
            onItemClick(holder, it)
        }
    }

    override fun getItemCount(): Int = types.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        bindItem(holder as TypeViewHolder, position)
    }

    private fun onItemClick(
        holder: TypeViewHolder,
        view: View,
    ) {
        // The position is read at tap time. notifyDataSetChanged then rebinds all rows, so the
        // previously selected row is restyled as well.
        selectedPosition = holder.adapterPosition
        listener.onItemSelected(selectedPosition)
        notifyDataSetChanged()
    }
}
