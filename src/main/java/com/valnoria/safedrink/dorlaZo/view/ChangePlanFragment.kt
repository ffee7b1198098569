/*
 * Shows the user's current water plan, a list of other plans and an optional holiday plan, and
 * sends a chosen plan to the payment screen. onCreateView builds the RechargeViewModel and reads
 * water limit and remaining water. onViewCreated starts observing the recharge result, which
 * bindPlanDetails turns into labels, the plan adapter and the holiday section. Picking a plan in
 * the adapter calls onPlanSelected, whose duration dialog fills a Bundle and, after a short delay,
 * reaches navigateToPayment. The holiday section builds its own Bundle and navigates at once, and
 * mContext, set in onAttach, is cast to Activity throughout.
 */
package com.valnoria.safedrink.dorlaZo.view

import app.dorlazo.adapter.PlanAdapter
import analytics.events.AnalyticsTracker
import analytics.events.ShareHelper
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.dorlaZo.data.Currentplans
import com.valnoria.safedrink.dorlaZo.data.HolidayPlan
import com.valnoria.safedrink.dorlaZo.data.PlansItem as PlanX
import com.valnoria.safedrink.dorlaZo.data.PriceItem as PriceModel
import app.ui.binding.ListScreenBinding2
import dialog.PlanDurationDialog
import app.network.ApiResult
import app.network.AppHelper
import repository.AppRepository
import app.res.StringRes
import app.res.ViewIds
import viewmodel.RechargeViewModel

class ChangePlanFragment : Fragment(), PlanAdapter.PlanSelectListener {

    /**
     * Holds the validity text from the duration dialog; it is cleared in onResume, so the holiday
     * path, which never sets it, reports an empty duration to analytics.
     */
    var planDuration: String = ""
    var planDurationNum: String = ""
    lateinit var binding: ListScreenBinding2
    private lateinit var rechargeViewModel: RechargeViewModel
    private var planAdapter: PlanAdapter? = null
    private var holidayPlan: HolidayPlan? = null
    private var currentPlanId: String = ""
    private var selectedPlanId: String = ""
    private var selectedPlanAmount: String = ""
    var city: String = ""
        private set
    var modelName: String = ""
        private set
    private var planName: String = ""
    private var waterLimit: Int = 0
    private var remainingWater: Int = 0

    /**
     * Lazy caches its first result, null included, so if this is first read before onAttach sets
     * mContext it stays null for the life of the fragment.
     */
    private val dbHelper by lazy { mContext?.let { SettingsRepository(it) } }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    var mContext: Context? = null
        private set


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = ListScreenBinding2.inflate(inflater, container, false)

        val repository = AppRepository()
        val factory = RechargeViewModel.ViewModelFactory(
            (mContext as Activity).application,
            repository
        )
        rechargeViewModel = ViewModelProvider(this, factory).get(RechargeViewModel::class.java)


        // Extract arguments
        val waterLimitStr = arguments?.getString("WaterLimit", "0")
        // getString returns the default "0" when the key is missing, so the sensor fallback is
        // used only when there are no arguments or the value is an empty string; a missing key
        // gives 0, and a non-numeric string makes toInt throw.
        waterLimit = if (!waterLimitStr.isNullOrEmpty()) waterLimitStr.toInt() else (dbHelper?.sensorValue ?: 0)

        val remainingWaterStr = arguments?.getString("RemainingWater", "0")
        remainingWater = if (!remainingWaterStr.isNullOrEmpty()) remainingWaterStr.toInt() else (dbHelper?.sensorValue ?: 0)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        planDuration = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so dbHelper can already build from mContext.
        AnalyticsTracker(mContext as Activity).trackScreenView(dbHelper?.isRegistered())

        // Needs rechargeViewModel from onCreateView and the view lifecycle owner, so it must stay
        // after the view exists.
        observeRechargePlans()
        // With no arguments the null result becomes the text "null" through toString.
        city = arguments?.getString("city", "").toString()

        // The device name is used only when there are no arguments at all; with arguments but no
        // key the default empty string is kept.
        modelName = if (arguments?.getString("modelName", "") == null) {
            dbHelper?.getDeviceName().toString()
        } else {
            arguments?.getString("modelName", "")!!
        }

        binding.firstText.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // The holiday section clears any list selection before starting its own payment flow.
        binding.firstSection.setOnClickListener {
            // Deselect the planAdapter
            planAdapter?.setSelectedPosition(RecyclerView.NO_POSITION)
            planAdapter?.notifyDataSetChanged()
        ShareHelper().sendOrderDetails(dbHelper?.isRegistered(),mContext as Activity, dbHelper?.getImageUrl().toString(),holidayPlan?.planId.toString())
            val newBundle = Bundle()
            // takeIf turns an empty list into null, so one check covers both a missing and an
            // empty price list; either way a toast is shown and nothing is sent or navigated.
            val priceItem = holidayPlan?.price?.takeIf { it.isNotEmpty() }
            if (priceItem == null || priceItem.isEmpty()) {
                Toast.makeText(mContext, mContext?.resources?.getString(StringRes.planNotAvailable), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Only the first price entry is used, and the same value fills amount and
            // pricePerMonth; the price is turned into a string and parsed back, so a price of 499
            // becomes 499.0.
            newBundle.putDouble("amount", priceItem?.get(0)?.price.toString().toDouble())
            newBundle.putDouble("pricePerMonth", priceItem?.get(0)?.price.toString().toDouble())
            newBundle.putString("business_type", "WAAS")
            newBundle.putString("serial_no", "")
            newBundle.putString("planDurationNum", priceItem?.get(0)?.duration.toString())
            newBundle.putString("planId", holidayPlan?.planId.toString())
            newBundle.putString("planName", holidayPlan?.planName.toString())
            newBundle.putString("city", city)
            newBundle.putString("modelName", modelName)
            newBundle.putBoolean("autoPayCheck", false)
            newBundle.putBoolean("dataSet", true)
            findNavController().navigate(
                ViewIds.paymentFragment,
                newBundle, AppHelper.buildSettings()
            )

            // Sends the current planDuration, which is empty on this path after onResume.
            AnalyticsTracker(mContext as Activity)
                .trackPaymentStart(
                    dbHelper?.isRegistered(),
                    priceItem?.get(0)?.price.toString(),
                    planDuration,
                    holidayPlan?.planId.toString(),
                    "",
                    "",
                    " Payment Gateway Launch","", "", "", ""
                )

            // Here the duration is the fixed text "28 days" and the price is parsed with toInt for
            // both amount fields.
            ShareHelper().sendPlanDetails(
                dbHelper?.isRegistered(), mContext as Activity, imeiNo = dbHelper?.getImageUrl()
                    .toString(),
                holidayPlan?.planId.toString(), "28 days", priceItem?.get(0)?.price.toString()
                    .toInt(),
                priceItem?.get(0)?.price.toString()
                    .toInt()
            )

            ShareHelper().sendPaymentDetails(
                imeiNo = dbHelper?.getImageUrl().toString(),
                planId = holidayPlan?.planId.toString(),
                price = priceItem?.get(0)?.price.toString(),
                totalPrice = priceItem?.get(0)?.price.toString()
                    .toInt(),
                planDuration = planDuration
            )

        }

        // Show contact item if available
        if (AppHelper.hasStoredContact(mContext)) {
            // The contact button is shown only when a contact is stored; its click handler is
            // attached either way.
            binding.imageContainer.whatsAppButton.visibility = View.VISIBLE
        } else {
            binding.imageContainer.whatsAppButton.visibility = View.GONE
        }

        binding.imageContainer.whatsAppButton.setOnClickListener {
            AppHelper.openWhatsApp(mContext)
        }

        // For this brand label the secondText line is hidden on every bind.
        if (dbHelper?.getBrandLabel() == "CC"){
            binding.secondText.visibility=View.GONE
        }

    }

    /**
     * Parses an ISO-8601 timestamp with zone, moves the same instant into the Asia/Kolkata zone
     * and prints day/month/year, so a time late in the UTC evening can show as the next calendar
     * day. Blank or unparseable input returns null, which leaves the label empty.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun formatBillingDate(input: String?): String? {
        if (input.isNullOrBlank()) return null
        return try {
            val utcZoned = java.time.ZonedDateTime.parse(input)  // parse ISO format
            val istZone = java.time.ZoneId.of("Asia/Kolkata")     // convert to IST
            val istZoned = utcZoned.withZoneSameInstant(istZone)
            val formatter = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy") // format
            istZoned.format(formatter)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


        /**
         * Starts the load and then observes; each result comes wrapped in an event, and when
         * getContentIfNotHandled gives null the whole branch is skipped. A successful response
         * binds only when status is true, a 401 status logs the user out, and any other status
         * shows the server message.
         */
        private fun observeRechargePlans() {
        rechargeViewModel.loadRecharge()
        rechargeViewModel.recharge.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data
                        val data = response?.data
                        if (response?.status == true) {
                            bindPlanDetails(
                                plan = data?.currentplans,
                                plans = data?.plans,
                                holidayPlan = data?.holidayPlan
                            )
                        } else if (response?.statusCode == 401) {
                            AppHelper.logoutUser(
                                mContext as Activity,
                                mContext as Activity
                            )
                        } else {
                            Toast.makeText(mContext, response?.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let {

                            Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Loading -> {}
                    is ApiResult.Empty -> {}
                }
            }
        }
    }

    private fun bindPlanDetails(

        plan: Currentplans?,

        plans: List<PlanX?>?,

        holidayPlan: HolidayPlan?

    ) {
        // The adapter is built only when dbHelper exists; otherwise the list gets a null adapter
        // and shows nothing.
        planAdapter = dbHelper?.let { PlanAdapter(mContext, plans, it, this) }


        // A null planId is stored as the text "null".
        currentPlanId = plan?.planId.toString()
        binding.thirdText.text = formatBillingDate(plan?.billingEndDate)
        binding.fourthText.text = plan?.planName
        binding.eighthText.text = mContext?.resources?.getString(StringRes.planAmountLabel) + " " + plan?.amount
        // The rate line is written only for a non-empty rate; otherwise it keeps its layout text.
        if (plan?.rateperliter != "" && plan?.rateperliter != null) {
            binding.seventhText.text = "*Additional usage @ ${plan?.rateperliter}/Litre"
        }
          // Uses the limit and remaining values read in onCreateView.
          binding.sixthText.text = "$remainingWater Liters water left of $waterLimit"
        binding.container.visibility = View.VISIBLE
        binding.recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        binding.recyclerView.adapter = planAdapter

        // The plan is kept in the field read by the holiday click handler only when it has a
        // non-empty price list; otherwise the section is hidden and the field keeps its earlier
        // value.
        if (holidayPlan != null && (holidayPlan.price?.isEmpty() == false)) {
            this.holidayPlan = holidayPlan
            binding.ninthText.text = holidayPlan.planName ?: "Holiday Plan"
            binding.firstSection.visibility = View.VISIBLE
            binding.tenthText.text =
                resources?.getString(StringRes.holidayPlanAmountLabel) + holidayPlan.amount
        } else {
            binding.firstSection.visibility = View.GONE
        }

        // For these plan ids the usage and rate lines are replaced by an unlimited label; this
        // runs after sixthText is set above, so it overrides that text.
        if (listOf("84", "85", "86", "87").contains(plan?.planId.toString())) {
            binding.seventhText.visibility = View.GONE
            binding.sixthText.text = "Unlimited ltrs"
            binding.secondText.visibility = View.GONE
        }

        // The nullable equals is false for a null id, so only an exact "52" shows the summary and
        // changes the secondText label.
        if (plan?.planId.equals("52")) {
            binding.summaryText.visibility = View.VISIBLE
            binding.secondText.text = "Resume water supply?"
            binding.fifthText.visibility = View.VISIBLE
        }
    }

    /**
     * Called by the adapter when a plan is picked. The dialog opens only when a price list is
     * given, and the purchase analytics at the end runs right after show returns, whether or not a
     * list was given.
     */
    override fun onPlanSelected(
        planId: String,
        planAmount: String,
        pricePerMonth: List<PriceModel>?,
        planName: String?
    ) {
        if (planName != null) {
            this.planName = planName
        }
        pricePerMonth?.let { list ->
            selectedPlanId = planId
            PlanDurationDialog(mContext as Activity, planAmount, list).show(object :
                PlanDurationDialog.PlanDurationListener {
                override fun onDurationSelected(
                    finalPrice: String,
                    setValidity: String,
                    pricePerMonth: String,
                    duration: String
                ) {
                    // The duration number is stored even when the validity is empty and the flow
                    // stops.
                    planDuration = setValidity
                    this@ChangePlanFragment.planDurationNum = duration

                    if (planDuration == "") {
                        Toast.makeText(
                            mContext,
                            "Please Select Plan Duration",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    if (planAmount == "") {
                        Toast.makeText(
                            mContext,
                            mContext?.resources?.getString(StringRes.planNotAvailable),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // Navigating only from this destination stops a repeated callback from pushing
                    // the payment screen again after the user has left.
                    if (findNavController().currentDestination?.id == ViewIds.changePlanFragment) {
                        ShareHelper().sendPaymentDetails(
                            imeiNo = dbHelper?.getImageUrl().toString(),
                            planId = planId,
                            price = planAmount,
                            totalPrice = planAmount.toInt(),
                            planDuration = planDuration
                        )

                        val newBundle = Bundle().apply {
                            // finalPrice and pricePerMonth are parsed as doubles, while planAmount
                            // was parsed with toInt for totalPrice above.
                            putDouble("amount", finalPrice.toDouble())
                            putDouble("pricePerMonth", pricePerMonth.toDouble())
                            putString("business_type", "WAAS")
                            putString("serial_no", "")
                            putString("planDuration", planDuration)
                            putString("planDurationNum",this@ChangePlanFragment.planDurationNum)
                            putString("planId", planId)
                            putString("planName",planName)
                            putString("city", city)
                            putString("modelName", modelName)
                            putBoolean("autoPayCheck", false)
                            putBoolean("dataSet", true)

                        }

                        AnalyticsTracker(mContext as Activity)
                            .trackPaymentStart(
                                dbHelper?.isRegistered(),
                                planAmount,
                                planDuration,
                                planId,
                                "",
                                "",
                                " Payment Gateway Launch","", "", "", ""
                            )
                        // After the 150 ms delay the fragment may be detached or have no view,
                        // where findNavController would throw, so both are checked before
                        // navigating.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (!isAdded || view == null) return@postDelayed

                            navigateToPayment(
                                planName,planId, planAmount, newBundle
                            )

                        }, 150)
                    }
                }
            })
        }

        AnalyticsTracker(mContext as Activity)
            .trackPlanPurchase(dbHelper?.isRegistered(), mContext as Activity, this.planName,
                selectedPlanId)


    }

    /**
     * Logs the plan view with price both as text and as an Int, then checks the destination again,
     * because another navigation could have happened during the delay.
     */
    private fun navigateToPayment(
        planName: String?,
        planid: String,
        price: String,
        bundle: Bundle
    ) {
        AnalyticsTracker(mContext as Activity)
            .trackPlanView(
                dbHelper?.isRegistered(),
                mContext as Activity,
                planName,
                planid,
                price,
                price.toInt(),
                planDuration
            )
        if (findNavController().currentDestination?.id == ViewIds.changePlanFragment) {
            findNavController().navigate(
                ViewIds.paymentFragment,
                bundle, AppHelper.buildSettings()
            )
        }

    }
}
