/*
 * Lets the user choose which address to keep after an eKYC document upload, comparing the
 * registered address with the one read from the document. onCreateView builds the two view models
 * and decodes the "DataDetails" argument. onViewCreated fills both cards and, when the document
 * has a pincode and a brand label is stored, starts the area lookup for that pincode. The lookup
 * result fills the area spinner, records whether the pincode is serviceable and selects a card by
 * comparing cities; those flags together decide whether submit is enabled. Submitting posts an
 * update-and-retry request, and the observed status then navigates on, pops back or shows an
 * error.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import profile.AreaRepository
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.subscriptionrentproduct.data.DetailsReq
import com.valnoria.safedrink.subscriptionrentproduct.data.UpdateAndRetryReq
import com.valnoria.safedrink.subscriptionrentproduct.data.UploadTempEKycDocRes
import app.ui.binding.EkycAddressChangeBinding
import kotlinx.serialization.json.Json
import app.network.ApiResult
import app.viewmodel.RegistrationViewModel
import app.velrefen.viewmodel.VelreFenViewModel
import repository.RentProductRepository
import app.res.AnimatorIds
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

/**
 * Screen that holds the decoded eKYC data and the lookup results in fields, which the card
 * switches and the submit handler read later.
 */
class FragmentEkycAddressChange : Fragment() {

    lateinit var binding: EkycAddressChangeBinding
    private lateinit var ourProductModel : VelreFenViewModel
    private lateinit var areaViewModel : RegistrationViewModel
    /**
     * Set in onAttach and used for toasts, colours and adapters, so the helpers that use it with
     * !! must run while the fragment is attached.
     */
    var attachedContext: Context? = null
        private set
    private var kycData: UploadTempEKycDocRes.Data? = null
    private var areaList: ArrayList<String> = ArrayList()
    /**
     * Becomes the status of the latest area lookup; stays false until a successful response
     * arrives, so the submit overlay is shown by default.
     */
    private var validPinCode : Boolean = false
    private lateinit var animatorSet: AnimatorSet
    /**
     * Starts true so the matched card can be picked before any lookup; set to false once the
     * looked-up city differs from the registered city, after which showMatchedAddressView refuses
     * to switch.
     */
    var matchedFieldState: Boolean = true
    /**
     * Holds the spinner's current text, which can be the placeholder "Area / Sector";
     * onSubmitClick rejects both that and "".
     */
    var selectedArea: String = ""
    /**
     * Time of the last accepted submit in elapsedRealtime milliseconds, used for the 2000 ms
     * double-tap guard.
     */
    private var lastClickTime: Long = 0
    /**
     * Lazy, so it is built on first use with the attached context; if no context were attached at
     * that moment it would stay null for the fragment's life.
     */
    private val database: SettingsRepository? by lazy { attachedContext?.let { SettingsRepository(it) } }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = EkycAddressChangeBinding.inflate(inflater, container, false)
        val repository = RentProductRepository()
        // The factory needs the Application, so the host context must be an Activity or this cast
        // throws.
        ourProductModel = ViewModelProvider(
            this,
            VelreFenViewModel.ViewModelFactory((attachedContext as Activity).application,repository)
        )[VelreFenViewModel::class.java]

        val registerAreaRepository = AreaRepository()
        areaViewModel = ViewModelProvider(
            this,
            RegistrationViewModel.RegistrationViewModelFactory((attachedContext as Activity).application, registerAreaRepository)
        )[RegistrationViewModel::class.java]

        val response = arguments?.getString("DataDetails")
        // A malformed argument makes decodeFromString throw here; a missing argument leaves
        // kycData null, and every later read tolerates that.
        kycData = if (response != null) {
            Json.decodeFromString<UploadTempEKycDocRes.Data>(response)
        } else {
            null
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.e("EKyc", "dataDetails: $kycData")

        with(binding){
            // The loader animation is only loaded here; submitAddressChange starts and cancels it
            // later, so it must exist before any submit.
            animatorSet = AnimatorInflater.loadAnimator(attachedContext, AnimatorIds.loaderAnimation) as AnimatorSet
            animatorSet.setTarget(binding.loaderLayout.loaderView)

            mismatchAddress.setOnClickListener(::onMismatchCardClick)
            matchAddress.setOnClickListener(::onMatchCardClick)

            // Runs before any lookup, while areaList is still empty, so the button starts
            // disabled.
            updateSubmitButtonState()
            submitBtn.setOnClickListener { onSubmitClick(this,it) }

            val details = kycData

            val userAddress = details?.userAddress

            edtNameMatch.setText(userAddress?.name)
            // Joins address, area, city, state and pinCode with commas into one read-only line for
            // the registered-address card.
            edtAddressMatch.setText(userAddress?.address+","+userAddress?.area+","+userAddress?.city+","+userAddress?.state+","+userAddress?.pinCode)

            val documentAddress = details?.documentAddress

            edtNameMismatch.setText(documentAddress?.name)
            edtAddressMismatch.setText(documentAddress?.address)
            edtPincodeMismatch.setText(documentAddress?.pinCode)

            binding.spinnerArea.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?,
                    position: Int, id: Long
                ) {
                    // Fires for the placeholder row as well, so selectedArea can hold "Area /
                    // Sector" and the submit button is enabled regardless.
                    selectedArea = parent.getItemAtPosition(position).toString()
                    enableSubmitButton()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
            // The lookup only runs when both the document pincode and a stored brand label exist;
            // otherwise the spinner stays empty and submit stays disabled.
            documentAddress?.pinCode?.let {
                database?.getBrandLabel()?.let { token ->
                    fetchAreaByPincode(it, token)
                }
            }
        }
    }

    private fun fetchAreaByPincode(pinCode: String,header: String){
        val request = JsonObject()
        request.addProperty("pincode", pinCode)

        // Sends the pincode twice, once in AreaRequest and once as the "pincode" property of the
        // JSON body, with the brand label as the header.
        areaViewModel.registerArea(AreaRequest(pinCode),request, header)

        areaViewModel.area.observe(viewLifecycleOwner) { event ->

            event.getContent()?.let { resource ->

                when (resource) {

                    is ApiResult.Success -> {

                        val response = resource.data

                        if (response != null) {

                            // The overlay follows the status, so a non-serviceable pincode blocks
                            // submit even when areas were returned earlier.
                            validPinCode = response.status
                            updateSubmitOverlay(validPinCode)

                            if (response.status) {

                                // Assumes areaDetails is present whenever status is true; a null
                                // list throws here.
                                val areaDetails = response.data?.areaDetails!!

                                if (areaDetails.isNotEmpty()) {

                                    // Cleared first so that a repeated response does not append
                                    // the same areas twice.
                                    areaList.clear()
                                    areaDetails.forEach { record ->
                                        record.area?.let { areaList.add(it) }
                                    }

                                    setupAreaDropdown(areaList)

                                    // Only the first record's city is compared. For example, first
                                    // city "X" and registered city "X" select the matched card,
                                    // while "Y" against "X" locks the screen onto the mismatch
                                    // card.
                                    val city = areaDetails[0].city
                                    Log.e("applogs", "getAreaByPinApi: city:$city")
                                    val userCity = kycData?.userAddress?.city
                                    Log.e("applogs", "getAreaByPinApi: userCity: $userCity")

                                    // The document address can only be used when its city matches the registered one
                                    if (city != userCity) {
                                        matchedFieldState = false
                                        showMismatchAddressView()
                                    } else {
                                        matchedFieldState = true
                                        showMatchedAddressView()
                                    }
                                }

                            } else {
                                // A non-serviceable pincode always falls back to the mismatch
                                // card, without changing matchedFieldState.
                                showMismatchAddressView()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        resource.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Works on the list it receives, which is the areaList field, so the inserted placeholder also
     * makes that field non-empty.
     */
    private fun setupAreaDropdown(areaList: ArrayList<String>) {

        // For example, areas [A, B] become [Area / Sector, A, B], and position 0 then acts as a
        // disabled hint row.
        areaList.add(0, "Area / Sector")

        // Creating the ArrayAdapter instance having the list
        val aa: ArrayAdapter<String> = object : ArrayAdapter<String>(attachedContext!! , LayoutIds.spinnerItem, areaList) {
            override fun isEnabled(position: Int): Boolean {
                // Makes the hint row unpickable in the drop-down; the spinner can still show it as
                // the initial selection.
                return position != 0
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view: View = super.getDropDownView(position, convertView, parent)
                val tv = view as TextView
                if (position == 0) {
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        aa.setDropDownViewResource(LayoutIds.spinnerItem)
        binding.spinnerArea.adapter = aa
    }

    private fun onSubmitClick(binding: EkycAddressChangeBinding, it: View?) {


        // Prevent double click
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()

        val details = kycData

        val userAddress = details?.userAddress

        val address = DetailsReq(
            name = userAddress?.name,
            area = userAddress?.area,
            city = userAddress?.city,
            state = userAddress?.state,
            pinCode = userAddress?.pinCode,
            address = userAddress?.address,
        )

        // A hidden pincode field means the mismatch layout is showing, so the registered address
        // is sent as both the old and the new address, with state true.
        if(binding.edtPincodeMismatch.visibility != View.VISIBLE){

            submitAddressChange(address,address,true)

        }else{

            // Catches the case where no real area has been picked yet, including the placeholder
            // row.
            if(selectedArea == "" || selectedArea == "Area / Sector")
                Toast.makeText(attachedContext,"Please Select Area",Toast.LENGTH_SHORT).show()
            else{

                val documentAddress = details?.documentAddress
                val addressLine = this.binding.edtAddressLine.text.toString()

                // The trailing positional argument fills the next DetailsReq parameter with the
                // extra address line typed by the user.
                val data = DetailsReq(
                    name = documentAddress?.name,
                    area = selectedArea,
                    city = documentAddress?.city,
                    state = documentAddress?.state,
                    pinCode = documentAddress?.pinCode,
                    address = documentAddress?.address,
                    addressLine,
                )

                // The registered address is still sent as the first address, with state false
                // marking the document-address path.
                submitAddressChange(address,data,false)
            }

        }
    }

    /**
     * Builds the request from the stored registration flag and both addresses, then watches
     * docStatus to drive the loader and navigation.
     */
    private fun submitAddressChange(address: DetailsReq, data: DetailsReq, state: Boolean) {

        val isRegister = database?.isRegistered()
        val req = UpdateAndRetryReq(isRegister,address,data,state)
        ourProductModel.updateAndRetry(req)

        // Registered again on each submit with the view's lifecycle; events with no content are
        // skipped.
        ourProductModel.docStatus.observe(viewLifecycleOwner) { event ->
            event.getContent()?.let { resource ->
                when (resource) {

                    is ApiResult.Success -> {

                        val response = resource.data as LoginResponse?

                        if (response != null && response.status) {

                            if (resource.data != null) {

                                animatorSet.cancel()
                                binding.loaderLayout.loaderView.visibility = View.GONE

                                val bundle = Bundle()
                                bundle.putBoolean("EKycAddressChange", true)

                                val navController = findNavController()
                                // Navigates only while this fragment is still the current
                                // destination, because running the action from another destination
                                // would fail.
                                if (navController.currentDestination?.id == ViewIds.fragmentEkycAddressChange)
                                    findNavController().navigate(ViewIds.actionAddressChangeSubmitted,bundle)
                            }

                        } else {

                            animatorSet.cancel()
                            binding.loaderLayout.loaderView.visibility = View.GONE

                            val response = resource.data as LoginResponse?
                            response?.message?.let { msg ->
                                Toast.makeText(attachedContext, msg, Toast.LENGTH_SHORT).show() }

                            // A response that is missing or has a false status shows its message
                            // and leaves the screen.
                            findNavController().popBackStack()

                        }
                    }

                    is ApiResult.Empty -> {
                        // Empty marks a request in flight: the loader animates until Success or
                        // Error cancels it.
                        animatorSet.start()
                        binding.loaderLayout.loaderView.visibility = View.VISIBLE
                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loaderLayout.loaderView.visibility = View.GONE

                        resource.message?.let {
                            Toast.makeText(attachedContext,it, Toast.LENGTH_SHORT).show() }
                    }

                    else -> Unit

                }
            }
        }
    }

    private fun onMismatchCardClick(v: View) {
        showMismatchAddressView()
    }

    private fun onMatchCardClick(v: View) {
        showMatchedAddressView()
    }

    fun showMatchedAddressView() {

        // Once a city mismatch has been found, this tap only shows a toast and the mismatch card
        // stays selected.
        if (!matchedFieldState) {
            Toast.makeText(attachedContext, "City mismatch detected. Switching to registered address.", Toast.LENGTH_SHORT).show()
            return
        }

        binding.matchAddress.setBackgroundResource(DrawableRes.selectedCardBackground)

        binding.matchTick.setImageResource(DrawableRes.checkedTick)

        binding.mismatchAddress.setBackgroundResource(DrawableRes.unselectedCardBackground)

        binding.mismatchTick.setImageResource(DrawableRes.uncheckedTick)

        binding.submitBtn.text = resources.getString(StringRes.matchedSubmitLabel)

        // Restores the overlay from the last lookup status, then lets updateSubmitButtonState
        // recheck it together with the loaded areas.
        updateSubmitOverlay(validPinCode)

        updateSubmitButtonState()

        binding.selectAreaLl.visibility = View.GONE

        // This card reveals the pincode field, the area spinner and the submission section, which
        // is the layout onSubmitClick treats as the document-address path.
        binding.edtPincodeMismatch.visibility = View.VISIBLE

        binding.submissionLl.visibility = View.VISIBLE

        binding.spinnerAreaLl.visibility = View.VISIBLE
    }

    fun showMismatchAddressView() {

        binding.mismatchAddress.setBackgroundResource(DrawableRes.selectedCardBackground)

        binding.mismatchTick.setImageResource(DrawableRes.checkedTick)

        binding.matchAddress.setBackgroundResource(DrawableRes.unselectedCardBackground)

        binding.matchTick.setImageResource(DrawableRes.uncheckedTick)

        binding.submitBtn.text = resources.getString(StringRes.mismatchSubmitLabel)

        // This card always enables submit without checking the overlay or the areas, because its
        // submission needs neither.
        enableSubmitButton()

        binding.selectAreaLl.visibility = View.VISIBLE

        binding.edtPincodeMismatch.visibility = View.GONE

        binding.submissionLl.visibility = View.GONE

        binding.spinnerAreaLl.visibility = View.GONE
    }

    // Enables submit only when the pincode is serviceable and areas were loaded
    private fun updateSubmitButtonState() {

        if (binding.submitOverlay.visibility != View.VISIBLE && areaList.size != 0) {
            enableSubmitButton()
        } else {
            binding.submitBtn.setBackgroundResource(DrawableRes.buttonDisabledBackground)
            binding.submitBtn.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.buttonDisabledText))
            binding.submitBtn.isEnabled = false
        }
    }

    private fun updateSubmitOverlay(isPincodeValid: Boolean) {
        // The overlay is the signal updateSubmitButtonState reads, so a visible overlay keeps
        // submit disabled.
        binding.submitOverlay.visibility = if (isPincodeValid) View.GONE else View.VISIBLE
    }

    /**
     * Only changes styling and isEnabled; callers decide whether the pincode and area conditions
     * hold.
     */
    private fun enableSubmitButton() {
        binding.submitBtn.setBackgroundResource(DrawableRes.buttonEnabledBackground)
        binding.submitBtn.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.buttonEnabledText))
        binding.submitBtn.isEnabled = true
    }
}
