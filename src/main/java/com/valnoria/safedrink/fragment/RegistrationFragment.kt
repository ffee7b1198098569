/*
 * Runs a registration form. A six-character pin code fetches area records that fill a spinner, and
 * the picked area fills city and state. A referral code is checked from six characters on, and tvA
 * or tvB picks the type sent with both the area lookup and registration. Submit needs validateForm
 * to pass and the terms box checked, and only the five-checkbox dialog's Okay path enables it.
 * registerUser posts the form; on a 200 it stores the returned id and token, logs analytics, opens
 * VelreFenActivity, finishes the host and sends the device id. Each result is read through an
 * Observer tied to the view lifecycle.
 */
package com.valnoria.safedrink.fragment

import app.viewmodel.RegistrationViewModel
import app.viewmodel.ReferralCodeViewModel
import app.viewmodel.UpdateDeviceIdViewModel

import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

import app.network.AppHelper
import app.network.ApiResult

import app.ui.binding.FragmentRegistrationBinding

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.JsonObject
import com.valnoria.safedrink.activity.VelreFenActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.registration.RegistrationReq
import com.valnoria.safedrink.model.registration.RegistrationResponse
import com.valnoria.safedrink.model.registration.area.AreaDataRecordsResponse
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeRequest
import com.valnoria.safedrink.model.registration.referralcode.ReferralCodeResponse
import com.valnoria.safedrink.model.updateDeviceId.UpdateDeviceIdRequest
import com.moengage.core.analytics.MoEAnalyticsHelper

import analytics.events.AnalyticsTracker

import profile.AreaRepository
import profile.DashboardRepository

class RegistrationFragment : Fragment(), AdapterView.OnItemSelectedListener {

    // --- ViewModels ---
    private val databaseLazy = lazy {
        mContext?.let { SettingsRepository(it) }
    }
    /**
     * Lazy keeps its first result, including null, so the first read must come after onAttach has
     * set mContext; otherwise database stays null for this fragment instance and every database?.
     * call is skipped.
     */
    private val database by databaseLazy
    /**
     * Set in onCreateView; every listener and observer reads views through it, so none of them may
     * run before the view is inflated.
     */
    lateinit var binding: FragmentRegistrationBinding
    private lateinit var areaViewModel: RegistrationViewModel
    private lateinit var referralCodeModel: ReferralCodeViewModel
    private lateinit var registerViewModel: RegistrationViewModel
    private lateinit var updateDeviceIdViewModel: UpdateDeviceIdViewModel

    // --- State variables ---
    var mContext: Context? = null
        /**
         * Only onAttach assigns it; many calls cast it to Activity, so the host context must be an
         * Activity.
         */
        private set
    /**
     * Area names shown in the spinner, kept index-aligned with areaList so one spinner position
     * picks the matching entry in both lists.
     */
    private var dataList = ArrayList<String>()
    /**
     * Full area records from the last successful pin-code lookup; onItemSelected reads city and
     * state from it by spinner position.
     */
    private var areaList = ArrayList<AreaDataRecordsResponse>()
    /**
     * Name of the last area the spinner reported as selected; sent in the registration request and
     * analytics, and still empty if no selection was ever reported.
     */
    private var areaName: String = ""
    /**
     * Customer type sent to the area lookup and to registration: "C" at start and after tvA is
     * tapped, "CC" after tvB is tapped.
     */
    private var type: String = "C"
    /**
     * True while the referral field is hidden; each tap on imgCustomerRefer flips it.
     */
    private var isChevronDown = true
    /**
     * Filled in onCreateView from the repository's getFirmwareVersion and passed into the
     * registration request and analytics; null when the repository is null.
     */
    private var deviceToken: String? = ""

    // --- Lifecycle ---
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before the first read of database, since the lazy repository captures mContext
        // once.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRegistrationBinding.inflate(inflater, container, false)
        // This is the first read of database, so this is where the lazy repository is created from
        // mContext.
        deviceToken = database?.getFirmwareVersion()
        // Owner-only views are shown only when isOwner() returns true; a false result or a null
        // repository leaves them as the layout declares.
        if (database?.isOwner() == true) {
            binding.tvOwner.visibility = View.VISIBLE
            binding.relativeOwner.visibility = View.VISIBLE
        }

        return binding.root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Relies on dataList and areaList having the same order and length: position 2 sets
        // areaName to dataList[2] and fills city and state from areaList[2].
        areaName = dataList[position]
        binding.etCity.setText(areaList[position].city)
        binding.etState.setText(areaList[position].state)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Repositories & ViewModels
        val areaRepository = AreaRepository()
        // The casts need the host context to be an Activity, because each factory takes its
        // Application.
        areaViewModel = ViewModelProvider(this, RegistrationViewModel.Factory((mContext as Activity).application, areaRepository))
            .get(RegistrationViewModel::class.java)
        referralCodeModel = ViewModelProvider(this, ReferralCodeViewModel.ReferralCodeViewModelFactory((mContext as Activity).application, areaRepository))[ReferralCodeViewModel::class.java]
        // Same owner, same class and the default key as areaViewModel, so ViewModelProvider
        // returns the same RegistrationViewModel instance; area and registration results therefore
        // live on one object.
        registerViewModel = ViewModelProvider(this,
            RegistrationViewModel.Factory((mContext as Activity).application, areaRepository))[RegistrationViewModel::class.java]
        updateDeviceIdViewModel = ViewModelProvider(
            this,
            UpdateDeviceIdViewModel.UpdateDeviceIdViewModelFactory(
                (mContext as Activity).application,
                DashboardRepository()
            )
        )[UpdateDeviceIdViewModel::class.java]

        // Pincode listener
        binding.etpincode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Length is checked on the untrimmed text but the trimmed text is sent. A lookup
                // runs only at exactly six characters: typing "12345" and then "6" fetches once,
                // and a seventh character clears the lists, spinner, city and state.
                if (s.toString().length == 6) {
                    getAreaDetails(binding.etpincode.text.toString().trim(), type)
                } else {
                    // Both lists are cleared together to keep them aligned for onItemSelected, and
                    // rebuilding the adapter empties the spinner.
                    areaList.clear()
                    dataList.clear()
                    setAdapter(dataList)
                    binding.etCity.text.clear()
                    binding.etState.text.clear()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Submit button
        binding.tvSubmit.setOnClickListener {

            // validateForm runs first, so field errors are marked even when the terms box is
            // unchecked; registration starts only when both conditions hold.
            if (validateForm() && binding.chkAccept.isChecked) {
                registerUser(
                    binding.etFname.text.toString().trim(),
                    binding.etLname.text.toString().trim(),
                    binding.etPhone.text.toString().trim(),
                    binding.etpincode.text.toString().trim(),
                    binding.etCity.text.toString().trim(),
                    binding.etState.text.toString().trim(),
                    binding.etEmailId.text.toString().trim(),
                    binding.etRefer.text.toString().trim(),
                    type
                )
            }
        }

        // Referral code toggle
        binding.imgCustomerRefer.setOnClickListener {
            // Hiding the field also clears its text, which fires the referral watcher with an
            // empty string and resets its error state.
            if (isChevronDown) {
                binding.imgCustomerRefer.setImageResource(DrawableRes.ic_chevron_up)
                binding.etRefer.visibility = View.VISIBLE
                isChevronDown = false
            } else {
                binding.imgCustomerRefer.setImageResource(DrawableRes.ic_chevron_down)
                binding.etRefer.visibility = View.GONE
                binding.etRefer.setText("")
                binding.tvReferrError.visibility = View.GONE
                isChevronDown = true
            }
        }

        // Privacy link: opens the stored privacy policy page
        binding.textPrivacy.setOnClickListener {
            try {
                // The link comes from the repository's filterType; any exception while parsing or
                // launching, such as a null value or no app to handle the link, ends in a toast.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(database?.filterType)))
            } catch (e: Exception) {
                showToast(getString(StringRes.linkOpenError))
            }
        }

        // Referral code listener
        binding.etRefer.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A lookup runs on every edit that leaves six or more characters, so typing an
                // eight-character code sends three requests, at lengths 6, 7 and 8.
                if (s.toString().length >= 6) {
                    getReferralCode(s.toString())
                } else {
                    // Below six characters the field goes back to its normal look and the server
                    // message is hidden.
                    binding.etRefer.setBackgroundResource(DrawableRes.bg_otp_underline)
                    binding.tvReferrError.visibility = View.GONE
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Terms checkbox
        binding.chkAccept.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking the box only opens the dialog; submit is enabled later, by the dialog's
                // Okay button.
                showTermsAndConditionsDialog()
            } else {
                // Unchecking greys out and disables submit; the dialog's Cancel button also
                // unchecks the box, so this branch runs then too.
                binding.tvSubmit.setBackgroundResource(DrawableRes.rounded_button_gray)
                binding.tvSubmit.setTextColor(ContextCompat.getColor(mContext as Activity, ColorRes.gray))
                binding.tvSubmit.isEnabled = false
            }
        }

        // Customer type selection
        binding.tvA.setOnClickListener {
            // tvA and tvB form a two-way toggle: the tapped one gets the filled style and white
            // person icon, and the other gets the underline style and grey home icon.
            binding.tvA.setBackgroundResource(DrawableRes.bg_button)
            binding.tvA.setTextColor(ContextCompat.getColor(mContext as Activity, ColorRes.white))
            binding.tvA.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_person_white, 0, 0, 0)

            binding.tvB.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_home_gray, 0, 0, 0)
            binding.tvB.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.tvB.setTextColor(ContextCompat.getColor(mContext as Activity, ColorRes.gray))
            // Unlike tvB, this does not refetch areas, so a list already loaded with "CC" stays
            // until the pin code changes.
            type = "C"
        }

        binding.tvB.setOnClickListener {
            binding.tvB.setBackgroundResource(DrawableRes.bg_button)
            binding.tvB.setTextColor(ContextCompat.getColor(mContext as Activity, ColorRes.white))
            binding.tvB.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_person_white, 0, 0, 0)

            binding.tvA.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_home_gray, 0, 0, 0)
            binding.tvA.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.tvA.setTextColor(ContextCompat.getColor(mContext as Activity, ColorRes.gray))
            type = "CC"

            // Refetches areas with the new type only when the pin is already six characters; any
            // other length waits for the pin watcher.
            if (binding.etpincode.text.toString().isNotEmpty() && binding.etpincode.text.toString().length == 6) {
                getAreaDetails(binding.etpincode.text.toString(), type)
            }
        }
    }

    /**
     * City, state and areaName keep their last values when the spinner reports no selection.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    // Helper function to show a Toast
    private fun showToast(message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    // Update Device Id
    private fun updateDeviceId() {
        // Sends the Android ID; its result is not observed here. Called only after a successful
        // registration.
        updateDeviceIdViewModel.updateDeviceIdRequest(
            UpdateDeviceIdRequest(
                deviceId = AppHelper.getAndroidId(mContext)
            )
        )
    }

    // Form Validation
    private fun validateForm(): Boolean {
        // First Name
        if (binding.etFname.text.toString().trim().isEmpty()) {
            // Checks fields top to bottom and returns false at the first failure, after marking
            // that field and showing a toast. Fields already passed are reset to normal styling,
            // while later fields keep whatever styling they had; with an empty last name and a bad
            // pin, only the last name is flagged on this pass.
            binding.etFname.setBackgroundResource(DrawableRes.bg_otp_error)
            binding.ivFname.visibility = View.VISIBLE
            binding.tvFnameError.visibility = View.VISIBLE
            showToast("Please Enter First Name")
            return false
        } else {
            binding.etFname.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.ivFname.visibility = View.GONE
            binding.tvFnameError.visibility = View.GONE
        }

        // Last Name
        if (binding.etLname.text.toString().trim().isEmpty()) {
            binding.etLname.setBackgroundResource(DrawableRes.bg_otp_error)
            binding.ivLname.visibility = View.VISIBLE
            binding.tvLnameError.visibility = View.VISIBLE
            showToast("Please Enter Last Name")
            return false
        } else {
            binding.etLname.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.ivLname.visibility = View.GONE
            binding.tvLnameError.visibility = View.GONE
        }

        // Phone Number: optional, but if given it must have 10 digits and start above 5

        val phone_ = binding.etPhone.text.toString().replace("+", "")
        // A leading plus is stripped first, so "+6123456789" becomes ten digits starting with 6
        // and passes, "5123456789" fails on its first digit, and an empty field passes.
        if (phone_.isNotEmpty() && (phone_.length != 10 || ((phone_.take(1)).toInt() <= 5))) {
            binding.relativePhone.setBackgroundResource(DrawableRes.bg_otp_error)
            binding.ivPhone.visibility = View.VISIBLE
            binding.tvPhoneError.visibility = View.VISIBLE
            showToast("Please Enter Valid Mobile Number")
            return false
        } else {
            // The phone check styles relativePhone rather than etPhone itself.
            binding.relativePhone.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.ivPhone.visibility = View.GONE
            binding.tvPhoneError.visibility = View.GONE
        }


        // Pin Code
        if (binding.etpincode.text.isNullOrEmpty() || binding.etpincode.text.length != 6) {
            // The pin code must be exactly six characters; unlike the submitted value, it is not
            // trimmed here.
            binding.etpincode.setBackgroundResource(DrawableRes.bg_otp_error)
            binding.ivPinCode.visibility = View.VISIBLE
            binding.tvPinCodeError.visibility = View.VISIBLE
            showToast("Please Enter Pin Code")
            return false
        } else {
            binding.etpincode.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.ivPinCode.visibility = View.GONE
            binding.tvPinCodeError.visibility = View.GONE
        }

        // City
        if (binding.etCity.text.isNullOrEmpty()) {
            // City and state fail only when empty, so whitespace-only text passes; they are
            // normally filled from the selected area.
            binding.etCity.setBackgroundResource(DrawableRes.bg_otp_error)
            binding.ivCity.visibility = View.VISIBLE
            binding.tvCityError.visibility = View.VISIBLE
            showToast("Please Enter City")
            return false
        } else {
            binding.etCity.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.ivCity.visibility = View.GONE
            binding.tvCityError.visibility = View.GONE
        }

        // State
        if (binding.etState.text.isNullOrEmpty()) {
            binding.etState.setBackgroundResource(DrawableRes.bg_otp_error)
            binding.ivState.visibility = View.VISIBLE
            binding.tvStateError.visibility = View.VISIBLE
            showToast("Please Enter State")
            return false
        } else {
            binding.etState.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.ivState.visibility = View.GONE
            binding.tvStateError.visibility = View.GONE
        }


        // Area
        if (dataList.isEmpty()) {
            // dataList is filled only by a successful pin-code lookup that returns area details,
            // so this check fails until such a lookup has succeeded.
            binding.relativeAreaDetails.setBackgroundResource(DrawableRes.bg_otp_error)
            binding.ivAreadetails.visibility = View.VISIBLE
            binding.tvAreaError.visibility = View.VISIBLE
            showToast("Please Enter Area")
            return false
        } else {
            binding.relativeAreaDetails.setBackgroundResource(DrawableRes.bg_otp_underline)
            binding.ivAreadetails.visibility = View.GONE
            binding.tvAreaError.visibility = View.GONE
        }

        // Reached only when every check passed and every field's error styling has been cleared.
        return true
    }


    // API Call - Get Referral Code
    private fun getReferralCode(referralCode: String) {
        // The progress bar is hidden again on Success or Error; Empty shows it, and Loading leaves
        // it as it is.
        binding.progressBar.visibility = View.VISIBLE

        val request = ReferralCodeRequest(referralCode)
        // The request starts before the observer is added, and the result is read from
        // referralCodeModel.result.
        referralCodeModel.launchReferralCode(request)

        // A new observer is added on each lookup; Observer equality is by the wrapped
        // lambda, and each call makes a new one.
        referralCodeModel.result.observe(
            viewLifecycleOwner,
            Observer { event ->

                event?.getContentIfNotHandled()?.let { apiResult ->
                    when (apiResult) {

                        is ApiResult.Success -> {
                            binding.progressBar.visibility = View.GONE

                            // A payload that is not a ReferralCodeResponse is ignored, so only the
                            // progress bar is hidden.
                            val response = apiResult.data as? ReferralCodeResponse
                            response?.let {
                                when (it.statusCode) {
                                    200 -> {
                                        // A 200 with status true shows the server message in
                                        // green; a 200 with status false shows it in red with the
                                        // error underline.
                                        if (it.status) {
                                            binding.tvReferrError.text = it.message
                                            binding.tvReferrError.visibility = View.VISIBLE
                                            binding.tvReferrError.setTextColor(
                                                ContextCompat.getColor(
                                                    mContext as Activity,
                                                    ColorRes.lightgreen1
                                                )
                                            )
                                            binding.etRefer.setBackgroundResource(DrawableRes.bg_otp_underline)
                                        } else {
                                            // handle success false
                                            binding.etRefer.setBackgroundResource(DrawableRes.bg_otp_error)
                                            binding.tvReferrError.text = it.message
                                            binding.tvReferrError.visibility = View.VISIBLE
                                            binding.tvReferrError.setTextColor(
                                                ContextCompat.getColor(
                                                    mContext as Activity,
                                                    ColorRes.red
                                                )
                                            )
                                        }
                                    }

                                    // A 500 only shows a toast and leaves the field and the
                                    // message line as they were.
                                    500 -> {
                                        Toast.makeText(mContext, it.message, Toast.LENGTH_SHORT)
                                            .show()
                                    }

                                    else -> {
                                        // Any other status code is shown the same way as a
                                        // rejected code.
                                        binding.etRefer.setBackgroundResource(DrawableRes.bg_otp_error)
                                        binding.tvReferrError.visibility = View.VISIBLE
                                        binding.tvReferrError.text = it.message
                                        binding.tvReferrError.setTextColor(
                                            ContextCompat.getColor(
                                                mContext as Activity,
                                                ColorRes.red
                                            )
                                        )
                                    }
                                }
                            }
                        }

                        is ApiResult.Error -> {
                            binding.progressBar.visibility = View.GONE
                            // Without a message, an error only hides the progress bar.
                            apiResult.message?.let {
                                binding.etRefer.setBackgroundResource(DrawableRes.bg_otp_error)
                                Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                            }
                        }

                        is ApiResult.Loading -> {}

                        is ApiResult.Empty -> {
                            binding.progressBar.visibility = View.VISIBLE
                        }
                    }
                }
            }
        )
    }

    // API Call - Get Area Details
    private fun getAreaDetails(pinCode: String, type: String) {
        binding.progressBar.visibility = View.VISIBLE

        // The pin code is sent twice, as an AreaRequest and as a JSON object with a "pincode"
        // property, together with the current type.
        val pinCodeJson = JsonObject().apply {
            addProperty("pincode", pinCode)
        }

        areaViewModel.registerArea(AreaRequest(pinCode), pinCodeJson, type)

        areaViewModel.area.observe(viewLifecycleOwner,
            Observer { event ->
                event?.getContentIfNotHandled()?.let { apiResult ->
                    when (apiResult) {
                        is ApiResult.Success -> {
                            binding.progressBar.visibility = View.GONE

                            val areaResponse = apiResult.data as? AreaResponse
                            areaResponse?.let {

                                // With data present, the pin-code error is cleared. With data
                                // null, the pin text is emptied, which runs the pin watcher's else
                                // branch to clear the lists, spinner, city and state, and then the
                                // message is toasted.
                                if (it.data != null) {
                                    binding.etpincode.setBackgroundResource(DrawableRes.bg_otp_underline)
                                    binding.ivPinCode.visibility = View.GONE
                                    binding.tvPinCodeError.visibility = View.GONE

                                    // areaDetails must be non-null here. Both lists are replaced
                                    // only when it has entries; an empty list leaves the previous
                                    // areas in place.
                                    if (it.data.areaDetails!!.isNotEmpty()) {
                                        areaList.clear()
                                        dataList.clear()

                                        for (item in it.data.areaDetails) {
                                            areaList.add(item)
                                        }
                                        for (i in areaList.indices) {
                                            // Each record must have a non-null area name, and
                                            // dataList is built from areaList in the same order so
                                            // their indices match.
                                            dataList.add(areaList[i].area!!)
                                        }
                                    }
                                } else {
                                    binding.etpincode.setText("")
                                    Toast.makeText(
                                        mContext,
                                        it.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            // Runs on every success, including the null-data case, so the spinner
                            // is rebuilt from whatever dataList now holds; once the spinner
                            // reports a selection, onItemSelected fills city and state.
                            binding.spinner.onItemSelectedListener = this
                            setAdapter(dataList)

                        }

                        is ApiResult.Error -> {
                            // Errors leave the lists, spinner and pin text unchanged.
                            binding.progressBar.visibility = View.GONE
                            apiResult.message?.let {
                                Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                            }
                        }

                        is ApiResult.Loading -> {}

                        is ApiResult.Empty -> {
                            binding.progressBar.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }


    // All terms checkboxes are mandatory
    private fun areAllChecked(
        checkBox1: CheckBox,
        checkBox2: CheckBox,
        checkBox3: CheckBox,
        checkBox4: CheckBox,
        checkBox5: CheckBox
    ): Boolean {
        // True only when all five are ticked; any single unticked box gives false.
        return checkBox1.isChecked && checkBox2.isChecked && checkBox3.isChecked &&
                checkBox4.isChecked && checkBox5.isChecked
    }


    // Show Terms and Conditions Dialog
    private fun showTermsAndConditionsDialog() {
        // The dialog is not cancelable, so back presses and outside taps are ignored and it closes
        // only through Cancel or Okay.
        val dialog = Dialog(mContext as Activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(LayoutIds.dialog_terms_and_condition)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A new dialog with new checkboxes is built on every call, so the boxes start as the
        // layout declares and Okay starts disabled.
        val dialogBtnCancel: Button = dialog.findViewById(ViewIds.dialog_btn_cancel)
        val dialogBtnOkay: Button = dialog.findViewById(ViewIds.dialog_btn_okay)

        // Checkboxes
        val checkBoxOne: CheckBox = dialog.findViewById(ViewIds.chk1)
        val checkBoxTwo: CheckBox = dialog.findViewById(ViewIds.chk2)
        val checkBoxThree: CheckBox = dialog.findViewById(ViewIds.chk3)
        val checkboxFour: CheckBox = dialog.findViewById(ViewIds.chk4)
        val checkboxFive: CheckBox = dialog.findViewById(ViewIds.chk5)

        // Initial button state
        dialogBtnOkay.isEnabled = false

        // Add listeners using OnCheckedChangeListener
        checkBoxOne.setOnCheckedChangeListener(
            checkBoxOneChangeListener(
                checkBoxOne,
                checkBoxTwo,
                checkBoxThree,
                checkboxFour,
                checkboxFive,
                dialogBtnOkay
            )
        )
        // Every box follows the same rule: ticking one enables Okay only if the other four are
        // already ticked, and unticking any box disables it. Ticking boxes 1 to 4 leaves Okay off,
        // ticking 5 turns it on, and then unticking 3 turns it off again.
        checkBoxTwo.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (areAllChecked(
                        checkBoxOne,
                        checkBoxTwo,
                        checkBoxThree,
                        checkboxFour,
                        checkboxFive
                    )
                ) {
                    dialogBtnOkay.isEnabled = true
                }
            } else {
                dialogBtnOkay.isEnabled = false
            }
        }

        checkBoxThree.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (areAllChecked(
                        checkBoxOne,
                        checkBoxTwo,
                        checkBoxThree,
                        checkboxFour,
                        checkboxFive
                    )
                ) {
                    dialogBtnOkay.isEnabled = true
                }
            } else {
                dialogBtnOkay.isEnabled = false
            }
        }

        checkboxFour.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (areAllChecked(
                        checkBoxOne,
                        checkBoxTwo,
                        checkBoxThree,
                        checkboxFour,
                        checkboxFive
                    )
                ) {
                    dialogBtnOkay.isEnabled = true
                }
            } else {
                dialogBtnOkay.isEnabled = false
            }
        }

        checkboxFive.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (areAllChecked(
                        checkBoxOne,
                        checkBoxTwo,
                        checkBoxThree,
                        checkboxFour,
                        checkboxFive
                    )
                ) {
                    dialogBtnOkay.isEnabled = true
                }
            } else {
                dialogBtnOkay.isEnabled = false
            }
        }

        // Cancel button
        dialogBtnCancel.setOnClickListener {
            // Dismisses first, then unchecks chkAccept; that change runs chkAccept's listener,
            // which does the same grey-out as the lines below.
            dialog.dismiss()
            binding.chkAccept.isChecked = false
            dialogBtnOkay.isEnabled = false
            binding.tvSubmit.isEnabled = false
            binding.tvSubmit.setBackgroundResource(DrawableRes.rounded_button_gray)
            binding.tvSubmit.setTextColor(ContextCompat.getColor(mContext as Activity, ColorRes.gray))
            AppHelper.hideKeyboard(mContext as Activity)
        }

        // Okay button
        dialogBtnOkay.setOnClickListener {
            AppHelper.hideKeyboard(mContext as Activity)
            // chkAccept is already checked when Okay is tapped, so setting it to true fires no
            // listener and the dialog does not open again.
            if (areAllChecked(checkBoxOne, checkBoxTwo, checkBoxThree, checkboxFour, checkboxFive)) {
                binding.chkAccept.isChecked = true
                binding.tvSubmit.isEnabled = true
                binding.tvSubmit.setBackgroundResource(DrawableRes.rounded_button)
                binding.tvSubmit.setTextColor(ContextCompat.getColor(mContext as Activity, ColorRes.black))
            }
            dialog.dismiss()
        }

        dialog.show()
    }

    // API Call - Register User
    private fun registerUser(
        firstName: String,
        lastName: String,
        phone: String,
        pinCode: String,
        city: String,
        state: String,
        email: String,
        referralCode: String,
        type: String
    ) {
        // The progress bar stays visible until a Success or Error result arrives.
        binding.progressBar.visibility = View.VISIBLE
        val deviceAddress = AppHelper.getAndroidId(mContext)
        val platform = "android"
        val applianceType  = "1"
        val frColor = "1"
        val modelNumber = "1"


        // Arguments are positional, so their order must match RegistrationReq's constructor;
        // deviceToken may be null and areaName may be empty.
        val params = RegistrationReq(
            deviceAddress, firstName, lastName, phone, pinCode, city, state, deviceToken, referralCode,
            email, areaName, platform, type, applianceType, frColor, modelNumber,
            "1", "1", "1"
        )
        // The request starts before the observer is added, and the result arrives through
        // registerResultLive.
        registerViewModel.registerAsync(params)

        registerViewModel.registerResultLive.observe(
            viewLifecycleOwner,
            Observer { event ->
                event?.getContentIfNotHandled()?.let { apiResult ->
                    when (apiResult) {
                        is ApiResult.Success -> {
                            binding.progressBar.visibility = View.GONE

                            val response = apiResult.data as? RegistrationResponse


                            response?.let {
                                when (it.statusCode) {
                                    200 -> {
                                        if (mContext != null) {
                                            // On a 200, the returned user id becomes the unique id
                                            // for MoEngage analytics, but only while the fragment
                                            // has a context.
                                            MoEAnalyticsHelper.setUniqueId(
                                                mContext!!,
                                                response.data?.userId.toString()
                                            )
                                        }
                                        // The tracked values come from the submitted form
                                        // arguments, not from reading the views again.
                                        AnalyticsTracker(mContext as Activity).trackCheckoutDetails(
                                            response.data?.userId.toString(),
                                            AppHelper.getAndroidId(mContext),
                                            firstName,
                                            lastName,
                                            phone,
                                            pinCode,
                                            city,
                                            state,
                                            deviceToken,
                                            referralCode,
                                            email,
                                            areaName,
                                            "android"
                                        )

                                        Toast.makeText(mContext, it.message, Toast.LENGTH_SHORT).show()

                                        if (database != null) {

                                            // Stores the user id, token, trimmed email and first
                                            // name along with the fragment's type field, which
                                            // holds the same value that was passed in as the
                                            // parameter.
                                            database!!.saveMaintenance(
                                                response.data?.userId,
                                                response.data?.token ?: null,
                                                binding.etEmailId.text.toString().trim(),
                                                binding.etFname.text.toString().trim(),
                                                this@RegistrationFragment.type
                                            )
                                        }

                                        // These assignments need response.data, its token and its
                                        // userId to be non-null; a missing value throws here,
                                        // after the repository has already been written.
                                        AppHelper.deviceName = response.data!!.token!!
                                        AppHelper.userId = response.data.userId!!
                                        AppHelper.deviceAddress = response.data.userId
                                        AppHelper.sessionId = binding.etEmailId.text.toString().trim()

                                        AnalyticsTracker(mContext as Activity).trackScreenView(
                                            response.data.userId
                                        )
                                        // Opens VelreFenActivity and finishes the host; finish()
                                        // does not stop this callback, so updateDeviceId still
                                        // runs afterwards.
                                        startActivity(
                                            Intent(
                                                mContext,
                                                VelreFenActivity::class.java
                                            )
                                        )
                                        (mContext as Activity).finish()
                                        updateDeviceId()
                                    }

                                    else -> Toast.makeText(
                                        mContext,
                                        it.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        is ApiResult.Error -> {
                            // On an error the referral field gets the error underline, the same as
                            // after a failed referral check.
                            binding.progressBar.visibility = View.GONE
                            apiResult.message?.let { message ->
                                binding.etRefer.setBackgroundResource(DrawableRes.bg_otp_error)
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                        is ApiResult.Loading -> {}

                        is ApiResult.Empty -> {
                            binding.progressBar.visibility = View.VISIBLE
                        }
                    }
                }
            }
        )
    }

    // Set Area Adapter
    private fun setAdapter(dataList: ArrayList<String>) {
        // With no context the adapter is null, and the spinner is left without an adapter.
        val adapter = mContext?.let {
            // The adapter wraps the passed list itself rather than a copy; both callers pass
            // dataList and rebuild the adapter after changing it.
            ArrayAdapter(it, LayoutIds.row_list_item, dataList)
        }
        // The same row layout is used for the closed spinner and its drop-down.
        adapter?.setDropDownViewResource(LayoutIds.row_list_item)
        binding.spinner.adapter = adapter
    }

    // Listener for the first terms checkbox
    private fun checkBoxOneChangeListener(
        checkBoxOne: CheckBox,
        checkBoxTwo: CheckBox,
        checkBoxThree: CheckBox,
        checkboxFour: CheckBox,
        checkboxFive: CheckBox,
        dialogBtnOkay: Button
    ) = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
            // Gives box one the same rule the other four boxes use inline.
            if (areAllChecked(
                    checkBoxOne,
                    checkBoxTwo,
                    checkBoxThree,
                    checkboxFour,
                    checkboxFive
                )
            ) {
                dialogBtnOkay.isEnabled = true
            }
        } else {
            dialogBtnOkay.isEnabled = false
        }
    }
}
