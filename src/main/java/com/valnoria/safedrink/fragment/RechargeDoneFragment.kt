/*
 * Shows a recharge receipt. The transaction id and amounts are read from the fragment arguments in
 * onCreateView, and onViewCreated writes them into the binding's text fields, hiding the coupon
 * row when no coupon was given. It also observes the banner list from an activity-scoped view
 * model and loads the banner for this screen with Glide, or hides the icon if there is none.
 * Tapping the banner opens a navigation destination, while nameText and titleText both pop the
 * back stack to one shared destination.
 */
package com.valnoria.safedrink.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.network.BannerAdapter
import app.res.StringRes
import app.res.ViewIds
import app.ui.binding.DetailBinding
import com.bumptech.glide.Glide

class RechargeDoneFragment : Fragment() {
    /**
     * Empty defaults mean a missing argument shows as blank text rather than null.
     */
    private var transactionId: String = ""
    private var rechargeAmount: String = ""
    private var couponAmount: String = ""
    private var totalPaid: String = ""
    lateinit var binding: DetailBinding
    private val viewModel: BannerAdapter by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DetailBinding.inflate(layoutInflater, container, false)
        // These fields are filled before onViewCreated reads them.
        arguments?.let {
            transactionId = it.getString("transactionId")?:""
            rechargeAmount = it.getString("rechargeAmount")?:""
            couponAmount = it.getString("couponAmount")?:""
            totalPaid = it.getString("totalPaid")?:""
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.valueTextF.setText(transactionId)
        binding.valueTextC.setText(resources.getString(StringRes.currencySymbol)+rechargeAmount)
        // An empty coupon means no discount, so the total equals the recharge amount.
        if (couponAmount.isEmpty()){
            binding.infoRow.visibility = View.GONE
            binding.valueTextE.setText(
                resources.getString(
                    StringRes.currencySymbol
                ) + rechargeAmount
            )
        }else{
            // For the paid total below, both strings must be whole numbers, or toInt throws. For
            // example, "100" and "20" show the currency symbol followed by 80.
            binding.valueTextA.setText("-"+resources.getString(StringRes.currencySymbol)+couponAmount)
            binding.infoRow.visibility = View.VISIBLE
            // Amount actually paid is the recharge amount minus the coupon discount
            binding.valueTextE.setText(resources.getString(StringRes.currencySymbol)+ (rechargeAmount.toInt() -couponAmount.toInt()))
        }
        binding.nameText.setOnClickListener { onBackClicked() }
        binding.titleText.setOnClickListener { onDoneClicked() }
        // Tied to the view lifecycle, and it runs again on every new banner list.
        viewModel.getDynamicBanners().observe(viewLifecycleOwner) { list ->
            // Banner configured for the payment success screen, if any
            val banner=list?.find {
                it?.screen=="paymentsuccessful"
            }
            val url=banner?.bannerImageUrl
            if (!url.isNullOrBlank()) {
                binding.actionIcon.visibility = View.VISIBLE
                Glide.with(requireContext())
                    .load(url)
                    .into(binding.actionIcon)
            } else {
                binding.actionIcon.visibility = View.GONE
            }
            // The listener is set on every update, even when the icon is hidden.
            binding.actionIcon.setOnClickListener { onActionClicked() }

        }
    }

    private fun onActionClicked() {
        this@RechargeDoneFragment.findNavController()
            .navigate(ViewIds.bannerDestination)
    }

    private fun onBackClicked(){
        // Passing inclusive = false keeps backDestination itself on the stack.
        this@RechargeDoneFragment.findNavController().popBackStack(ViewIds.backDestination,inclusive = false)
    }
    /**
     * Goes to the same place as onBackClicked.
     */
    private fun onDoneClicked(){
        this@RechargeDoneFragment.findNavController().popBackStack(ViewIds.backDestination,inclusive = false)
    }
}
