/*
 * Displays a list of strings, one TextRowBinding row each, with no click handling or stored state.
 * A null list yields zero rows.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextRowBinding

class TextListAdapter(private val texts: List<String?>?) :
    RecyclerView.Adapter<TextListAdapter.TextViewHolder>() {

    class TextViewHolder(val binding: TextRowBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    // Inflates the layout XML and creates the ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val binding = TextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextViewHolder(binding)
    }

    override fun getItemCount(): Int = texts?.size ?: 0

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // A null entry sets null text, which empties a recycled row rather than leaving its
        // previous string.
        holder.binding.text.text = texts?.get(position)
    }
}
