/*
 * Decodes the product list that arrives as Json text in the arguments, picks one product by
 * position, and fills in the title, the deposit line and one clickable row per plan. Tapping a row
 * stores the plan's RTO flag in the activity-scoped model and navigates on with the same Json and
 * both indices. If decoding fails or no product sits at that position, the layout stays as
 * inflated.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.network.AppHelper
import app.network.BannerAdapter
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.valnoria.safedrink.subscriptionrentproduct.data.ProductListNewResponse
import kotlinx.serialization.json.Json

/**
 * The product screen OurProductFragment opens (selectedProductDestination; args product_type,
 * productlist, subdatalist, position): the chosen product's plans, one row each; tapping a plan
 * opens the plan review (PaymentReviewFragment) with that product and plan.
 */
class ProductDetailFragment : Fragment() {

    /**
     * Scoped to the activity, so the flag set here stays visible to other fragments of the same
     * activity.
     */
    private val paymentViewModel: BannerAdapter by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.product_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val productListJson = arguments?.getString("productlist").orEmpty()
        // getInt already gives 0 for a missing key; the elvis only covers a fragment with no
        // arguments at all.
        val position = arguments?.getInt("position") ?: 0
        // A missing argument becomes an empty string, which fails to decode; runCatching turns
        // that failure into null.
        val response = runCatching { Json.decodeFromString(ProductListNewResponse.serializer(), productListJson) }.getOrNull()
        // Returns early if decoding failed, the list is absent, the position is out of range or
        // the entry is null.
        val product = response?.data?.productList?.getOrNull(position) ?: return
        val currency = getString(StringRes.currency_symbol)

        view.findViewById<TextView>(ViewIds.product_detail_title).text = product.title
        view.findViewById<TextView>(ViewIds.product_detail_deposit).text =
            "Refundable deposit $currency${product.depositAmount}"
        val planRows = view.findViewById<LinearLayout>(ViewIds.product_detail_plans)
        // planIndex also counts skipped null plans, so the index sent on matches the plan's place
        // in the decoded list.
        product.plans.orEmpty().forEachIndexed { planIndex, plan ->
            if (plan == null) return@forEachIndexed
            val row = TextView(requireContext())
            row.setPadding(0, 24, 0, 24)
            // Shows the monthly price of the last priceArray entry, else plan.amount; for entries
            // of 599 and then 449 the row reads "from <currency>449/month".
            row.text = "${plan.planName} · ${plan.liters} ltrs/month · from $currency${plan.priceArray?.lastOrNull()?.pricePerMonth ?: plan.amount}/month"
            row.setOnClickListener {
                paymentViewModel.setRtoEnabled(plan.isRTOEnabled)
                val oneMonth = plan.priceArray?.firstOrNull { it.duration == "1" }
                val bundle = Bundle().apply {
                    putString("productlist", productListJson)
                    putInt("productPosition", position)
                    putInt("productSubPostion", planIndex)
                    putString("planName", plan.planName)
                    // The offer amount comes from the entry whose duration is exactly "1", falling
                    // back to plan.amount; the deposit prefers the plan's own value over the
                    // product's.
                    putString("amountWithOffer", oneMonth?.totalAmountWithOffer ?: plan.amount)
                    putString("depositAmount", plan.depositAmount ?: product.depositAmount)
                    putString("userAddress", "")
                    putString("IsInstallationAddressVisible", "")
                    putString("AdditionalMonth", "")
                }
                // Without this check, a second tap after leaving this destination would call an
                // action that the current destination does not have.
                if (findNavController().currentDestination?.id == ViewIds.selectedProductDestination) {
                    findNavController().navigate(ViewIds.action_selectedProduct_to_paymentFragment, bundle, AppHelper.buildSettings())
                }
            }
            planRows.addView(row)
        }
    }
}
