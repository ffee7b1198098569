/*
 * Shows a read-only list of DataDetailsVal records in a RecyclerView, one row per record, each row
 * built from DetailsItemBinding. onCreateViewHolder inflates a row and onBindViewHolder fills it
 * from the item at that position with the field name, the entered value and a status icon. The row
 * count follows the size of the list passed in.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.ui.binding.DetailsItemBinding
import com.valnoria.safedrink.subscriptionrentproduct.data.DataDetailsVal

class DetailsAdapter(
    private val context: Context?,
    private val items: List<DataDetailsVal>
) :
    RecyclerView.Adapter<DetailsAdapter.DetailsViewHolder>() {
    private val currentContext: Context? = context

    class DetailsViewHolder(
        val binding: DetailsItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailsViewHolder {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself; parent is still
         * passed so the row gets layout params from it.
         */
        val binding =
            DetailsItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return DetailsViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Binding indexes items directly, so valid positions run from 0 to size minus 1, and an
        // empty list shows no rows.
        return items.size
    }

    override fun onBindViewHolder(
        holder: DetailsViewHolder,
        position: Int
    ) {

        // Get current item from list based on adapter position
        val detail = items[position]


        // Set "field" name in TextView
        holder.binding.fieldText.text = detail.field

        // Set user input value in TextView
        holder.binding.inputText.text = detail.input

        // Set valid or invalid icon based on validation value
        if (detail.isValid == true) {
            // isValid is compared with true, so both false and null choose the invalid icon.
            holder.binding.statusIcon.setImageResource(
                DrawableRes.validIcon
            )
        } else {
            holder.binding.statusIcon.setImageResource(
                DrawableRes.invalidIcon
            )
        }
    }
}
