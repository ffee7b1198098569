/*
 * Builds the payment summary screen for one product plan and works out the amount payable before
 * handing it to checkout. onCreateView reads the navigation arguments and stored values, and
 * decodes the product list JSON. onViewCreated then wires the buttons, sets up the rent-to-own
 * add-on, and calls bindPlanDetails and fetchProfile. Every price change ends in recalculateTotal,
 * which rebuilds planAmount from totalAmount, rentToOwnAmount, referralAmount and couponAmount; a
 * price change is a new duration from the bottom sheet, a coupon confirmed by the server or the
 * add-on toggled. Those fields, along with planId and planDuration, are mutable state shared
 * across the methods, so the order of calls decides which value wins.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import app.adapter.PriceOptionAdapter2
import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.ApplyCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.PriceArrayItemNew
import com.valnoria.safedrink.subscriptionrentproduct.data.ProductListNewResponse
import databinding.PaymentReviewBinding
import app.dialog.LoadingOverlay
import kotlinx.serialization.json.Json
import app.network.ApiResult
import app.network.AppHelper
import app.network.BannerAdapter
import app.network.Logger
import profile.AreaRepository
import profile.ProfileObserver
import app.velrefen.viewmodel.VelreFenViewModel
import repository.RentProductRepository
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds
import app.viewmodel.ProfileViewModel
import app.viewmodel.RegistrationViewModel

/**
 * Implements PriceOptionAdapter2.OnPriceSelectedListener so the duration sheet's adapter can call
 * onPriceSelected with the chosen price entry.
 */
class PaymentReviewFragment : Fragment(), PriceOptionAdapter2.OnPriceSelectedListener{
    /**
     * Parsed from the productlist argument in onCreateView; it stays null if decoding fails, and
     * then every lookup through it yields null.
     */
    private var productListResponse: ProductListNewResponse? = null
    /**
     * productPosition indexes into productList and planSubPosition into that product's plans;
     * List.get throws if either is out of range, so both must match the decoded response.
     */
    private var productPosition: Int = 0
    private var planSubPosition: Int = 0
    /**
     * Assigned in onCreateView; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PaymentReviewBinding
    private var planName: String = ""
    /**
     * Holds either the plan's planId or, while the rent-to-own add-on is selected, its rtoMapId.
     * updateAddOn switches between them, and this value goes to coupon requests, checkout,
     * analytics and setCapacity.
     */
    private var planId: String = ""
    private var pricePerMonth: String = ""
    /**
     * Month count kept as text; "1", "3", "6" and "12" are the values mapped to sheet positions,
     * and it is parsed with toInt wherever a number is needed.
     */
    private var planDuration: String = ""
    private lateinit var productModel: VelreFenViewModel
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Deposit plus rent for the chosen duration, before add-on, referral and coupon.
     * recalculateTotal starts from it and applyCoupon sends it as rechargeAmount.
     */
    private var totalAmount: Int = 0
    private var couponAmount: Int = 0
    private var durationIndex: Int = 0
    /**
     * couponAmount is subtracted only while this flag is true; onPriceSelected clears the flag but
     * leaves couponAmount and couponCode as they were.
     */
    private var couponApplied: Boolean = false

    private var amountWithOffer = ""
    /**
     * Set in onAttach and read wherever a Context is needed; the !! uses and Activity casts assume
     * the fragment is attached to an Activity.
     */
    var hostContext: Context? = null
        private set
    private var depositAmount: String = ""
    private var userAddress = ""
    private var installationAddressVisible = ""
    private var additionalMonth = ""
    private var couponCode: String = ""
    private lateinit var areaViewModel: RegistrationViewModel
    private var referralAmount: String? = null
    private var logTag = "livpurelogs"
    /**
     * Created on first use by casting hostContext, so it must not be touched before onAttach.
     */
    private val loadingDialog by lazy { LoadingOverlay(hostContext as Activity) }
    /**
     * lazy caches its first result: if read while hostContext is still null it stays null for the
     * fragment's life and every database?. call is skipped. Reads start in onCreateView, after
     * onAttach.
     */
    private val database by lazy { hostContext?.let { SettingsRepository(it) } }

    /**
     * rtoPrice times the duration in months, e.g. 150 × 6 = 900; added to planAmount only while
     * the shared view model reports rent-to-own enabled and selected.
     */
    private var rentToOwnAmount = 0

    /**
     * Final payable figure produced by recalculateTotal; sent to checkout and used as the value of
     * the payment-info event.
     */
    private var planAmount: Int = 0
    /**
     * activityViewModels scopes this to the host activity, so its add-on and discount flags are
     * shared with other fragments of that activity.
     */
    private val paymentViewModel: BannerAdapter by activityViewModels()

    /**
     * Sends the pincode both as an AreaRequest and inside a JSON body, then listens on
     * areaViewModel.area. On success with at least one area entry, the first entry's city, state
     * and hub code are saved with the pincode. An empty list saves nothing, and a response without
     * data shows its message instead.
     */
    private fun fetchAreaByPincode(pincode: String?, hubCode: String?) {
        val data = JsonObject().apply {
            addProperty("pincode", pincode)
        }
        areaViewModel.registerArea(
            AreaRequest(
            pincode
        ), data, hubCode.orEmpty())

        areaViewModel.area.observe(viewLifecycleOwner) { event ->
            event.content?.let { resource ->
                when (resource) {
                    is ApiResult.Success -> {
                        resource.data?.let { response ->
                            response.data?.let {
                                // areaDetails must be present whenever data is; the !! throws
                                // otherwise.
                                val areaDetails = it.areaDetails!!
                                if (areaDetails.isNotEmpty()) {
                                    val cityName = areaDetails[0].city.toString()
                                    val state = areaDetails[0].state.toString()
                                    database?.saveSupport(cityName, state,pincode,
                                        areaDetails[0].hubCode
                                    )
                                }
                            } ?: Toast.makeText(
                                hostContext,
                                response.message,
                                Toast.LENGTH_SHORT
                            ).show()

                        }

                    }

                    is ApiResult.Error -> resource.message?.let {
                        Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show()
                    }

                    is ApiResult.Empty -> {
                    }
                    else -> {}
                }
            }
        }

    }

    /**
     * Returns the pricePerMonth text of the first non-null entry whose duration parses to the
     * requested number. It returns null for a null or empty array or when nothing matches.
     * Example: entries for 1, 3 and 6 months with duration 3 return the 3-month entry's price. A
     * duration that is not an integer string makes toInt throw.
     */
    private fun getPricePerMonth(priceArray: List<PriceArrayItemNew?>?, duration: Int): String? {
        if (priceArray.isNullOrEmpty()) return null
        for (item in priceArray) {
            if (item != null && item.duration?.toInt() == duration) {
                Log.e(logTag, "getPricePerMonth: "+item.pricePerMonth)
                return item.pricePerMonth
            }
        }
        return null
    }

    /**
     * Finds the first entry for the duration as getPricePerMonth does, but returns the monthly
     * price times the duration as text: pricePerMonth "499" with duration 3 gives "1497". A
     * matching entry without pricePerMonth yields the text "null"; no match or an empty array
     * gives null. The logged totalAmountWithoutOffer plays no part in the result.
     */
    private fun getTotalRent(
        priceArray: List<PriceArrayItemNew?>?,
        duration: Int,
        referralAmount: String,
    ): String? {
        if (priceArray.isNullOrEmpty()) return null
        for (item in priceArray) {
            if (item != null && item.duration?.toInt() == duration) {
                Log.e(logTag, "getTotalRent: "+item.totalAmountWithoutOffer)
                val price = item.pricePerMonth?.toInt()?.times(duration)
                return price.toString()
            }
        }
        return null
    }

    /**
     * Requests the profile for the stored isRegistered value and reacts on the profile LiveData:
     * Empty shows the wait overlay, while Success or Error hides it. A successful response with
     * status true stores the lead id and email, the address and the street-level fields. It then
     * starts fetchAreaByPincode with the profile's pincode and an empty hub code.
     */
    private fun fetchProfile() {
        profileViewModel.fetchProfile(ProfileRequest(database?.isRegistered))
        profileViewModel.profile.observe(viewLifecycleOwner) { event ->
            event.content?.let { resource ->
                when (resource) {
                    is ApiResult.Success -> {
                        loadingDialog.hide()
                        resource.data?.let { response ->
                            if (response.status) {
                                database?.setSyncToken(
                                    response.data?.userProfile?.leadId,
                                    response.data?.userProfile?.email
                                )
                                database?.saveUserProfile(
                                    response.data?.userProfile?.address,
                                    "", ""
                                )

                                fetchAreaByPincode(response.data?.userProfile?.pincode, "")
                                database?.saveWarranty(
                                    response.data?.userProfile?.street,
                                    response.data?.userProfile?.house,
                                    response.data?.userProfile?.area,
                                    response.data?.userProfile?.landmark,
                                )

                            }
                        }
                    }
                    is ApiResult.Error -> {
                        loadingDialog.hide()
                        resource.message?.let {
                            Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Empty -> {
                        loadingDialog.showMessage("Please Wait...")
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Logs the add-payment-info event through the Facebook SDK with planAmount as the value and
     * INR as the currency. The event id is built from the stored isRegistered value, so it repeats
     * for the same stored user. hostContext!! needs an attached fragment.
     */
    private fun trackAddPaymentInfo() {
        val logger = AppEventsLogger.newLogger(hostContext!!)
        val eventId = "app-AddPaymentInfo-" + database?.isRegistered
        val fbParams = Bundle()
        fbParams.putString("userId", database?.isRegistered?:"")
        fbParams.putString("phone", database?.deviceName?:"")
        fbParams.putString("platform", "android")
        fbParams.putString("osVersion", Build.VERSION.SDK_INT.toString())
        fbParams.putString("event_id", eventId)
        fbParams.putString("fb_content_type", database?.imageUrl)
        fbParams.putString("fb_content_id", planId)
        fbParams.putString("fb_currency", "INR")
        logger.logEvent(
            "fb_mobile_add_payment_info",
            planAmount.toDouble(),
            fbParams
        )
    }
    /**
     * Records the code, builds the coupon request and hands it to postApplyCoupon; the discount
     * itself is applied only when the server answer arrives. The label is set before that answer,
     * so a rejected code still leaves its text in appliedCouponText.
     */
    private fun applyCoupon(coupon: String){
        couponCode = coupon
        if (coupon.isNotEmpty()) {
            binding.appliedCouponText.text = "$coupon applied"
        }
        // Example: planDuration "1" gives "plan", and "6" gives "6_months".
        val rechargeType = if (planDuration == "1") "plan" else "${planDuration}_months"
        if (coupon.isEmpty()) {
            Toast.makeText(hostContext, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show()
        } else {
            // The city field carries the stored pincode when AppHelper.referralCode is empty, and
            // the referral code otherwise.
            val cityName =
                if (AppHelper.referralCode == "")
                    database?.pincode
                else AppHelper.referralCode
            val userId = database?.isRegistered

            val outerData = JsonObject().apply {
                addProperty("coupon", coupon)
                addProperty("city", cityName)
                addProperty("userId", userId)
                addProperty("rechargeType", rechargeType)
                addProperty("productType", database?.imageUrl.toString())
                addProperty("rechargeAmount", totalAmount)
                addProperty("planId", planId)
            }
            postApplyCoupon(outerData)
        }
    }
    /**
     * Switches the coupon section between its applied and entry states and stores the discount.
     * The false branch also clears couponCode, so checkout receives an empty name. Both branches
     * end in recalculateTotal so the payable text updates at once.
     */
    private fun applyCouponDiscount(discount: Int, isApplied: Boolean) {
        if (isApplied) {
            couponApplied = true
            couponAmount = discount
            binding.couponDiscountLayout.visibility = View.VISIBLE
            binding.couponDiscountText.text = "$couponAmount"
            binding.couponEntryLayout.visibility = View.GONE
            binding.couponAppliedLayout.visibility = View.VISIBLE
        } else {
            couponApplied = false
            couponAmount = 0
            couponCode = ""
            binding.couponDiscountLayout.visibility = View.GONE
            binding.couponEntryLayout.visibility = View.VISIBLE
            binding.couponAppliedLayout.visibility = View.GONE
        }
        // Recalculate total
        recalculateTotal()
    }
    /**
     * Rebuilds planAmount from scratch on each call, so repeated calls never stack adjustments.
     * Order: start at totalAmount, add rentToOwnAmount if rent-to-own is enabled and selected,
     * subtract a non-zero referral, then subtract the coupon. Example: totalAmount 2500 (deposit
     * 1000), add-on 900, referral 200 and coupon 300 give 2500 + 900 − 200 − 300 = 2900.
     */
    private fun recalculateTotal() {
        planAmount = totalAmount

        if (paymentViewModel.isRtoEnabled() && paymentViewModel.isRtoSelected()) {
            planAmount += rentToOwnAmount
        }
        if (!referralAmount.isNullOrEmpty() && referralAmount != "0") {
            binding.referralLayout.visibility = View.VISIBLE
            binding.referralAmountText.text = referralAmount
            // referralAmount must be an integer string here; toInt throws otherwise.
            planAmount -= referralAmount!!.toInt()
        } else {
            binding.referralLayout.visibility = View.GONE
        }
        if (couponApplied) {
            // The coupon may not bring the payable amount down to the deposit or below
            if ((planAmount - depositAmount.toInt()) <= couponAmount) {
                // Example: planAmount 2000, deposit 1000, coupon 1200; 2000 − 1000 = 1000 is at
                // most 1200, so planAmount becomes 1001 and the rent line shows the currency
                // symbol followed by " 1".
                planAmount = depositAmount.toInt() + 1
                binding.totalRentText.text = hostContext?.resources?.getString(StringRes.currency_symbol) + " " + "1"
            } else {
                planAmount -= couponAmount
            }
        }
        binding.totalPayableText.text = planAmount.toString()
        binding.bottomPayableText.text = planAmount.toString()
    }

    /**
     * Fills the screen from the selected product and plan, sets totalAmount to deposit plus rent,
     * then recalculates. It runs after the add-on setup in onViewCreated and overwrites planId
     * only when rent-to-own is not selected, so an rtoMapId set by updateAddOn survives.
     * depositAmount from the product list replaces the value taken from the arguments.
     */
    private fun bindPlanDetails() {
        // referralAmount is first set here; recalculateTotal calls made before this point see null
        // and hide the referral row.
        referralAmount = productListResponse?.data?.referralAmount
        if (!productListResponse?.data?.productList?.get(productPosition)?.image.isNullOrEmpty()) {
            hostContext?.let {
                Glide.with(it)
                    .load(productListResponse?.data?.productList?.get(productPosition)?.image)
                    .placeholder(DrawableRes.product_placeholder)
                    .into(binding.productImage)
            }
        }

        planName = productListResponse?.data?.productList?.get(productPosition)?.title.toString()

        if (!paymentViewModel.isRtoSelected()) {
            planId = productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.planId.toString()
        }
        depositAmount = productListResponse?.data?.productList?.get(productPosition)?.depositAmount.toString()

        // Maps the text "null", which a null duration produces once turned into a string, to one
        // month before it is parsed.
        if (planDuration == "null") {
            planDuration = "1"
        }

        val planAmountPrice =
            getPricePerMonth(productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.priceArray, planDuration.toInt()) ?: ""
        // A price entry matching planDuration is required. No matching duration throws on the
        // !! operator.
        val totalRent = getTotalRent(productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.priceArray, planDuration.toInt(), referralAmount.orEmpty())
        // Example: deposit "1000" and rent "1497" give totalAmount 2497.
        totalAmount = depositAmount.toInt() + totalRent!!.toInt()

        binding.productTitleText.text = productListResponse?.data?.productList?.get(productPosition)?.title ?: ""
        binding.litersText.text = "${productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.liters} ltrs/month"
        binding.durationText.text = "$planDuration ${hostContext?.resources?.getString(StringRes.duration_months)}"
        binding.pricePerMonthText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}$planAmountPrice${hostContext?.resources?.getString(StringRes.per_month)}"
        binding.depositText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}$depositAmount (refundable)"
        binding.rentDurationText.text = if (planDuration == "1") {
            "${hostContext?.resources?.getString(StringRes.rent_for)} $planDuration month"
        } else {
            "${hostContext?.resources?.getString(StringRes.rent_for)} $planDuration ${hostContext?.resources?.getString(StringRes.months)}"
        }
        binding.depositAmountText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}$depositAmount"
        binding.totalRentText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}$totalRent"

        recalculateTotal()
    }

    /**
     * Shows a non-cancelable bottom sheet listing the plan's price entries; only the close icon,
     * or the adapter that receives the dialog, can dismiss it. The adapter gets this fragment as
     * its listener, so a pick arrives in onPriceSelected.
     */
    private fun showDurationSheet() {

                val dialog = BottomSheetDialog(requireActivity(), StyleIds.bottom_sheet_dialog_theme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(LayoutIds.duration_bottom_sheet)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
        }

        val recyclerView = dialog.findViewById<RecyclerView>(ViewIds.duration_recycler_view)
        val closeIcon = dialog.findViewById<ImageView>(ViewIds.close_icon)

        // Preselects the current duration; a planDuration other than 1, 3, 6 or 12 keeps whatever
        // durationIndex held before.
        when (planDuration) {
            "1" -> durationIndex = 0
            "3" -> durationIndex = 1
            "6" -> durationIndex = 2
            "12" -> durationIndex = 3
        }
        val layoutManager = LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        if (recyclerView != null) {
            recyclerView.adapter =
                PriceOptionAdapter2(
                    productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.priceArray,
                    this, durationIndex,
                    dialog
                )
        }
        closeIcon?.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Toggles the rent-to-own display, switches planId between the plan's rtoMapId and its planId,
     * and reports the state through setAddOnApplied. The button text "remove" doubles as the
     * toggle state read by the add-on click listener. The amount argument only feeds the label;
     * recalculateTotal reads the rentToOwnAmount field and isRtoSelected, not isSelected.
     */
    private fun updateAddOn(isSelected: Boolean, rentToOwnAmount:Int) {
        if (isSelected) {
            binding.addOnButton.text = "remove"
            binding.addOnButton.setTextColor(ContextCompat.getColor(hostContext!!, ColorRes.color_remove))
            binding.addOnInfoText.visibility = View.GONE
            binding.rentToOwnDurationText.text = if (planDuration == "1") {
                "${hostContext?.resources?.getString(StringRes.rent_to_own_for)} $planDuration month"
            } else {
                "${hostContext?.resources?.getString(StringRes.rent_to_own_for)} $planDuration ${hostContext?.resources?.getString(StringRes.months)}"
            }
            binding.rentToOwnAmountText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}$rentToOwnAmount"
            planId = productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.rtoMapId ?:""
            Log.e(logTag, "onViewCreated: rtoMapId: $planId")
            paymentViewModel.setAddOnApplied(true)
            binding.rentToOwnSummaryLayout.visibility = View.VISIBLE
            binding.rentToOwnLayout.visibility = View.VISIBLE
        } else {
            paymentViewModel.setAddOnApplied(false)
            binding.addOnButton.text = "+ add on"
            binding.addOnButton.setTextColor(ContextCompat.getColor(hostContext!!, ColorRes.color_add_on))
            binding.addOnInfoText.visibility = View.VISIBLE
            binding.rentToOwnSummaryLayout.visibility = View.GONE
            // The add-on row stays visible in both states; only the summary row is hidden.
            binding.rentToOwnLayout.visibility = View.VISIBLE
            planId = productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.planId?:""
            Log.e(logTag, "onViewCreated: planId: $planId")
        }
        recalculateTotal()
    }

    /**
     * Submits the coupon JSON and observes productModel.b2bDocs, reading a Success payload as
     * ApplyCouponModel. A statusCode of 401 logs the user out. Otherwise status true applies the
     * returned amount as the discount, and any other status shows the server message.
     */
    private fun postApplyCoupon(json: JsonObject){
        productModel.submitFJson(json)
        productModel.b2bDocs.observe(viewLifecycleOwner) { event ->
            event.content?.let { resource ->
                when (resource) {
                    is ApiResult.Success -> {
                        (resource.data as ApplyCouponModel?)?.let { response ->
                            if (response.statusCode != 401) {
                                if (response.status == true) {
                                    // The amount arrives as text and must be present and an
                                    // integer; the !! and toInt throw otherwise.
                                    applyCouponDiscount((response.data?.counponData?.amount!!.toInt()),true)
                                } else {
                                    Toast.makeText(hostContext, response.message, Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                AppHelper.logoutUser(
                                    hostContext as Activity,
                                    hostContext as Activity,
                                )
                            }
                        }
                    }
                    is ApiResult.Error ->{
                        resource.message?.let {
                            Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Empty -> {
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Called by PriceOptionAdapter2 when a duration is chosen. It drops any applied coupon from
     * the UI and the flag, then switches planDuration and its labels. totalAmount is rebuilt from
     * the option's totalAmountWithOffer, not from the monthly price times duration that
     * bindPlanDetails uses.
     */
    override fun onPriceSelected(priceOption: PriceArrayItemNew?) {
        when (priceOption?.duration) {
            "1" -> durationIndex = 0
            "3" -> durationIndex = 1
            "6" -> durationIndex = 2
            "12" -> durationIndex = 3
        }

        binding.couponDiscountLayout.visibility = View.GONE
        binding.couponEntryLayout.visibility = View.VISIBLE
        binding.couponAppliedLayout.visibility = View.GONE
        couponApplied = false
        planDuration = priceOption?.duration.toString()
        binding.durationText.text = "$planDuration ${hostContext?.resources?.getString(StringRes.duration_months)}"
        binding.rentDurationText.text = if (priceOption?.duration == "1") {
            "${hostContext?.resources?.getString(StringRes.rent_for)} $planDuration month"
        } else {
            "${hostContext?.resources?.getString(StringRes.rent_for)} $planDuration ${hostContext?.resources?.getString(StringRes.months)}"
        }
        binding.pricePerMonthText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}${priceOption?.pricePerMonth}"
        pricePerMonth = priceOption?.pricePerMonth ?: ""
        // The referral is added into totalAmount here and subtracted again in recalculateTotal, so
        // it cancels out of planAmount. Example: offer total 1400, deposit 1000 and referral 200
        // give totalAmount 2600, and planAmount 2400 without add-on or coupon.
        if ((!referralAmount.isNullOrEmpty() && referralAmount != "0")){
            binding.totalRentText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}${priceOption?.totalAmountWithOffer!!.toInt() + referralAmount!!.toInt()}"
            totalAmount = priceOption?.totalAmountWithOffer!!.toInt() + depositAmount.toInt() + referralAmount!!.toInt()
        }else{
            binding.totalRentText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}${priceOption?.totalAmountWithOffer}"
            totalAmount = priceOption?.totalAmountWithOffer!!.toInt() + depositAmount.toInt()
        }
        recalculateTotal()
        // rentToOwnAmount is recomputed for the new duration before updateAddOn, which
        // recalculates again with it.
        if (paymentViewModel.isRtoEnabled()) {
            if (paymentViewModel.isRtoSelected()) {
                rentToOwnAmount =
                    (productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.rtoPrice?:0).times(planDuration.toInt())
                updateAddOn(true, rentToOwnAmount)
            } else {
                updateAddOn(false, 0)
            }
        }else{
            binding.rentToOwnLayout.visibility = View.GONE
        }
        paymentViewModel.setDiscountApplied(false)
        // Stores the current planId and the duration as a number through setCapacity.
        database?.setCapacity(planId,planDuration.toInt() )
    }

    /**
     * hostContext is kept from here on and is not cleared by this class.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.hostContext = context // Store context
    }

    /**
     * Inflates the binding, creates three fragment-scoped view models from their factories, and
     * reads the navigation arguments. getString(...).toString() turns a missing argument into the
     * text "null".
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PaymentReviewBinding.inflate(inflater, container, false)
        productModel = ViewModelProvider(
            this,
            VelreFenViewModel.ViewModelFactory(
                (hostContext as Activity).application, RentProductRepository()
            ),
        )[VelreFenViewModel::class.java]
        areaViewModel = ViewModelProvider(
            this,
            RegistrationViewModel.Factory(
                (hostContext as Activity).application, AreaRepository()
            )
        )[RegistrationViewModel::class.java]
        profileViewModel = ViewModelProvider(
            this,
            ProfileViewModel.Factory(
                (hostContext as Activity).application, ProfileObserver()
            )
        )[ProfileViewModel::class.java]
        planName = arguments?.getString("planName").toString()
        amountWithOffer = arguments?.getString("amountWithOffer").toString()
        depositAmount = arguments?.getString("depositAmount").toString()
        userAddress = arguments?.getString("userAddress").toString()
        installationAddressVisible =
            arguments?.getString("IsInstallationAddressVisible").toString()
        additionalMonth = arguments?.getString("AdditionalMonth").toString()
        planSubPosition = arguments?.getInt("productSubPostion") ?: 0
        productPosition = arguments?.getInt("productPosition") ?: 0
        // The product list arrives as a JSON string; a decoding error is only printed, which
        // leaves productListResponse null.
        try {
            val planName = arguments?.getString("productlist")
            productListResponse = planName?.let { Json.decodeFromString(ProductListNewResponse.serializer(), it) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        planId = database?.waterSource.toString()
        // Both values come from storage as text. A missing plan id becomes the text "null"; a
        // missing duration is one month (onViewCreated's rent-to-own add-on reads it as a number).
        planDuration = database?.maxCapacity?.toString() ?: "1"
        Log.e(logTag, "paymentreview: planid $planId")
        Log.e(logTag, "paymentreview: planduration $planDuration")
        return binding.root
    }

    /**
     * Wires the listeners first, then runs the add-on setup before bindPlanDetails so that planId
     * stays the rtoMapId when rent-to-own is selected. It finishes by fetching the profile.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Another destination can hand back a code by writing the "coupon" key into this back
        // stack entry's savedStateHandle; the code is applied only while
        // paymentViewModel.isActive() returns true.
        val backStackEntry = findNavController().currentBackStackEntry
        backStackEntry?.savedStateHandle
            ?.getLiveData<String>("coupon")
            ?.observe(viewLifecycleOwner) { code ->
                code?.let {
                    if (paymentViewModel.isActive()) {
                        applyCoupon(it)
                    }
                }
            }
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.durationText.setOnClickListener {
            showDurationSheet()
        }
        binding.addressButton.setOnClickListener {
            val pincode = database?.pincode
            Logger.log("livpurelogs","Payment",pincode.toString())
            findNavController().navigate(ViewIds.address_destination,null,AppHelper.buildSettings())
        }
        // Restores the undiscounted rent label, then clears the coupon state and recalculates.
        binding.removeCouponButton.setOnClickListener {
            binding.couponInput.text.clear()
            val totalRent = getTotalRent(productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.priceArray, planDuration.toInt(), referralAmount.orEmpty())
            binding.totalRentText.text = "${hostContext?.resources?.getString(StringRes.currency_symbol)}$totalRent"
            applyCouponDiscount(0, false)
            paymentViewModel.setDiscountApplied(false)
        }

        // The payment-info event is sent only for logged-in users; the bundle carries planAmount
        // and the other figures to checkout.
        binding.proceedButton.setOnClickListener {
            if (database?.isLoggedIn == true) {
                trackAddPaymentInfo()
            }
            val bundle = Bundle().apply {
                putString("planAmount", planAmount.toString())
                putString("planDuration", planDuration)
                putString("planId", planId)
                putString("planName", planName)
                putString("depositAmount", depositAmount)
                putString("referralAmount", referralAmount)
                putString("couponAmount", "$couponAmount")
                putString("couponName", binding.appliedCouponText.text.toString())
                putString("referralAmount", referralAmount)
                // A later put replaces an earlier one for the same key. couponName and
                // couponAmount therefore end up as the code and amount when a coupon is applied,
                // and as empty text otherwise.
                if (couponApplied) {
                    putString("couponName", couponCode)
                    putString("couponAmount", "$couponAmount")
                }else{
                    putString("couponName", "")
                    putString("couponAmount", "")
                }
            }
            AnalyticsTracker(hostContext!!).trackProductSelected(
                productListResponse?.data?.productList?.get(productPosition)?.title,
                planDuration,
                productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.planName?:"",
                planId,
                binding.pricePerMonthText.text.toString()
            )
            val navController by lazy { findNavController() }
            navController.navigate(ViewIds.checkout_destination, bundle, AppHelper.buildSettings())
        }

        binding.applyCouponButton.setOnClickListener {
            if (binding.couponInput.text.toString().isNotEmpty()) {
                applyCoupon(binding.couponInput.text.toString())
            } else {
                Toast.makeText(hostContext, "Please Enter Coupon Code", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // Reads the button text to decide the direction: "remove" clears the amount, and anything
        // else sets it to rtoPrice × months, e.g. 150 × 3 = 450.
        binding.addOnButton.setOnClickListener {
            val isRemove = binding.addOnButton.text.toString() == "remove"
            if (isRemove) {
                rentToOwnAmount = 0
                updateAddOn(false, rentToOwnAmount)
            } else {
                rentToOwnAmount = (productListResponse?.data?.productList?.get(
                    productPosition
                )?.plans?.get(planSubPosition)?.rtoPrice?:0).times(planDuration.toInt())
                updateAddOn(true, rentToOwnAmount)
            }
        }

        // Opens the SelectionDialog with a callback that does nothing on selection.
        binding.addOnInfoText.setOnClickListener {
            SelectionDialog(
                hostContext!!,
                true
            )
                .showDialog(object : SelectionDialog.SelectionCallback {
                    override fun onOptionSelected(position: Int) {
                    }
                })
        }
        // When rent-to-own is enabled, the add-on is set up from the shared view model's
        // selection; otherwise the add-on row is left as the layout defines it.
        if (paymentViewModel.isRtoEnabled()) {
            rentToOwnAmount =
                (productListResponse?.data?.productList?.get(productPosition)?.plans?.get(planSubPosition)?.rtoPrice?:0).times(planDuration.toInt())
            Log.e(logTag, "onViewCreated: rentToOwnAmount $rentToOwnAmount")
            if (paymentViewModel.isRtoSelected()) {
                updateAddOn(true, rentToOwnAmount)
            } else {
                updateAddOn(false, 0)
            }
        }
        bindPlanDetails()
        fetchProfile()
    }
}
