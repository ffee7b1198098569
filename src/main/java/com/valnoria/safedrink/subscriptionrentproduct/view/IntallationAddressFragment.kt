/*
 * Collects the installation address for a rental plan and takes the user from address entry
 * through payment to the purchase success screen. Plan values arrive as navigation arguments in
 * onCreateView, and the form and location fields are filled from SettingsRepository. Each pincode,
 * whether the first one or one returned by the pincode screen, starts an area lookup that fills
 * the area dropdown and sets city, state and cityId. Saving the address posts it through the view
 * model, then launches PaymentActivity through paymentLauncher. A successful payment result is
 * reported through requestPayment, which navigates to the success screen. Every network step is
 * read from view model LiveData as ApiResult events, and analytics are logged when the address is
 * saved and when the payment result comes back.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.network.ApiResult
import app.network.AppHelper
import app.network.FocusUtils
import app.network.ItemListAdapter
import app.network.Logger
import app.dialog.LoadingOverlay
import repository.RentProductRepository
import app.velrefen.viewmodel.VelreFenViewModel
import app.res.LayoutIds
import app.res.StyleIds
import app.res.ViewIds
import app.ui.binding.AddressFormBinding
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.registration.area.AreaDetailsResponse
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.SaveAddressModel

/**
 * mContext is set in onAttach, so the lazy progressDialog and database must not be read before
 * then. Both are first read in onViewCreated at the earliest.
 */
class IntallationAddressFragment : Fragment() {

    /* ViewBinding & ViewModel */
    lateinit var binding: AddressFormBinding
    /**
     * Created in onCreateView with a factory holding RentProductRepository. Its LiveData streams
     * (uploadProgress, getOrderState(), isLoading) carry the results of the calls made from this
     * fragment.
     */
    lateinit var ourProductModel: VelreFenViewModel

    /* Address fields */
    var city: String = ""
    var state: String = ""
    /**
     * The initial values of city, state and pincode come from SettingsRepository in onViewCreated.
     * They are overwritten by the pincode screen's result and by the first entry of an area
     * lookup.
     */
    var pincode: String = ""

    /* API / Plan fields */
    private var regionCode: String = ""
    private var phone: String = ""
    /**
     * Filled in the same loop as hubCodeList, so index i of both lists describes the same area
     * entry.
     */
    private var areaList: MutableList<String> = mutableListOf()
    private var hubCodeList: MutableList<String> = mutableListOf()
    private var selectedArea: String = ""
    private var productType: String = ""
    private var planId: String = ""
    private var planDuration: String = ""
    private var planAmount: String = ""
    private var amountWithOffer: String = ""
    private var depositAmount: String = ""
    private var referralAmount: String = ""
    private var installationVisible: String = ""
    private var fullAddress: String = ""
    private var zone: String = ""
    private var district: String = ""
    private var subArea: String = ""
    private var region: String = ""
    private var hub: String = ""
    private var additionalMonth: String = ""
    /**
     * Nullable because it is read with arguments?.getBoolean, which gives null when the fragment
     * has no arguments.
     */
    private var fromPaymentReview: Boolean? = false
    private var cityId: String = ""
    private var couponAmount: String = ""
    private var couponName: String = ""

    /* Context + lazy helpers */
    var mContext: Context? = null
        private set
    /**
     * The cast to Activity makes this fail if the attached context is not an Activity.
     */
    private val progressDialog: LoadingOverlay by lazy { LoadingOverlay(mContext as Activity) }
    /**
     * Stays null while mContext is null. Every database call is made with ?. and falls back to
     * null, an empty string or false.
     */
    private val database: SettingsRepository? by lazy { mContext?.let { SettingsRepository(it) } }

    /* ---------------- Activity Result Launcher ---------------- */
    private var paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A result code other than RESULT_OK skips all of this: no analytics, no API call and
            // no change to the dialog.
            val intentResult = result.data
            intentResult?.let { Log.e("livpurelogs", ": $it") }
            val getPaymentId = intentResult?.getStringExtra("razorpayPaymentId")
            val getSubscriptionId = intentResult?.getStringExtra("razorSubId")
            val getStatus = intentResult?.getStringExtra("status")
            // planDuration "1" gives "plan"; "6" gives "6_months".
            val rechargeType = if (planDuration == "1") "plan" else "${planDuration}_months"

            // String?.equals is null-safe, so a missing status extra counts as a failure and takes
            // the else branch.
            if (getStatus.equals("success")) { // Check if payment was successful

                // planAmount and depositAmount must hold whole numbers here, or toInt throws.
                // Example: planAmount "1499" and depositAmount "500" send rechargeAmount 999
                // below.
                val rechargeAmount = planAmount.toInt()
                Logger.log("livpurelogs","rechargeAmount",rechargeAmount.toString())

                val data = JsonObject().apply {
                    addProperty("Business", "WAAS")
                    addProperty("paymentId", getPaymentId)
                    addProperty("subId", getSubscriptionId)
                    addProperty("referralAmount", referralAmount)
                    addProperty("rechargeAmount", rechargeAmount - depositAmount.toInt())
                    addProperty("userId", database?.isRegistered())
                    addProperty("rechargeType", rechargeType)
                    addProperty("planId", planId)
                    addProperty("Connectivity", "BLE")
                    addProperty("rechargeStatus", getStatus)
                    addProperty("payment_from", "Android")
                    addProperty("deposit_amount", depositAmount)
                    addProperty("coupon_amount", couponAmount)
                    addProperty("coupon_name", couponName)
                    addProperty("planChanged", "N")
                    addProperty("installation_amount", "0")
                    addProperty("serial_no", "")
                    addProperty("productType", database?.getImageUrl())
                    addProperty("business_type","WAAS|${database?.getToken()}")
                }

                // Track successful purchase ✅
                AnalyticsTracker(mContext!!).trackSaleCompleted(
                    status = true,
                    amount = rechargeAmount.toString(),
                    duration = planDuration,
                    name = database?.getRegionCode() ?: "",
                    mobile = database?.getFirmwareVersion() ?: ""
                )

                // Facebook Analytics ✅
                val isLogin = database?.isLoggedIn() ?: false
                // The purchase event is sent with the payment id as fb_order_id, and only for
                // logged-in users.
                if (isLogin) {
                    logPurchaseEvent(false, getPaymentId)
                }


                // Call API to update payment status
                requestPayment(data)

            } else {
                // Track failed purchase ❌
                AnalyticsTracker(mContext!!).trackSaleCompleted(
                    status = false,
                    amount = "",
                    duration = "",
                    name = "",
                    mobile = ""
                )

                // A failed or cancelled payment only hides the overlay. The user stays on this
                // screen and can save the address again to retry.
                progressDialog.hide()

            }
        }

    }



    /* ---------------- Lifecycle ---------------- */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the whole attachment. The lazy helpers and the many mContext!! and mContext as
        // Activity casts below depend on it.
        this.mContext = context
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddressFormBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the view model and its LiveData are recreated together with
        // the fragment.
        ourProductModel = ViewModelProvider(
            this, VelreFenViewModel.ViewModelFactory(
                (mContext as Activity).application, RentProductRepository()
            )
        )[VelreFenViewModel::class.java]

        // Each value is stored as a String. toString() on a missing key gives the text null, not
        // an empty string.
        productType = arguments?.getString("planName").toString()
        planId = arguments?.getString("planId").toString()
        planDuration = arguments?.getString("planDuration").toString()
        planAmount = arguments?.getString("planAmount").toString()
        amountWithOffer = arguments?.getString("amountWithOffer").toString()
        depositAmount = arguments?.getString("depositAmount").toString()
        referralAmount = arguments?.getString("referralAmount").toString()
        couponAmount = arguments?.getString("couponAmount").toString()
        couponName = arguments?.getString("couponName").toString()
        // Defaults to false when the key is missing.
        fromPaymentReview = arguments?.getBoolean("from_payment_review", false)
        installationVisible = arguments?.getString("IsInstallationAddressVisible").toString()
        additionalMonth = arguments?.getString("AdditionalMonth").toString()
        couponName = arguments?.getString("couponName").toString()
        couponAmount = arguments?.getString("couponAmount").toString()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These must run after onAttach has set mContext, or database is null and each field
        // becomes the text null.
        city = database?.getPincode().toString()
        state = database?.getState().toString()
        pincode = database?.getPlanName().toString()
        regionCode = database?.getRegionCode().toString()
        phone = database?.getFirmwareVersion().toString()

        // The pincode screen returns its result through this screen's back-stack entry (its
        // previous entry). A new "pincode" value drives the update, and "city" and "state" must
        // already be set on the same handle, or the !! below throws.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            savedStateHandle.getLiveData<String>("pincode")
                ?.observe(viewLifecycleOwner) { pin ->
                    val retrievedCity = savedStateHandle.get<String>("city")
                    // The observer fires with the current value as soon as it starts. A value left
                    // on the handle from an earlier visit is applied again when the view is
                    // recreated.
                    val retrievedState = savedStateHandle.get<String>("state")
                    Log.d("ReceivedPin", pin)
                    binding.hintText.text = "$retrievedCity $retrievedState $pin"
                    city = retrievedCity!!
                    state = retrievedState!!
                    // The new pincode replaces the one set from SettingsRepository, and the area
                    // lookup runs again for it.
                    pincode = pin!!
                    loadAreaDetails(pincode)
                }
        }

        /* Initialize form fields */
        binding.valueText.setText(regionCode)
        binding.hintText.setText(database?.getHost())
        binding.errorText.text = "Phone: +91 $phone"
        binding.nameInput.setText(database?.getStatus() ?: "")
        binding.phoneInput.setText(database?.getNotes() ?: "")
        binding.emailInput.setText(database?.getLandmark() ?: "")
        binding.dropdownInput.setText(database?.getModelName() ?: "")

        /* Analytics */
        AnalyticsTracker(mContext as Activity).trackScreenView(database?.isRegistered())

        /* Navigation clicks */
        binding.captionText.setOnClickListener {
            // Going back hands control to the activity's back dispatcher, so any callbacks
            // registered there run first.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.subtitleText.setOnClickListener {
            // Tells the pincode screen it was opened from the address screen. Its result comes
            // back through the savedStateHandle observer above.
            val bundle = Bundle().apply { putBoolean("isFromAddress", true) }
            findNavController().navigate(
                ViewIds.action_installationAddressFragment_to_pincodeFragment, bundle, AppHelper.buildSettings()
            )
        }

        /* Save address */
        binding.titleText.setOnClickListener {
            val houseNo = binding.nameInput.text.toString().trim()
            val street = binding.phoneInput.text.toString().trim()
            val landmark = binding.emailInput.text.toString().trim()
            selectedArea = binding.dropdownInput.text.toString().trim()

            // Checks run in order and stop at the first empty field, so only one toast shows per
            // tap. Landmark is optional and is never checked.
            when {
                houseNo.isEmpty() -> Toast.makeText(mContext, "Please enter flat/house no", Toast.LENGTH_SHORT).show()
                street.isEmpty() -> Toast.makeText(mContext, "Please enter society/street", Toast.LENGTH_SHORT).show()
                selectedArea.isEmpty() -> Toast.makeText(mContext, "Please enter area", Toast.LENGTH_SHORT).show()
                else -> {
                    // Logs the initiate-checkout event with an empty order id, and only for
                    // logged-in users.
                    val isLogin = database?.isLoggedIn() ?: false
                    if (isLogin) logPurchaseEvent(true,"")
                    AnalyticsTracker(mContext!!).trackAddressAdded(city=city, pincode = pincode )
                    // City and state are the latest values from the pincode screen or the area
                    // lookup, not typed by the user.
                    saveAddress(
                        houseNo, street, selectedArea, pincode, city, state, database?.getUniqueKey(),
                        landmark
                    )
                }
            }
        }

        /* Area selection */
        binding.dropdownInput.setOnItemClickListener { parent, _, position, _ ->
            selectedArea = parent.getItemAtPosition(position) as String
            AppHelper.hideKeyboard(mContext as Activity)
        }

        // Runs the first lookup with the stored pincode. Later lookups are started by the pincode
        // screen's result.
        loadAreaDetails(pincode)
    }

    private fun setupAreaDropdown(areas: List<String>) {
        with(binding.dropdownInput) {
            // A null context gives a null adapter, so the dropdown shows no items.
            setAdapter(mContext?.let { ItemListAdapter(it, LayoutIds.areaDropdownItem, areas) })
            // The dropdown is used as a picker, so focus hides the keyboard instead of opening it.
            setShowSoftInputOnFocus(false)
            onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                FocusUtils.hideKeyboard(mContext as Activity)
            }
        }
    }

    private fun showAlert(message: String) {
        mContext?.let {
            // OK returns to the QR scanner; Cancel only closes the dialog and leaves the user on
            // the form.
            MaterialAlertDialogBuilder(it, StyleIds.alertTheme)
                .setTitle("Alert")
                .setMessage(message)
                .setPositiveButton("Ok") { dialog, _ ->
                    dialog.dismiss()
                    // popUpTo with inclusive true removes qrScannerFragment and everything above
                    // it, so the scanner is opened again as a single entry.
                    findNavController().navigate(ViewIds.qrScannerFragment, null,
                        NavOptions.Builder().setPopUpTo(ViewIds.qrScannerFragment, true).build()
                    )
                }
                .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * Builds a custom-layout dialog with a transparent window background, so the inflated layout
     * draws its own frame.
     */
    private fun showPlanErrorDialog(response: AreaDetailsResponse) {
        val alertDialogView = LayoutInflater.from(mContext).inflate(LayoutIds.planErrorDialog, null)
        val tvMessage = alertDialogView.findViewById<TextView>(ViewIds.planErrorMessage)
        val btnOk = alertDialogView.findViewById<TextView>(ViewIds.planErrorOkButton)

        val alertDialog = MaterialAlertDialogBuilder(mContext!!, StyleIds.alertTheme)
            .setView(alertDialogView)
            .create()

        tvMessage.text = response.planErrMsg
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnOk.setOnClickListener {
            alertDialog.dismiss()
            // When the plan exists in the city, OK only closes the dialog and the user stays on
            // the form.
            if (!response.ifPlanExistInCity) {
                // The click can come after the fragment has left the screen. The isAdded check
                // keeps findNavController from running on a detached fragment, and the destination
                // check stops navigation from any other screen.
                if (isAdded && findNavController().currentDestination?.id == ViewIds.installationAddressFragment) {
                    findNavController().navigate(ViewIds.qrScannerFragment, null,
                        NavOptions.Builder().setPopUpTo(ViewIds.qrScannerFragment, true).build()
                    )
                } else {
                    Log.w("InstallationAddress", "Fragment not attached or navigation skipped")
                }
            }
        }

        alertDialog.show()
    }

    /**
     * Resets the area choice, sends pincode, planId and userId through placeOrder, and handles the
     * AreaResponse that arrives on uploadProgress.
     */
    private fun loadAreaDetails(pincode: String) {
        // Clearing first means a failed or empty lookup never leaves the areas of an earlier
        // pincode selectable.
        areaList.clear()
        binding.dropdownInput.setText("")
        val data = JsonObject().apply {
            addProperty("pincode", pincode)
            addProperty("planId", planId)
            addProperty("userId", database?.isRegistered())
        }

        // With no database the request is never sent, but the observer below is still registered.
        database?.let {
            ourProductModel.placeOrder(data, it)
        }

        // Only non-null content returned by getContentIfNotHandled is handled. Loading and other
        // states fall into the empty else branch.
        ourProductModel.uploadProgress.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success<*> -> {
                        val response = result.data as AreaResponse?
                        if (response != null) {
                            val data = response.data
                            if (data != null) {
                                // areaDetails must not be null, or !! throws. An empty list keeps
                                // the cleared dropdown and changes neither the button nor city or
                                // state.
                                if (data.areaDetails!!.isNotEmpty()) {
                                    binding.titleText.isEnabled = true
                                    // The first entry's city, state and cityId apply to the whole
                                    // pincode. cityId is saved later by saveUserProfile in
                                    // saveAddress.
                                    city = "${data.areaDetails[0].city}"
                                    state = "${data.areaDetails[0].state}"
                                    cityId = "${data.areaDetails[0].cityId}"

                                    // Both lists are rebuilt together so their indexes stay
                                    // matched. The "${}" templates turn a null area or hub code
                                    // into the text null.
                                    areaList.clear()
                                    hubCodeList.clear()
                                    data.areaDetails.forEach {
                                        areaList.add("${it.area}")
                                        hubCodeList.add("${it.hubCode}")
                                    }

                                    setupAreaDropdown(areaList)
                                    AppHelper.hideKeyboard(mContext as Activity)
                                    zone = ""
                                    district = ""
                                    subArea = ""
                                    region = ""
                                    hub = ""

                                    // Checked after the dropdown is filled, so the areas stay
                                    // visible behind the error dialog.
                                    if (!data.ifPlanExistInCity) {
                                        showPlanErrorDialog(data)
                                    }
                                }
                            } else {
                                // A response without data shows its message in the alert, whose OK
                                // button returns to the QR scanner.
                                showAlert("${response.message}")
                            }
                        }
                    }
                    is ApiResult.Error -> {
                        result.message?.let {
                            Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Sends only the planId. The observer on errorMessage takes no action.
     */
    private fun fetchPlanDetails() {
        val payload = JsonObject().apply {
            addProperty("planId", planId)
        }
        ourProductModel.submitRentRequest(payload)
        ourProductModel.errorMessage.observe(viewLifecycleOwner) { }
    }

    private fun openPaymentActivity() {
        // Runs without waiting for its result; every extra below comes from the fragment's
        // navigation arguments.
        fetchPlanDetails()
        val intent = Intent(requireContext() as Activity, PaymentActivity::class.java)
        val args = Bundle().apply {
            putDouble("amount", planAmount.toDouble())
            putString("business_type", "WAAS")
            putString("serial_no", "")
            putString("planDuration", planDuration)
            putString("planId", planId)
            putString("depositAmount", depositAmount)
            putString("couponAmount", couponAmount)
            putString("productType", productType)
            putString("couponName", couponName)
            putString("SubscriptionId", "")
            putString("referralAmount", referralAmount)
        }
        intent.putExtras(args)
        // Uses the launcher registered as a field, so the result goes to the paymentLauncher
        // callback.
        paymentLauncher.launch(intent)
    }

    /**
     * Reports the payment through applyCoupon and reads the PaymentAPIResponse from isLoading.
     * Success moves on to the purchase success screen.
     */
    private fun requestPayment(postData: JsonObject) {
        ourProductModel.applyCoupon(postData)
        ourProductModel.isLoading.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Empty -> {}
                    is ApiResult.Success<*> -> {
                        val response = result.data as PaymentAPIResponse?
                        response?.let {
                            progressDialog.hide()
                            // A 401 status logs the user out before the status flag is checked.
                            if (it.statusCode == 401) {
                                AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                            } else if (it.status == true) {
                                // The destination check keeps a repeated result from navigating
                                // twice. popUpTo clientMainFragment inclusive clears the checkout
                                // screens, so pressing back does not return here.
                                if (findNavController().currentDestination?.id == ViewIds.installationAddressFragment) {
                                    findNavController().navigate(ViewIds.purchaseSuccessFragment, null,
                                        NavOptions.Builder().setPopUpTo(ViewIds.clientMainFragment, true).build()
                                    )
                                }
                            } else {
                                Toast.makeText(mContext, it.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    is ApiResult.Error -> {
                        // The Error branch shows a toast but does not hide the overlay. Only a
                        // Success result hides it here.
                        result.message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show() }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * hubCode is sent as hub_code exactly as passed. The caller passes database?.getUniqueKey(),
     * which may be null.
     */
    private fun saveAddress(
        house: String, street: String, area: String, pinCode: String,
        city: String, state: String, hubCode: String?, landmark: String
    ) {
        val postData = JsonObject().apply {
            addProperty("house", house)
            addProperty("street", street)
            addProperty("area", area)
            addProperty("userType", "C")
            addProperty("hub_code", hubCode)
            addProperty("pincode", pinCode)
            addProperty("city", city)
            addProperty("state", state)
            addProperty("landmark", landmark)
        }

        // Fields are joined in this order, so an empty landmark leaves two commas, for example
        // "12,Rose Lane,,Sector 4,CityX,StateY,400001".
        fullAddress = "$house,$street,$landmark,$area,$city,$state,$pinCode"
        // Saved locally before the server call, so the stored profile changes even if the server
        // rejects the address.
        database?.saveUserProfile(fullAddress, city, cityId)

        ourProductModel.updateAddress(postData)
        // The overlay shows "Saving Address..." on an Empty result and hides on Success or Error.
        ourProductModel.getOrderState().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Error -> {
                        progressDialog.hide()
                        result.message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show() }
                    }
                    is ApiResult.Empty -> { progressDialog.showMessage("Saving Address...") }
                    is ApiResult.Success<*> -> {
                        progressDialog.hide()
                        val model = result.data as SaveAddressModel?
                        model?.let {
                            // A 401 status logs the user out; only a true status goes on to
                            // payment.
                            if (it.statusCode == 401) {
                                AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                            } else if (it.status == true) {
                                // Resets the header text to the stored host value before leaving
                                // for payment.
                                binding.hintText.text = database?.getHost()
                                Log.e("TExtView", binding.hintText.text.toString())
                                // The address must be saved before PaymentActivity opens. Its
                                // result then comes back through paymentLauncher.
                                openPaymentActivity()
                            } else {
                                Toast.makeText(mContext, it.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /* ---------------- Analytics helper ---------------- */
    private fun logPurchaseEvent(isNotOrderCompleted: Boolean, orderId: String?) {
        // true logs the initiate-checkout event when the address is saved; false logs the purchase
        // event after a successful payment result. Both use planAmount as the value, which must
        // parse as a number.
        if (isNotOrderCompleted) {
            val appEventsLogger = AppEventsLogger.newLogger(mContext!!)
            // Has no timestamp, so every checkout start by the same user carries the same
            // event_id.
            val eventId = "app-InitiateCheckout-${database?.isRegistered()}"
            val bundle = Bundle().apply {
                putString("userId", database?.isRegistered().orEmpty())
                putString("phone", database?.getDeviceName().orEmpty())
                putString("platform", "android")
                putString("osVersion", Build.VERSION.SDK_INT.toString())
                putString("event_id", eventId)
                putString("fb_content_type", database?.getImageUrl())
                putString("fb_content_id", planId)
                putString("fb_currency", "INR")
                putInt("fb_num_items", 1)
            }
            // The value is planAmount, for example 1499.0, in INR as set in the bundle.
            appEventsLogger.logEvent("fb_mobile_initiated_checkout", planAmount.toDouble(), bundle)
        } else {
            val appEventsLogger = AppEventsLogger.newLogger(mContext!!)
            // The current time in milliseconds makes each purchase event_id unique, even for the
            // same user.
            val eventId = "app-Purchase-${database?.isRegistered()}-${System.currentTimeMillis()}"
            val bundle = Bundle().apply {
                putString("userId", database?.isRegistered().orEmpty())
                putString("phone", database?.getDeviceName().orEmpty())
                putString("platform", "android")
                putString("osVersion", Build.VERSION.SDK_INT.toString())
                putString("event_id", eventId)
                putString("fb_content_type", database?.getImageUrl())
                putString("fb_content_id", planId)
                putString("fb_currency", "INR")
                putInt("fb_num_items", 1)
                putString("fb_order_id", orderId) // Purchase specific
            }
            appEventsLogger.logEvent("fb_mobile_purchase", planAmount.toDouble(), bundle)
        }
    }
}
