/*
 * Shows a list of coupon cards and reports a chosen coupon's code and amount through
 * OnCouponSelectedListener. Each bind fills three text views from the CouponListItem at that
 * position. When the description contains the code, the description is restyled with custom
 * typefaces so the code stands out. A null item list gives zero rows.
 */
package app.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.CustomTypefaceSpan
import app.res.FontIds
import app.ui.binding.CardItemBinding2
import com.valnoria.safedrink.subscriptionrentproduct.data.CouponListItem

/**
 * The list may be null, and every lookup uses a safe call, so a null list or item leaves the text
 * views with null text.
 */
class CouponAdapter(
    private val items: List<CouponListItem>?,
    private val listener: OnCouponSelectedListener,
    private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class CouponViewHolder(val binding: CardItemBinding2) : RecyclerView.ViewHolder(binding.root)

    interface OnCouponSelectedListener {
        /**
         * Called from the textSecond click with the code and amount of the item bound to that row;
         * either may be null when the list or the item is.
         */
        fun onCouponSelected(coupon: String?, amount: String?)
    }

    fun bindItem(holder: CouponViewHolder, position: Int) {
        with(holder.binding) {
            textFourth.text = items?.get(position)?.code
            textFifth.text = items?.get(position)?.shortDescription
            textThird.text = items?.get(position)?.description

            // These are read back from the views rather than from the item, so a null code or
            // description arrives here as the empty text a TextView holds after being set to null.
            val text: CharSequence = textThird.text
            val code: CharSequence = textFourth.text

            // An empty code counts as contained, which gives codeStart and codeEnd of 0 and a
            // zero-width black span.
            if (text.contains(code)) {
                val spannableString = SpannableStringBuilder(text)

                // Both fonts need a non-null context. When either one is null the spans are skipped.
                val blackTypeface = context?.let {
                    ResourcesCompat.getFont(it, FontIds.couponCodeFont)
                }
                val mediumTypeface =
                    context?.let { ResourcesCompat.getFont(it, FontIds.couponTextFont) }

                // Offsets follow where the code is found in the text: medium before the code,
                // black over the code, and medium from the end of the code to the end.
                val codeStart = text.indexOf(code.toString())
                // Only the first occurrence is used. For description "Use SAVE10 now" and code
                // "SAVE10", codeStart is 4 and codeEnd 10, so medium covers 0 to 4, black 4 to 10
                // and medium 10 to 14.
                val codeEnd = codeStart + code.length
                if (mediumTypeface != null && blackTypeface != null) {
                    spannableString.setSpan(
                        CustomTypefaceSpan("", mediumTypeface),
                        0,
                        codeStart,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        CustomTypefaceSpan("", blackTypeface),
                        codeStart,
                        codeEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        CustomTypefaceSpan("", mediumTypeface),
                        codeEnd,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }


                // Set the SpannableStringBuilder to TextView
                textThird.text = spannableString
            } else {
                // Without the code in the description, the whole view gets the text font instead
                // of spans; with a null context the typeface set here is null.
                val typeface =
                    context?.let { ResourcesCompat.getFont(it, FontIds.couponTextFont) }
                textThird.typeface = typeface
            }
            // The click reads the position captured at bind time, not the holder's current adapter
            // position.
            textSecond.setOnClickListener {
                listener.onCouponSelected(
                    items?.get(position)?.code,
                    items?.get(position)?.amount
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val binding =
            CardItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                return CouponViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only CouponViewHolder is handled; any other holder type is left unbound.
        when (holder) {
            is CouponViewHolder -> bindItem(holder, position)
        }
    }


}
