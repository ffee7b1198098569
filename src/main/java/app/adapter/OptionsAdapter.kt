/*
 * Shows answer options for a question as single-choice rows. Tapping a row rewrites isSelect on
 * every OptionsTitle so that only the tapped index is true, then rebinds all rows. bindItem reads
 * isSelect to pick the icon, color and font. The selection lives in the items themselves, so the
 * list's owner sees it. A selected row also changes the background of the enclosing question
 * layout.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.DrawableRes
import app.res.FontIds
import app.res.StyleIds
import app.ui.binding.OptionItemBinding
import app.ui.binding.QuestionsLayoutBinding
import com.valnoria.safedrink.subscriptionrentproduct.data.OptionsTitle

/**
 * binding is the surrounding QuestionsLayoutBinding, not a row binding; only its container is
 * touched.
 */
class OptionsAdapter(
    private val items: List<OptionsTitle>?,
    private val context: Context?,
    private val binding: QuestionsLayoutBinding
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedPosition = -1

    class OptionsViewHolder(val binding: OptionItemBinding) : RecyclerView.ViewHolder(binding.root)


    fun bindItem(holder: OptionsViewHolder, position: Int) {
        val binding = holder.binding
        val item = items?.get(position)
        with(binding) {
            title.text = item?.title
            title.setOnClickListener {

                // Clearing and setting in one pass keeps at most one option selected. With a null
                // list the click only triggers the rebind.
                items?.forEachIndexed { index, optionsTitle ->
                    optionsTitle.isSelect = index == position
                }
                notifyDataSetChanged()

            }
            if (item?.isSelect == true) {
                // Sets the background of the outer question container, not of this row.
                this@OptionsAdapter.binding.container.setBackgroundResource(DrawableRes.optionSelectedBackground)
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.optionCheckedIcon, 0, 0, 0)
                context?.let {
                    val color = ContextCompat.getColor(context, ColorRes.optionSelectedText)
                    title.setTextColor(color)
                    val typeface = ResourcesCompat.getFont(context, FontIds.optionSelectedFont)
                    title.typeface = typeface
                }
            } else {
                // Views are recycled, so this branch resets the icon and color. The text
                // appearance applied after the color replaces the font, and replaces the color too
                // if the style defines one.
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.optionUncheckedIcon, 0, 0, 0)
                context?.let {
                    val color = ContextCompat.getColor(context, ColorRes.optionText)
                    title.setTextColor(color)
                    TextViewCompat.setTextAppearance(title, StyleIds.optionTextAppearance)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
        val binding =
            OptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionsViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only OptionsViewHolder is handled; other holder types are left unbound.
        when (holder) {
            is OptionsViewHolder -> bindItem(holder, position)
        }
    }
}
