/*
 * Runs a relocation address form. Typing a six-digit pincode starts an area lookup that fills the
 * city field and the area dropdown, a pick-up type list chooses between self drop-off and company
 * pick-up, and any saved address is loaded into the fields on start. Each server call is started
 * on a ViewModel, and its result comes back through a LiveData observer tied to the view
 * lifecycle. The fragment's own fields (area and pick-up lists, state, hubCode, selected ids, the
 * loading flag) are the state these callbacks share. Submitting checks the fields in order, asks
 * for confirmation in a bottom sheet (self drop-off) or a charge dialog (company pick-up), then
 * saves the address. After a successful save, self drop-off navigates on at once; company pick-up
 * first goes through PaymentActivity and a follow-up request.
 */
package com.valnoria.safedrink.relocation.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.registration.area.AreaDataRecordsResponse
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.relocation.data.FilledAddressModel
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse
import analytics.events.AnalyticsTracker
import app.dialog.LoadingOverlay
import app.network.AppHelper
import app.network.ApiResult
import app.network.FocusUtils
import app.network.ItemListAdapter
import app.velrefen.viewmodel.VelreFenViewModel
import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds
import app.relocation.RelocationViewModel
import databinding.RelocationBinding
import app.viewmodel.RegistrationViewModel
import relocationdata.RelocationRepository
import profile.AreaRepository
import repository.RentProductRepository

/** Relocation delivery/pickup form (pincode → area → pick type). */
class RelocationFragment : Fragment() {

    /**
     * Inflated in onCreateView; every helper below reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var binding: RelocationBinding
    /**
     * Set in onAttach. The lazy loading overlay and dbHelper are built from it, so their first use
     * must come after attachment.
     */
    var hostContext: Context? = null
        private set

    // ── ViewModels ──────────────────────────────────────────────────────────────
    private lateinit var areaViewModel: RegistrationViewModel

    /**
     * Created in initViewModels during onCreateView. It is used only after a successful payment
     * result, to send the request built in the launcher callback.
     */
    private lateinit var ourProductModel: VelreFenViewModel

    // Loads the previously filled address
    private lateinit var relocationModel: RelocationViewModel

    // ── State flags ──────────────────────────────────────────────────────────────
    private var isSelfPick   = false   // true = self drop-off, false = company pick-up
    private var dialogPending = false
    /**
     * Guards the pincode lookup so a second six-character key event does not start another call
     * while one is in flight. fetchAreaByPincode sets it; it is cleared when an area or pick-up
     * result arrives.
     */
    private var loading       = false

    // ── Data ─────────────────────────────────────────────────────────────────────
    private val areaRecords: ArrayList<AreaDataRecordsResponse> = arrayListOf()
    /**
     * Kept in step with areaRecords: same order, one name per record. It is the list shown by the
     * area dropdown.
     */
    private val areaNames:   ArrayList<String> = arrayListOf()

    /**
     * pickupTitles and pickupIds are parallel lists filled from the same pick-up items. Index 0 is
     * read as self drop-off and index 1 as company pick-up by updatePickupTypeUI and
     * onSelfPickSelected.
     */
    private val pickupTitles: ArrayList<String> = arrayListOf()
    private val pickupIds:    ArrayList<String> = arrayListOf()

    /**
     * Ends up holding the amount of the last non-null pick-up item. It is shown in the charge
     * label and in the confirmation message.
     */
    var pickupAmount      = 0
    /**
     * Comes from an area dropdown click or from the saved address, and is sent as "area" when
     * saving.
     */
    private var selectedArea      = ""
    /**
     * Comes from pickupIds for the chosen pick-up type, and is sent as "relocation_type" when
     * saving.
     */
    private var selectedPickupId  = ""
    /**
     * Any?.toString() turns a missing argument into the text "null", not an empty string.
     */
    private var fragmentType      = ""

    /**
     * state and hubCode come from the first area record of a lookup or from the saved address.
     * Editing the pincode clears them, and both go into the save request.
     */
    var state             = ""
    var hubCode           = ""
    private var deliveryDate      = ""

    // ── Singletons ────────────────────────────────────────────────────────────────
    private val loadingDialogHelper by lazy { LoadingOverlay(hostContext) }
    /**
     * Filled in onCreateView from the stored waterSource value. When dbHelper or that value is
     * null it holds the text "null".
     */
    var userKey = ""
        private set

    /**
     * Lazy caches its first result, so if this is first read while hostContext is still null it
     * stays null for the life of the fragment.
     */
    private val dbHelper by lazy {
        hostContext?.let { ctx -> SettingsRepository(ctx) }
    }

    // ── Payment launcher ───────────────────────────────────────────────────────────
    private var paymentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The launcher is registered in a field initializer, which runs while the fragment
                // is constructed, as registerForActivityResult requires. Results other than
                // RESULT_OK are ignored. On RESULT_OK the overlay is shown first and later hidden
                // either by the else branch below or by submitProductUpdate's observer.
                loadingDialogHelper.showMessage("Please wait...")
                val paymentId = result.data?.getStringExtra("razorpayPaymentId")
                val status    = result.data?.getStringExtra("status")
                // Kotlin's String?.equals is null-safe: a missing status is not "success", so it
                // falls to the else branch, where no toast is shown because status is null.
                if (status.equals("success")) {
                    val obj = JsonObject().apply {
                        addProperty("paymentId", paymentId)
                        addProperty("userId", dbHelper?.isRegistered)
                        addProperty("rechargeAmount",
                            dbHelper?.purchaseDate?.toDouble() ?: 0.0)
                        addProperty("rechargeType", dbHelper?.version)
                        addProperty("planId", dbHelper?.lastError ?: null)
                        addProperty("rechargeStatus", "success")
                        addProperty("payment_from", "Android")
                    }
                    submitProductUpdate(obj)
                } else {
                    loadingDialogHelper.hide()
                    status?.let { Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show() }
                }
            }
        }

    // ── Lifecycle ──────────────────────────────────────────────────────────────────

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored here so later lifecycle steps and the lazy helpers have a context to use.
        hostContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViewModels casts hostContext to Activity, so it depends on onAttach having run.
        // Reading userKey here is also the first touch of dbHelper, which fixes its lazy value.
        binding = RelocationBinding.inflate(inflater, container, false)
        initViewModels()
        userKey = dbHelper?.waterSource.toString()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both ViewModels are created before setupListeners and the two loaders run, because those
        // steps observe their LiveData right away.
        super.onViewCreated(view, savedInstanceState)

        // Analytics
        AnalyticsTracker(hostContext as Activity).trackScreenView(dbHelper?.isRegistered)

        // Back navigation
        binding.toolbarTitle.setOnClickListener { onBackClick(it) }

        // Args
        fragmentType = arguments?.getString("fragment_type").toString()
        // True only when the SELF_PICK argument exists and is true; a missing bundle or key means
        // company pick-up.
        isSelfPick   = arguments?.getBoolean("SELF_PICK") == true

        // Only shows the form and submit button and sets the toolbar title; it needs binding,
        // which onCreateView has already set.
        showServiceCharge()

        // ── AreaViewModel (registration-level API) ─────────────────────────────────
        areaViewModel = ViewModelProvider(
            this,
            RegistrationViewModel.Factory(
                (hostContext as Activity).application,
                AreaRepository()
            )
        ).get(RegistrationViewModel::class.java)

        // ── RelocationViewModel ────────────────────────────────────────────────────
        relocationModel = ViewModelProvider(
            this,
            RelocationViewModel.RelocationViewModelFactory(
                (hostContext as Activity).application,
                RelocationRepository()
            )
        ).get(RelocationViewModel::class.java)

        // Pick-up types and the saved address load in parallel. Each result fills different
        // fields, so their arrival order does not matter.
        setupListeners()
        loadPickupTypes()
        loadFilledAddress()
    }

    // ── Private helpers ────────────────────────────────────────────────────────────

    private fun initViewModels() {
        // Builds the ViewModel scoped to this fragment, so it survives configuration changes along
        // with the fragment.
        val repo = RentProductRepository()
        val vmFactory = VelreFenViewModel.ViewModelFactory(
            (hostContext as Activity).application, repo
        )
        ourProductModel = ViewModelProvider(this, vmFactory).get(VelreFenViewModel::class.java)
    }

    private fun setupListeners() {
        val b = binding

        // The listener runs before the field applies the key, and it fires on both key-down and
        // key-up. For example, with five digits typed, key-down of the sixth digit sees length 5
        // and takes the partial branch; its key-up sees length 6 and starts the lookup.
        b.pincodeInput.setOnKeyListener { _, keyCode, event ->
            if (event != null) {
                // Deleting a character makes any earlier lookup stale, so the area lists, city,
                // both dropdown texts, state and hubCode are all reset.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Backspace — clear state and wait for further input
                    areaRecords.clear()
                    areaNames.clear()
                    b.cityInput.text.clear()
                    b.areaDropdown.setText("")
                    b.pickTypeDropdown.setText("")
                    state = ""
                    hubCode = ""
                } else {
                    // Any key event while the text is six characters long tries a lookup; the
                    // loading flag keeps it to one call at a time.
                    if (b.pincodeInput.text.length == 6) {
                        // Complete 6-digit pincode — call API once
                        if (!loading) {
                            fetchAreaByPincode(b.pincodeInput.text.toString().trim())
                        }
                    } else {
                        // Partial pincode — reset area/city state
                        areaRecords.clear()
                        areaNames.clear()
                        b.cityInput.text.clear()
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the text field still inserts or
            // deletes the character itself.
            false
        }

        b.areaDropdown.setOnItemClickListener { parent, _, pos, _ ->
            selectedArea = parent.getItemAtPosition(pos) as String
        }

        b.pickTypeDropdown.setOnItemClickListener { _, _, pos, _ ->
            selectedPickupId = pickupIds[pos]
            if (pos == 0) {
                b.pickupChargeText.visibility   = View.GONE
                b.dateTimeContainer.visibility   = View.GONE
                b.dateTimeInput.setText("")
            } else {
                b.pickupChargeText.visibility   = View.VISIBLE
                b.dateTimeContainer.visibility   = View.VISIBLE
                b.dateTimeInput.setText("")
            }
        }

        b.dateTimeInput.setOnClickListener { }

        b.submitButton.setOnClickListener { onSubmitClick(it) }

        // Help / contact button
        if (AppHelper.hasStoredContact(hostContext)) {
            b.helpLayout.helpButton.visibility = View.VISIBLE
        } else {
            b.helpLayout.helpButton.visibility = View.GONE
        }
        b.helpLayout.helpButton.setOnClickListener { onHelpClick(it) }

        // A pick-type choice goes through onSelfPickSelected, which sets isSelfPick from the
        // position and reapplies the matching mode.
        binding.pickTypeDropdown.setOnItemClickListener { parent, view, pos, id -> onSelfPickSelected(parent, view, pos, id) }
    }

    /** Step 1 — look up the areas of a pincode via VM */
    private fun fetchAreaByPincode(pincode: String) {
        // Marks the lookup as in flight before the call so the key listener does not start a
        // second one.
        loading = true
        binding.progressBar.visibility = View.VISIBLE
        val obj = JsonObject().apply { addProperty("pincode", pincode) }
        val param = AreaRequest(pincode)

        areaViewModel.registerArea(param, obj, dbHelper?.brandLabel.toString())

        // Each lookup replaces the previous observer on the same LiveData.
        areaViewModel.area.removeObservers(viewLifecycleOwner)
        // Only non-null content from getContentIfNotHandled is acted on.
        areaViewModel.area.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                loading = false
                when (result) {
                    is ApiResult.Success -> {
                        binding.progressBar.visibility = View.GONE
                        val resp = result.data
                        resp?.let {
                            // A response with null data is treated as an unknown pincode: state
                            // and hubCode are cleared, the pincode field is emptied for a new
                            // entry, and the server message is shown.
                            if (it.data != null) {
                                val details = it.data.areaDetails
                                // The !! throws if areaDetails is null. An empty list leaves the
                                // previous lists and state untouched.
                                if (details!!.isNotEmpty()) {
                                    areaRecords.clear()
                                    areaNames.clear()
                                    details.forEach { record ->
                                        areaRecords.add(record)
                                    }
                                    // The !! on area throws if any record has no area name.
                                    for (i in areaRecords.indices) {
                                        areaNames.add(areaRecords[i].area!!)
                                    }
                                    // Only the first record supplies state and hubCode; for
                                    // example, three areas under one pincode all share the first
                                    // record's values.
                                    state = details[0].state.toString()
                                    hubCode = details[0].hubCode.toString()
                                    setupCityDropdown(areaNames)
                                }
                            } else {
                                hubCode = ""
                                state = ""
                                loading = false
                                binding.pincodeInput.setText("")
                                Toast.makeText(hostContext, it.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        binding.progressBar.visibility = View.GONE
                        // Clearing the pincode makes the user type it again, and reaching six
                        // characters starts a new lookup.
                        binding.pincodeInput.setText("")
                        result.message?.let { msg ->
                            Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Loading -> {}
                    is ApiResult.Empty -> {
                        // Empty is handled as still waiting, so the progress bar stays visible.
                        binding.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /** Step 2 — load pick-up types via VM */
    private fun loadPickupTypes() {
        // Both lists are cleared before loading so they stay aligned by index with the new
        // results.
        pickupTitles.clear()
        pickupIds.clear()
        areaViewModel.loadPickUpType()

        areaViewModel.pickUp.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                loading = false
                when (result) {
                    is ApiResult.Success -> {
                        binding.progressBar.visibility = View.GONE
                        val model = result.data
                        if (model != null && model.data != null) {
                            if (model.statusCode == 200) {
                                // Null items are skipped, and the !! on title and pickupId throws
                                // if either is missing. For example, items with amounts 0 and 299
                                // give pickupTitles of size 2 and pickupAmount 299.
                                model.data.pickupList?.forEach { item ->
                                    if (item != null) {
                                        pickupTitles.add(item.title!!)
                                        pickupIds.add(item.pickupId!!)
                                        pickupAmount = item.amount
                                    }
                                }
                                binding.pickupChargeText.text = resources.getString(StringRes.pickupChargeLabel) + pickupAmount.toString()
                                // Stores the amount, planId and rechargeType of the item at index
                                // 1. get(1) throws if the list has fewer than two items.
                                dbHelper?.saveContact(
                                    model.data.pickupList?.get(1)?.amount.toString(),
                                    model.data.pickupList?.get(1)?.planId,
                                    model.data.pickupList?.get(1)?.rechargeType
                                )
                                // Despite its name, this fills the pick-type dropdown and then
                                // applies the mode taken from the arguments.
                                setupAreaDropdown(pickupTitles)
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        result.message?.let { msg ->
                            Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Loading -> {}
                    is ApiResult.Empty -> {}
                }
            }
        }
    }

    /** Step 3 — load saved address via VM */
    private fun loadFilledAddress() {
        // The saved address fills the form without a pincode lookup.
        relocationModel.loadAddress()

        relocationModel.addressStatusLive.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { content ->
                when (content) {
                    is ApiResult.Success -> {
                        val model = content.data as FilledAddressModel?
                        if (model != null && model.statusCode == 200) {
                            binding.houseInput.setText(model.data?.address   ?: "")
                            binding.streetInput.setText(model.data?.address1  ?: "")
                            // setText does not go through the key listener, so no area lookup
                            // starts. The area, state and hubCode are taken from the saved record
                            // instead.
                            binding.pincodeInput.setText(model.data?.pincode   ?: "")
                            binding.cityInput.setText(model.data?.city      ?: "")
                            selectedArea  = model.data?.area       ?: ""
                            binding.areaDropdown.setText(model.data?.area      ?: "")
                            hubCode        = model.data?.hubCode   ?: ""
                            state          = model.data?.state     ?: ""
                        }
                    }
                    is ApiResult.Error -> {
                        content.message?.let { msg ->
                            Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Loading -> {}
                    is ApiResult.Empty -> {}
                }
            }
        }
    }

    private fun showServiceCharge() {
        binding.contentLayout.visibility = View.VISIBLE
        binding.submitButton.visibility = View.VISIBLE
        binding.toolbarTitle.setText(resources.getString(StringRes.relocationTitle))
    }

    /**
     * The adapter is null when hostContext is null, which leaves the dropdown without choices.
     */
    private fun setupAreaDropdown(records: ArrayList<String>) {
        binding.pickTypeDropdown.setAdapter(
            hostContext?.let {
                ItemListAdapter(it, android.R.layout.simple_list_item_1, records)
            }
        )
        // The soft keyboard is kept closed for this pick-only field, and focus changes hide any
        // open keyboard.
        binding.pickTypeDropdown.setShowSoftInputOnFocus(false)
        binding.pickTypeDropdown.setOnFocusChangeListener { _, _ ->
            FocusUtils.hideKeyboard(hostContext as Activity)
        }
        updatePickupTypeUI()
    }

    /** Applies the pick-up type matching the current mode */
    private fun updatePickupTypeUI() {
        // Needs at least two pick-up entries: index 0 is self drop-off and index 1 is company
        // pick-up. Only company pick-up shows the charge and the date/time field, and it clears
        // any earlier date.
        if (isSelfPick) {
            binding.pickTypeDropdown.setText(pickupTitles[0])
            selectedPickupId = pickupIds[0]
            binding.pickupChargeText.visibility = View.GONE
            binding.dateTimeContainer.visibility = View.GONE
        } else {
            binding.pickTypeDropdown.setText(pickupTitles[1])
            selectedPickupId = pickupIds[1]
            binding.pickupChargeText.visibility = View.VISIBLE
            binding.dateTimeContainer.visibility = View.VISIBLE
            binding.dateTimeInput.setText("")
        }
    }

    /**
     * Fills the area dropdown with the lookup's names and takes the city from the first record.
     */
    private fun setupCityDropdown(records: ArrayList<String>) {
        val b = binding
        b.areaDropdown.setAdapter(
            hostContext?.let {
                ItemListAdapter(it, android.R.layout.simple_list_item_1, records)
            }
        )
        if (areaRecords.isNotEmpty()) {
            b.cityInput.setText(areaRecords[0].city)
        }
        b.areaDropdown.setShowSoftInputOnFocus(false)
        // The keyboard is hidden only when the field gains focus, not when it loses it.
        b.areaDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) FocusUtils.hideKeyboard(hostContext as Activity)
        }
    }

    // ── Listeners ──────────────────────────────────────────────────────────────────

    private fun onBackClick(v: View) =
        activity?.onBackPressedDispatcher?.onBackPressed()

    private fun onHelpClick(v: View) = AppHelper.openWhatsApp(hostContext)

    private fun onSelfPickSelected(
        parent: AdapterView<*>?, view: View?,
        pos: Int, id: Long
    ) {
        // Position 0 means self drop-off and any other position company pick-up. The UI update
        // then sets selectedPickupId from the matching fixed index.
        isSelfPick = pos == 0
        updatePickupTypeUI()
    }

    private fun onSubmitClick(v: View) = validateAndSubmit(binding)

    private fun validateAndSubmit(b: RelocationBinding) {
        // Checks run top to bottom and stop at the first match, so only one message shows. All six
        // fields must be filled before the pick-up mode is looked at.
        when {
            b.houseInput.text.toString().trim() == "" ->
                Toast.makeText(hostContext, "Please Enter Flat/House/Floor/Building",
                    Toast.LENGTH_SHORT).show()

            b.streetInput.text.toString().trim() == "" ->
                Toast.makeText(hostContext, "Please Enter Street/Colony/Locality",
                    Toast.LENGTH_SHORT).show()

            b.pincodeInput.text.toString().trim() == "" ->
                Toast.makeText(hostContext, "Please Enter PinCode",
                    Toast.LENGTH_SHORT).show()

            b.cityInput.text.toString().trim() == "" ->
                Toast.makeText(hostContext, "Please Enter City Name",
                    Toast.LENGTH_SHORT).show()

            b.areaDropdown.text.toString().trim() == "" ->
                Toast.makeText(hostContext, "Please Select Area",
                    Toast.LENGTH_SHORT).show()

            b.pickTypeDropdown.text.toString().trim() == "" ->
                Toast.makeText(hostContext, "Please Select Pick Type",
                    Toast.LENGTH_SHORT).show()

            // Self drop-off needs no date and goes to the bottom-sheet confirmation.
            isSelfPick ->
                showBottomSheet()

            // Company pick-up needs a date/time; without one the else branch below asks for it.
            b.dateTimeInput.text.toString().isNotEmpty() -> {
                // Show confirmation dialog for company pick-up
                val builder = SpannableStringBuilder()
                    .append("A shifting charge of ")
                val amountSpan = StyleSpan(Typeface.BOLD)
                // With pickupAmount 299 the message reads "A shifting charge of ₹299 has been
                // applied to your recent service request.", with only "₹299" in bold.
                // SPAN_INCLUSIVE_EXCLUSIVE does not stretch the span over text appended at its
                // end.
                val start = builder.length
                builder.append("₹$pickupAmount")
                builder.setSpan(amountSpan, start, builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                showInfoDialog("Company Pick up",
                    builder.append(" has been applied to your recent service request."))
            }

            else ->
                Toast.makeText(hostContext, "Please select date and time.",
                    Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * With no hostContext the dialog is null: the sheet is still inflated, but it is never shown.
     */
    private fun showBottomSheet() {
        val dialog = hostContext?.let { ctx ->
            BottomSheetDialog(ctx, StyleIds.bottomSheetTheme)
        }

        val sheetView = layoutInflater.inflate(LayoutIds.selfPickSheet, null)
        val okButton  = sheetView.findViewById<TextView>(ViewIds.sheetOkButton)
        val cancelBtn = sheetView.findViewById<ImageView>(ViewIds.sheetCloseButton)

        okButton.setOnClickListener {
            dialog?.dismiss()
            val addressOne = binding.houseInput.text.toString().trim()
            val addressTwo = binding.streetInput.text.toString().trim()
            val pincode    = binding.pincodeInput.text.toString().trim()
            val city       = binding.cityInput.text.toString().trim()
            // Self drop-off saves with an empty expected delivery date, and with the trimmed field
            // values and the current selections.
            saveAddress(addressOne, addressTwo, pincode, city,
                selectedArea, selectedPickupId, deliveryDate = "")
        }

        cancelBtn.setOnClickListener { dialog?.dismiss() }

        dialog?.setContentView(sheetView)
        dialog?.show()
    }

    // ── Payment ────────────────────────────────────────────────────────────────────

    private fun startPaymentActivity(amount: Double, userKey: String) {
        // The amount, rechargeType and planId come from stored values, not from the amount and
        // userKey parameters. The result returns to paymentLauncher.
        val intent = Intent(hostContext, PaymentActivity::class.java)
        val bundle = Bundle()
        try {
            bundle.putString("selectedMonth", "0")
            bundle.putString("rechargeType",  dbHelper?.version)
            bundle.putDouble("amount", dbHelper?.purchaseDate?.toDouble() ?: 0.0)
            bundle.putString("planId",        dbHelper?.lastError)
            bundle.putString("business_type", "WAAS")
            // serial_no is added only when a non-empty timeStamp is stored.
            if (dbHelper?.timeStamp?.isNotEmpty() == true) {
                bundle.putString("serial_no", dbHelper?.timeStamp)
            }
            bundle.putString("planDuration", "")
            intent.putExtras(bundle)
            paymentLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the payment details and waits on renewState. Every exit path from the Success and
     * Error branches hides the loading overlay that the launcher showed.
     */
    private fun submitProductUpdate(obj: JsonObject) {
        ourProductModel.applyCoupon(obj)
        ourProductModel.renewState.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val model = result.data as PaymentAPIResponse?
                        if (model != null) {
                            if (model.statusCode == 200) {
                                Toast.makeText(hostContext, model.message ?: "", Toast.LENGTH_SHORT).show()
                                // The 1.5-second delay lets the success toast be seen before
                                // leaving. isAdded is checked because the fragment may have been
                                // detached during the wait.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    loadingDialogHelper.hide()
                                    if (isAdded) {
                                        val payload = Bundle().apply { putBoolean("isShowDocumetScreen", true) }
                                        // With inclusive popUpTo, the pop-up destination and
                                        // everything above it are removed from the back stack, so
                                        // Back does not return to this form.
                                        val navOpts = NavOptions.Builder()
                                            .setPopUpTo(ViewIds.popUpDestination, true).build()
                                        findNavController().navigate(ViewIds.nextDestination, payload, navOpts)
                                    }
                                }, 1500)
                            } else {
                                loadingDialogHelper.hide()
                            }
                        }
                    }
                    is ApiResult.Error -> {
                        loadingDialogHelper.hide()
                        result.message?.let { msg ->
                            Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Loading -> {}
                    is ApiResult.Empty -> {
                        // Empty keeps the overlay up with a waiting message until a real result
                        // arrives.
                        loadingDialogHelper.showMessage("Please Wait...")
                    }
                }
            }
        }
    }

    // ── Save address via VM ────────────────────────────────────────────────────────

    private fun saveAddress(
        addressOne: String, addressTwo: String, pincode: String,
        city: String, area: String, relocationType: String, deliveryDate: String
    ) {
        // The progress bar is hidden when any result is handled. The request combines the form
        // fields with stored user values and the state and hubCode from the last lookup or saved
        // address.
        binding.progressBar.visibility = View.VISIBLE
        val obj = JsonObject().apply {
            addProperty("userId",               dbHelper?.isRegistered)
            addProperty("area",                 area)
            addProperty("city",                 city)
            addProperty("address",              addressOne)
            addProperty("address1",             addressTwo)
            addProperty("pincode",              pincode)
            addProperty("relocation_type",      relocationType)
            addProperty("source",               "Android_App")
            addProperty("state",                state)
            addProperty("hubCode",              hubCode)
            addProperty("expectedDeliveryDate", deliveryDate)
            addProperty("username",             dbHelper?.regionCode)
            addProperty("lastName",             dbHelper?.region)
            addProperty("mobile",               dbHelper?.firmwareVersion)
        }

        // The status code is only examined when the response has data; otherwise the server
        // message is shown.
        areaViewModel.requestSaveAddress(obj)
        areaViewModel.saveAddress.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                binding.progressBar.visibility = View.GONE
                when (result) {
                    is ApiResult.Success -> {
                        val model = result.data
                        if (model != null) {
                            if (model.data != null) {
                                // A 401 logs the user out through AppHelper instead of continuing
                                // the flow.
                                if (model.statusCode == 401) {
                                    AppHelper.logoutUser(hostContext as Activity, hostContext as Activity)
                                } else if (model.statusCode == 200) {
                                    // After a 200, self drop-off navigates directly (if still
                                    // attached), while company pick-up goes to payment first.
                                    if (isSelfPick) {
                                        if (isAdded) {
                                            val payload = Bundle().apply { putBoolean("isFromAddress", true) }
                                            findNavController().navigate(ViewIds.nextDestination, payload, null)
                                        }
                                    } else {
                                        startPaymentActivity(pickupAmount.toDouble(), userKey)
                                    }
                                } else {
                                    Toast.makeText(hostContext, model.message, Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                Toast.makeText(hostContext, model.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        binding.progressBar.visibility = View.GONE
                        result.message?.let { msg ->
                            Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Loading -> {}
                    is ApiResult.Empty -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // ── Info dialog ────────────────────────────────────────────────────────────────

    private fun showInfoDialog(title: String, message: SpannableStringBuilder) {
        // With no context there is no dialog, and every later call is skipped through the
        // null-safe calls.
        val dialog = if (context != null) Dialog(requireContext()) else null
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(LayoutIds.infoDialog)
        // The dialog can be cancelled while it is being built, but cancelling is switched off
        // after show(), so only its two buttons close it.
        dialog?.setCancelable(true)
        dialog?.window?.apply {
            try {
                setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            } catch (e: Exception) { /* no-op */ }
        }

        val rbOneOption = dialog?.findViewById<TextView>(ViewIds.dialogConfirmButton)
        val rbTwoOption = dialog?.findViewById<TextView>(ViewIds.dialogCancelButton)
        val tvUpdate    = dialog?.findViewById<TextView>(ViewIds.dialogTitle)
        val tvWithoutLogin = dialog?.findViewById<TextView>(ViewIds.dialogMessage)
        val rgOption = dialog?.findViewById<ImageView>(ViewIds.dialogIcon)
        rgOption?.visibility = View.VISIBLE

        tvUpdate?.text = title
        tvWithoutLogin?.text = message

        rbOneOption?.setOnClickListener { view -> onDialogConfirm(dialog, view) }
        rbTwoOption?.setOnClickListener { view -> onDialogDismiss(dialog, view) }

        dialog?.show()
        dialogPending = false
        dialog?.setCancelable(false)
    }

    /**
     * Saves only while still attached. Unlike self drop-off, this passes the entered date/time as
     * the expected delivery date.
     */
    private fun onDialogConfirm(dlg: Dialog?, v: View) {
        dlg?.dismiss()
        if (isAdded) {
            val addressOne = binding.houseInput.text.toString().trim()
            val addressTwo = binding.streetInput.text.toString().trim()
            val pincode    = binding.pincodeInput.text.toString().trim()
            val city       = binding.cityInput.text.toString().trim()
            saveAddress(addressOne, addressTwo, pincode, city,
                selectedArea, selectedPickupId, binding.dateTimeInput.text.toString().trim())
        }
    }

    private fun onDialogDismiss(dlg: Dialog?, v: View) = dlg?.dismiss()
}
