/*
 * Builds and shows a new bottom sheet on each call to show. It inflates the duration layout, fills
 * the amount line from planAmount through a format string, and lists the prices in a vertical
 * RecyclerView driven by PriceAdapter. The adapter also receives the dialog and
 * RecyclerView.NO_POSITION as its starting position, and row selections reach the caller's
 * listener through the adapter's callback.
 */
package dialog

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PriceAdapter
import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valnoria.safedrink.dorlaZo.data.PriceItem

/**
 * The change-plan screen's duration sheet: the chosen plan's prices, one row per duration. A tap
 * reports the row's total price, validity, price per month and duration and closes the sheet.
 */
class PlanDurationDialog(
    private val activity: Activity,
    private val planAmount: String,
    private val prices: List<PriceItem>,
) {
    interface PlanDurationListener {
        fun onDurationSelected(finalPrice: String, setValidity: String, pricePerMonth: String, duration: String)
    }

    fun show(listener: PlanDurationListener) {
        val dialog = BottomSheetDialog(activity, StyleIds.BottomSheetDialogTheme)
        // Inflated with a null root, so layout_ attributes on the layout's root view are not
        // applied; setContentView below attaches the view to the sheet.
        val view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_plan_duration, null)
        view.findViewById<TextView>(ViewIds.planDurationAmount).text =
            activity.getString(StringRes.planDurationAmount, planAmount)
        val list = view.findViewById<RecyclerView>(ViewIds.planDurationList)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = PriceAdapter(prices, object : PriceAdapter.OnPriceSelectedListener {
            override fun onPriceSelected(price: PriceItem?) {
                // A null row is ignored and the listener is not called. Null price, validity and
                // per-month fields are passed as empty strings, while duration is passed
                // unchanged.
                if (price == null) return
                listener.onDurationSelected(price.price.orEmpty(), price.validity.orEmpty(),
                    price.pricePerMonth.orEmpty(), price.duration)
            }
        }, RecyclerView.NO_POSITION, dialog)
        dialog.setContentView(view)
        dialog.show()
    }
}
