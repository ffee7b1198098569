/*
 * Shows the price options of the current plan and passes a chosen price to the plan summary
 * screen. When the view is created, it asks RechargeViewModel to load and observes the recharge
 * results. A successful response stores planId and planName, reports them, and fills the list with
 * prices sorted by duration. PriceAdapter calls back onPriceSelected, which reuses the stored
 * planId and planName in its reports and navigation bundle, so a row pick depends on an earlier
 * successful load.
 */
package com.valnoria.safedrink.dorlaZo.view

import app.dorlazo.adapter.PriceAdapter
import analytics.events.AnalyticsTracker
import analytics.events.ShareHelper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.dorlaZo.data.PriceItem
import com.valnoria.safedrink.dorlaZo.data.DorlaZoModelResponse
import app.ui.binding.ListBinding
import app.dialog.LoadingOverlay
import app.network.ApiResult
import app.network.AppHelper
import repository.AppRepository
import app.res.ViewIds
import viewmodel.RechargeViewModel

class DorlaZoFragment : Fragment(), PriceAdapter.PriceSelectListener {

    /**
     * Set in onAttach; many calls cast it to Activity, so the fragment relies on an activity host.
     */
    var mContext: Context? = null
        private set
    lateinit var binding: ListBinding
    private lateinit var rechargeViewModel: RechargeViewModel
    var planId = ""
    var planName = ""
    private var selectedAmount = ""

    /**
     * Built on first use and stays null if first touched before onAttach sets mContext.
     */
    private val database by lazy { mContext?.let { SettingsRepository(it) } }
    private val loadingDialog by lazy { LoadingOverlay(mContext as Activity) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ListBinding.inflate(inflater, container, false)
        val repository = AppRepository()
        // The factory gets the application and a new AppRepository; scoping the provider to this
        // fragment ties the view model to it.
        val factory = RechargeViewModel.ViewModelFactory((mContext as Activity).application, repository)
        rechargeViewModel = ViewModelProvider(this, factory)[RechargeViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker(mContext as Activity).trackScreenView(database?.isRegistered())
        observeRechargeState()

        val city = arguments?.getString("city", "") ?: ""
        // getString with a default returns "" for a missing key, so the device name is used only
        // when the fragment has no arguments at all.
        val model = arguments?.getString("model", "") ?: database?.getDeviceName()

        binding.headingText.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.headerBinding.whatsAppButton.isVisible = AppHelper.hasStoredContact(mContext)

        binding.headerBinding.whatsAppButton.setOnClickListener {
            AppHelper.openWhatsApp(mContext)
        }
    }

    private fun observeRechargeState() {
        // Loading starts before the observer attaches; observing with viewLifecycleOwner removes
        // the observer when the view is destroyed.
        rechargeViewModel.loadRecharge()
        // Events whose getContent() returns null are skipped.
        rechargeViewModel.recharge.observe(viewLifecycleOwner) { event ->
            event.getContent()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data as DorlaZoModelResponse?
                        if (response?.status == true) {
                            // A missing ID or name becomes the text "null" through toString(), and
                            // these values are kept for later row picks.
                            planId = response.data?.currentplans?.planId.toString()
                            planName = response.data?.currentplans?.planName.toString()
                            ShareHelper().sendRechargeDetails(
                                database?.isRegistered(), mContext as Activity,
                                database?.getImageUrl().toString(), planId
                            )

                            AnalyticsTracker(mContext as Activity).trackPlanPurchase(
                                database?.isRegistered(), mContext as Activity,
                                planName, planId
                            )
                            val amount = response.data?.currentplans?.amount
                            // Sorts by numeric duration, largest first: durations "3", "12", "6"
                            // give 12, 6, 3, and null durations come last.
                            val priceList = response.data?.currentplans?.price?.sortedByDescending { it?.duration?.toInt() }
                            showPlans(amount, priceList)
                        } else {
                            // A 401 status logs the user out; any other failure shows the server
                            // message.
                            if (response?.statusCode == 401) {
                                AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                            } else {
                                Toast.makeText(mContext, response?.message, Toast.LENGTH_SHORT).show()
                            }

                        }
                        // Hidden after every success result, whether the status was true or not.
                        loadingDialog.hide()
                    }
                    is ApiResult.Empty -> {
                        // An Empty result shows the waiting overlay; Loading changes nothing.
                        loadingDialog.showMessage("Please wait...")
                    }
                    is ApiResult.Error -> {
                        loadingDialog.hide()
                        result.message?.let {
                            Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    private fun showPlans(amount: String?, priceList: List<PriceItem?>?) {
        binding.bodyLayout.visibility = View.VISIBLE
        binding.entryList.layoutManager = LinearLayoutManager(mContext)
        // Passing this fragment as the listener sends row clicks to onPriceSelected.
        binding.entryList.adapter = PriceAdapter(amount!!.toInt(), mContext, priceList, this@DorlaZoFragment)
    }

    override fun onPriceSelected(item: PriceItem?, position: Int) {
        // The duration text fills both planDuration and planDurationNum and falls back to an empty
        // string.
        val price = item?.duration ?: ""
        // Holds the clicked row's position, so position 2 is sent as 2 in both reports and as 2.0
        // for the bundle's amount.
        selectedAmount = position.toString()
        Log.e("livpurelogs", "onClickPlan: $price")
        ShareHelper().sendPlanSelection(
            database?.isRegistered(), mContext as Activity, database?.getImageUrl().toString(),
            planId, price, selectedAmount.toInt(), selectedAmount.toInt()
        )
        AnalyticsTracker(mContext as Activity).trackPlanRenewal(
            database?.isRegistered(), mContext as Activity,
            planName, planId, price, selectedAmount.toInt(), selectedAmount.toInt()
        )
        Log.e("livpurelogs", "onClickPlan: $planId")
        val bundle = Bundle().apply {
            putDouble("amount", selectedAmount.toDouble())
            putString("business_type", "WAAS")
            putString("serial_no", "")
            putString("planDuration", price)
            putString("planDurationNum", price)
            putString("planId", planId)
            putString("planName", planName)
            putString("city", database?.getPincode())
            putString("modelName", planName)
            // Falls back to 0.0 when the item or its pricePerMonth is null.
            putDouble("pricePerMonth", item?.pricePerMonth?.toDouble() ?: 0.0)
            putBoolean("autoPayCheck", false)
            putBoolean("dataSet", false)
            putBoolean("isDurationSelected", true)
        }
        // The bundle carries the plan details to the summary screen, using the navigation options
        // from AppHelper.buildSettings().
        findNavController().navigate(ViewIds.planSummaryFragment, bundle, AppHelper.buildSettings())
    }
}
