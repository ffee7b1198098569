/*
 * Collects a new address for a relocation request and sends it, letting the user pick self pickup
 * or company pickup. onCreateView reads the pickup list, pincode, city, state, hub code and
 * isSelfClicked from the fragment arguments. onViewCreated wires the views and loads the areas for
 * the pincode through ourProductModel.syncInventory, which also replaces city and state with the
 * first area entry. submitAddress validates the form and posts it through
 * areaViewModel.requestSaveAddress. On a 200 reply, self pickup goes straight to relocationReview,
 * while company pickup launches PaymentActivity, whose "success" result is posted through
 * applyCoupon before navigating to relocationReview.
 */
package com.valnoria.safedrink.relocation.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.google.gson.JsonObject
import com.valnoria.safedrink.R
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.mysubscription.data.PickupListItem
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse
import com.valnoria.safedrink.database.SettingsRepository

import app.velrefen.viewmodel.VelreFenViewModel
import app.viewmodel.RegistrationViewModel
import app.network.ApiResult
import app.network.AppHelper
import app.network.FocusUtils
import app.network.ItemListAdapter
import app.ui.binding.RelocationAddressBinding
import app.dialog.LoadingOverlay
import analytics.events.AnalyticsTracker
import profile.AreaRepository
import repository.RentProductRepository

/**
 * Every mContext as Activity cast assumes the context passed to onAttach is an Activity, and each
 * one throws ClassCastException if it is not.
 */
class RelocationAddressFragment : Fragment() {
    /**
     * Filled with toString() on a nullable getString, so a missing "pincode" argument becomes the
     * four-character text "null", not an empty string; the same holds for city, state and hubCode.
     */
    var pincode: String = ""
        private set
    /**
     * Cleared at the start of every fetchAreas call and refilled from the area response, so the
     * dropdown never keeps areas from an earlier pincode.
     */
    var areaList: MutableList<String> = mutableListOf()
        private set
    private var yesNoOptions: MutableList<String> = mutableListOf()
    private var pendingText = ""
    /**
     * Holds "self_pickup" or "company_pickup", set by the two cards and by the initial state in
     * onViewCreated, and sent in both the save payload and the analytics event.
     */
    var relocationType = ""
        private set
    var mContext: Context? = null
        private set
    /**
     * Starts from the arguments but is overwritten by the first area entry once fetchAreas
     * succeeds, so the saved payload uses the server's city and state.
     */
    var city: String = ""
    var state: String = ""
    private var hubCode: String = ""
    /**
     * Set only by a dropdown item click; typing into the field does not change it, and
     * submitAddress refuses to send while it is empty.
     */
    private var selectedArea: String = ""
    private var selectedOption: String = ""
    /**
     * Decides whether a delivery date is required and which route follows a successful save:
     * review for self pickup, payment for company pickup.
     */
    var isSelfClicked: Boolean = false
        private set
    /**
     * Only index 0 and the last non-null item after it affect the view; see the loop in
     * onViewCreated.
     */
    private var pickupList: MutableList<PickupListItem?> = mutableListOf()
    lateinit var ourProductModel: VelreFenViewModel
    private lateinit var areaViewModel: RegistrationViewModel
    lateinit var binding: RelocationAddressBinding
    /**
     * Built on first use, so its Activity cast runs at the first show or hide call and not at
     * construction.
     */
    private val progressDialog by lazy {
        LoadingOverlay(mContext as Activity)
    }
    /**
     * Stays null for the fragment's lifetime if it is first read before onAttach, because lazy
     * caches the result; every use goes through ?. for that reason.
     */
    private val database by lazy {
        mContext?.let { SettingsRepository(it) }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RelocationAddressBinding.inflate(inflater, container, false)
        // Both view models are scoped to this fragment, so they and their LiveData live as long as
        // the fragment instance and not the Activity.
        ourProductModel = ViewModelProvider(
            this,
            VelreFenViewModel.ViewModelFactory(
                (mContext as Activity).application, RentProductRepository()
            )
        )[VelreFenViewModel::class.java]
        areaViewModel = ViewModelProvider(
            this,
            RegistrationViewModel.Factory(
                (mContext as Activity).application, AreaRepository()
            )
        )[RegistrationViewModel::class.java]
        // The !! makes a "pickup_list" parcelable list a precondition: with no arguments or no
        // such key this throws NullPointerException.
        pickupList = arguments?.let {
            BundleCompat.getParcelableArrayList(it, "pickup_list", PickupListItem::class.java)
        }?.toMutableList()!!
        pincode = arguments?.getString("pincode").toString()
        city = arguments?.getString("city").toString()
        state = arguments?.getString("state").toString()
        hubCode = arguments?.getString("hubcode").toString()
        // Comparing with true turns the nullable result into a plain Boolean, so absent arguments
        // count as company pickup.
        isSelfClicked = arguments?.getBoolean("isSelfClicked", false) == true
        return binding.root
    }
    override fun onResume() {
        super.onResume()
        // A value left under "delivery_date" in this back stack entry's saved state is copied into
        // the date field and then removed, so it is applied only once.
        val resultDate = findNavController().currentBackStackEntry?.savedStateHandle?.get<String>("delivery_date")
        if (resultDate != null) {
            binding.etDeliveryDate.setText(resultDate)
            findNavController()
                .currentBackStackEntry
                ?.savedStateHandle
                ?.remove<String>("delivery_date")
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker(mContext as Activity).trackScreenView(database?.isRegistered)
        binding.ivBack.setOnClickListener {
            findNavController()
                .navigateUp()
        }
        binding.btnCancel.setOnClickListener {
            findNavController()
                .navigateUp()
        }
        binding.btnSubmit.setOnClickListener { submitAddress() }
        // Self pickup hides the date field and clears its text, so the payload's
        // expectedDeliveryDate is sent empty and validation skips the date check.
        binding.cardSelfPickup.setOnClickListener {
            binding.etDeliveryDate.visibility = View.GONE
            binding.extraLayout.visibility = View.GONE
            binding.etDeliveryDate.setText("")
            isSelfClicked = true
            relocationType = "self_pickup"
            binding.rbSelfPickup.isChecked = true
            binding.rbCompanyPickup.isChecked = false
            binding.cardSelfPickup.strokeColor = ContextCompat.getColor(mContext as Activity, R.color.textColorPrimary)
            binding.cardCompanyPickup.strokeColor = ContextCompat.getColor(mContext as Activity, R.color.colorPrimaryV2)
        }
        binding.cardCompanyPickup.setOnClickListener {
            binding.etDeliveryDate.visibility = View.VISIBLE
            binding.extraLayout.visibility = View.GONE
            isSelfClicked = false
            relocationType = "company_pickup"
            binding.rbSelfPickup.isChecked = false
            binding.rbCompanyPickup.isChecked = true
            binding.cardSelfPickup.strokeColor = ContextCompat.getColor(mContext as Activity, R.color.colorPrimaryV2)
            binding.cardCompanyPickup.strokeColor = ContextCompat.getColor(mContext as Activity, R.color.textColorPrimary)
            // Copying the arguments with isSelfClicked=false stores the company choice in them, so
            // when the view is recreated (for example after returning from the date screen)
            // onCreateView reads false and restores company pickup.
            val bundle = Bundle()
            bundle.putAll(arguments)
            bundle.putBoolean("isSelfClicked", isSelfClicked)
            arguments = bundle
        }
        // Index 0 fills the first title and every later item overwrites the second title and
        // amount. With three items, the third item's title and amount are shown, and the second
        // item's values are replaced.
        pickupList.forEachIndexed { index, item ->
            if (item != null) {
                if (index == 0) {
                    binding.tvFirstPickupTitle.text = item.title
                } else {
                    binding.tvSecondPickupTitle.text = item.title
                    binding.tvSecondPickupAmount.text = resources.getString(R.string.rs) + item.amount
                }
            }
        }
        // Built from the argument values before fetchAreas can replace city and state, and not
        // updated afterwards.
        binding.tvAddress.text = "$pincode, $city, $state"
        // Applies the same view state as the matching card click handler, so the screen opens on
        // the choice carried in the arguments.
        if (isSelfClicked) {
            relocationType = "self_pickup"
            binding.rbSelfPickup.isChecked = true
            binding.rbCompanyPickup.isChecked = false
            binding.cardSelfPickup.strokeColor = ContextCompat.getColor(mContext as Activity, R.color.textColorPrimary)
            binding.cardCompanyPickup.strokeColor = ContextCompat.getColor(mContext as Activity, R.color.colorPrimaryV2)
            binding.etDeliveryDate.visibility = View.GONE
            binding.extraLayout.visibility = View.GONE
        } else {
            relocationType = "company_pickup"
            binding.rbSelfPickup.isChecked = false
            binding.rbCompanyPickup.isChecked = true
            binding.cardSelfPickup.strokeColor = ContextCompat.getColor(mContext as Activity, R.color.colorPrimaryV2)
            binding.cardCompanyPickup.strokeColor = ContextCompat.getColor(mContext as Activity, R.color.textColorPrimary)
            binding.etDeliveryDate.visibility = View.VISIBLE
            binding.extraLayout.visibility = View.GONE
        }
        // The date itself comes back through the saved state read in onResume.
        binding.etDeliveryDate.setOnClickListener { findNavController().navigate(R.id.deliveryDate, null, null) }
        binding.tvName.text = database?.hostName
        binding.tvMobile.text = database?.firmwareVersion
        binding.actvArea.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                selectedArea =
                    parent.getItemAtPosition(position) as String
                AppHelper.hideKeyboard(mContext as Activity)
            }
        binding.actvOption.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                selectedOption =
                    parent.getItemAtPosition(position) as String
                AppHelper.hideKeyboard(mContext as Activity)
            }
        // fetchAreas registers its observer on viewLifecycleOwner, so it has to run after the view
        // exists, which is why it is called here and not in onCreateView.
        fetchAreas(pincode)
        // Clearing first keeps the list at exactly two entries if the view is created again.
        yesNoOptions.clear()
        yesNoOptions.add(0, "Yes")
        yesNoOptions.add(1, "No")
        setupOptionAdapter(yesNoOptions)
    }
    /**
     * Checks flat, street, area and then, for company pickup only, the delivery date, showing a
     * toast for the first empty one and stopping. If all pass, it posts the payload and registers
     * an observer on saveAddress on each call. getContentIfNotHandled hands each event to only one
     * reader.
     */
    private fun submitAddress() {
        if (binding.etFlat.text.toString().isEmpty()) {
            Toast.makeText(mContext, "Please enter flat", Toast.LENGTH_SHORT).show()
        } else if (binding.etStreet.text.toString().isEmpty()) {
            Toast.makeText(mContext, "Please enter street", Toast.LENGTH_SHORT).show()
        } else if (selectedArea.isEmpty()) {
            Toast.makeText(mContext, "Please select Area", Toast.LENGTH_SHORT).show()
        } else if (!isSelfClicked && binding.etDeliveryDate.text.toString().isEmpty()) {
            Toast.makeText(mContext, "Please select delivery date", Toast.LENGTH_SHORT).show()
        } else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("userId", database?.isRegistered)
            jsonObject.addProperty("area", selectedArea)
            jsonObject.addProperty("city", city)
            jsonObject.addProperty("address", binding.etFlat.text.toString())
            jsonObject.addProperty("address1", binding.etStreet.text.toString())
            jsonObject.addProperty("pincode", pincode)
            jsonObject.addProperty("relocation_type", relocationType)
            jsonObject.addProperty("source", "Android_App")
            jsonObject.addProperty("state", state)
            jsonObject.addProperty("hubCode", hubCode)
            jsonObject.addProperty("expectedDeliveryDate", binding.etDeliveryDate.text.toString())
            jsonObject.addProperty("username", database?.regionCode)
            jsonObject.addProperty("lastName", database?.region)
            jsonObject.addProperty("mobile", database?.firmwareVersion)
            jsonObject.addProperty("landmark", binding.etLandmark.text.toString())
            areaViewModel.requestSaveAddress(jsonObject)
            areaViewModel.saveAddress.observe(
                viewLifecycleOwner
            ) { event ->
                event.getContentIfNotHandled()?.let {
                    // The nesting is checked in order: null data shows the server message, 401
                    // logs the user out, any other non-200 code shows the message, and only 200
                    // continues.
                    when (it) {
                        is ApiResult.Success -> {
                            val loginModel = it.data
                            if (loginModel != null) {
                                if (loginModel.data != null) {
                                    if (loginModel.statusCode != 401) {
                                        if (loginModel.statusCode != 200) {
                                            Toast.makeText(
                                                mContext,
                                                loginModel.message,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            // The ifEmpty { "" } calls return the same value
                                            // whether or not the string is empty, so the event
                                            // receives the fields as they are.
                                            if (isSelfClicked) {
                                                AnalyticsTracker(
                                                    mContext!!
                                                ).trackRelocationRequest(
                                                    database?.isRegistered,
                                                    relocationType.ifEmpty { "" },
                                                    city.ifEmpty { "" },
                                                    pincode.ifEmpty { "" },
                                                    database?.regionCode ?: "",
                                                    database?.firmwareVersion ?: ""
                                                )

                                                val bundle = Bundle()
                                                bundle.putBoolean("isFromAddress", true)
                                                findNavController().navigate(R.id.relocationReview, bundle, null)
                                            } else {
                                                // The amount and plan sent to PaymentActivity are
                                                // read from database inside startPaymentActivity,
                                                // not from these two arguments.
                                                startPaymentActivity(
                                                    0.0,
                                                    "",
                                                )
                                            }
                                        }
                                    } else {
                                        AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                                    }
                                } else {
                                    Toast.makeText(
                                        mContext,
                                        loginModel.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        is ApiResult.Error -> {
                            it.message?.let { error ->
                                Toast.makeText(
                                    mContext,
                                    error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }
    /**
     * Posts the pincode with an empty planId, only when database is not null. The reply arrives on
     * paymentEvent and is cast to AreaResponse.
     */
    private fun fetchAreas(pincode: String) {
        areaList.clear()
        val dataObject = JsonObject()
        dataObject.addProperty("pincode", pincode)
        dataObject.addProperty("planId", "")

        database?.let {
            ourProductModel.syncInventory(dataObject, it)
        }

        ourProductModel.paymentEvent.observe(
            viewLifecycleOwner
        ) { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is ApiResult.Success -> {
                        val response = it.data as AreaResponse?

                        if (response?.data != null) {
                            // Once data is present, areaDetails must not be null or this throws;
                            // an empty list leaves the submit button state and area list
                            // unchanged.
                            val cityDetails = response.data.areaDetails!!
                            if (cityDetails.isNotEmpty()) {

                                binding.btnSubmit.isEnabled = true
                                // With a first entry of city "Pune" and state "Maharashtra", those
                                // two strings replace the argument values and go into the save
                                // payload.
                                city = cityDetails[0].city.toString()
                                state = cityDetails[0].state.toString()
                                cityDetails.forEach { areaDetails_ ->
                                    areaList.add(
                                        areaDetails_.area.toString()
                                    )
                                }
                                setupAreaAdapter(areaList)
                                AppHelper.hideKeyboard(
                                    mContext as Activity
                                )
                                if (!response.data.ifPlanExistInCity) {
                                    response.data.newAreaPlanId
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        it.message?.let { error ->
                            Toast.makeText(
                                mContext,
                                error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Disabling the soft keyboard on focus and hiding it in the focus listener make the field
     * behave as a pick-only dropdown.
     */
    private fun setupAreaAdapter(areaList: MutableList<String>) {
        binding.actvArea.setAdapter(mContext?.let { ItemListAdapter(it, R.layout.sp_list_item_1, areaList) })
        binding.actvArea.showSoftInputOnFocus = false
        binding.actvArea.onFocusChangeListener =
            View.OnFocusChangeListener { view, _ ->
                FocusUtils.hideKeyboard(
                    mContext as Activity
                )
            }
    }

    /**
     * Same pick-only setup as setupAreaAdapter, used here for the fixed "Yes" and "No" options.
     */
    private fun setupOptionAdapter(optionList: MutableList<String>) {
        binding.actvOption.setAdapter(
            mContext?.let {
                ItemListAdapter(
                    it,
                    R.layout.sp_list_item_1,
                    optionList
                )
            }
        )
        binding.actvOption.showSoftInputOnFocus = false
        binding.actvOption.onFocusChangeListener =
            View.OnFocusChangeListener { view, b ->
                FocusUtils.hideKeyboard(mContext as Activity)
            }
    }

    /**
     * Posts the payment payload through applyCoupon and reacts to renewState. Loading shows the
     * overlay, Error hides it and shows the message, and a non-200 reply hides it without a
     * message. A 200 reply shows the message and then navigates after a 1.5-second delay.
     */
    private fun submitPaymentRequest(jsonObject: JsonObject) {
        ourProductModel.applyCoupon(jsonObject)
        ourProductModel.renewState.observe(
            viewLifecycleOwner
        ) {
            it.getContentIfNotHandled()?.let {
                when (it) {
                    is ApiResult.Empty -> {}
                    is ApiResult.Loading -> {
                        progressDialog.showMessage("Please Wait...")
                    }
                    is ApiResult.Error -> {

                        progressDialog.hide()
                        it.message?.let { error ->
                            Toast.makeText(
                                mContext,
                                error,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                    is ApiResult.Success -> {
                        val response = it.data as PaymentAPIResponse?
                        if (response != null) {
                            if (response.statusCode != 200) {
                                progressDialog.hide()
                            } else {
                                Toast.makeText(mContext, response.message.orEmpty(), Toast.LENGTH_SHORT)
                                    .show()

                                // The delayed block runs on the main thread even if the fragment
                                // has been removed meanwhile; the isAdded check keeps
                                // findNavController from being called on a detached fragment.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    progressDialog.hide()
                                    if (isAdded) {
                                        // Pop back to the upload destination (inclusive) while navigating
                                        val options = NavOptions.Builder()
                                            .setPopUpTo(R.id.upload, true)
                                            .build()

                                        val bundle = Bundle()
                                        bundle.putBoolean("isShowDocumetScreen", true)
                                        findNavController().navigate(R.id.relocationReview, bundle, options)
                                    }
                                }, 1500)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds PaymentActivity extras from stored values and launches it through paymentLauncher;
     * any exception while building or launching is printed and nothing is launched.
     */
    private fun startPaymentActivity(
        amount: Double,
        couponId: String
    ) {
        val intent = Intent(mContext, PaymentActivity::class.java)
        val extras = Bundle()
        try {

            extras.putString("selectedMonth", "0")
            extras.putString("rechargeType", database?.version)
            // A stored value of "499" becomes 499.0 and a null becomes 0.0; a non-numeric value
            // throws NumberFormatException, which the catch below handles, so the activity is not
            // started.
            extras.putDouble("amount", database?.purchaseDate?.toDouble() ?: 0.toDouble())
            extras.putString("planId", database?.lastError)
            extras.putString("business_type", "WAAS")
            // serial_no is added only for a non-empty stored value, so PaymentActivity sees no
            // such extra at all when it is null or empty.
            if (database != null && database?.timeStamp != null && database?.timeStamp!!.isNotEmpty()) {
                extras.putString("serial_no", database?.timeStamp)
            }
            extras.putString(
                "planDuration",
                ""
            )

            intent.putExtras(extras)
            paymentLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registered in a property initializer so the registration happens while the fragment is being
     * constructed, before it is started, as registerForActivityResult requires.
     */
    private val paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            progressDialog.showMessage("Please wait...")
            val data: Intent? = result.data
            val razorpayPaymentId = data?.getStringExtra("razorpayPaymentId")
            val status = data?.getStringExtra("status")

            // Kotlin's equals on a nullable String is false for null, so a missing status takes
            // the else branch, which hides the overlay and shows no toast.
            if (status.equals("success")) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("paymentId", razorpayPaymentId)
                jsonObject.addProperty("userId", database?.isRegistered)
                // The same purchaseDate conversion as the amount extra: null becomes 0.0.
                jsonObject.addProperty("rechargeAmount",
                    database?.purchaseDate?.toDouble()
                        ?: 0.toDouble()
                )
                jsonObject.addProperty("rechargeType", database?.version)
                jsonObject.addProperty("planId", database?.lastError)
                jsonObject.addProperty("rechargeStatus", "success")
                jsonObject.addProperty("payment_from", "Android")
                jsonObject.addProperty("serial_no", database?.timeStamp)
                // The relocation event is recorded before the payment request is posted, whatever
                // that request later returns.
                AnalyticsTracker(
                    mContext!!
                ).trackRelocationRequest(
                    database?.isRegistered,
                    relocationType,
                    city,
                    pincode,
                    database?.regionCode ?: "",
                    database?.firmwareVersion ?: ""
                )
                submitPaymentRequest(jsonObject)

            } else {
                progressDialog.hide()
                if (status != null) {
                    Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show()
                }
            }

        }
    }
}
