/*
 * Collects a six-digit pin code typed one character per box, looks up the area for it, and then
 * either hands the pin back to the previous navigation screen or registers the user. onCreateView
 * builds the view models and reads name, phone and referral code from the settings repository or
 * from the fragment arguments, depending on the isFromAddress argument. onViewCreated wires the
 * submit and back clicks and the per-box focus handling. Filling the sixth box triggers
 * fetchAreaByPin, whose success fills the city, district and state fields that the submit path
 * later reads. Both network calls show a looping loader overlay and observe a LiveData of
 * ApiResult events, dropping any earlier observer first.
 */
package com.valnoria.safedrink.onboarding

import accountsettings.ListEntity
import analytics.events.AnalyticsTracker
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonObject
import com.valnoria.safedrink.activity.VelreFenActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.registration.RegistrationResponse
import com.valnoria.safedrink.model.registration.area.AreaDataRecordsResponse
import com.valnoria.safedrink.model.registration.area.AreaRequest
import com.valnoria.safedrink.model.registration.area.AreaResponse
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.ui.binding.EditFormBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.AppHelper
import network.KeyCodes as KeyCodeHelper
import org.json.JSONObject
import profile.AreaRepository
import app.velrefen.viewmodel.VelreFenViewModel
import repository.RentProductRepository
import app.res.AnimatorIds
import app.res.DrawableRes
import app.viewmodel.RegistrationViewModel as RegisterViewModel
import app.viewmodel.RegistrationViewModel

class PinCodeFragment : Fragment() {
    /**
     * Inflated in onCreateView; every listener and observer reaches the six boxes et1 to et6
     * through it, so it must be set before onViewCreated runs.
     */
    lateinit var binding: EditFormBinding
    private lateinit var areaViewModel: RegistrationViewModel
    /**
     * Both view models are RegistrationViewModel under one class key on this fragment's store, so
     * ViewModelProvider hands this lookup the instance already created for areaViewModel and does
     * not call this factory.
     */
    private lateinit var registerViewModel: RegisterViewModel
    lateinit var addressViewModel: VelreFenViewModel
    private lateinit var animatorSet: AnimatorSet
    /**
     * Built from mContext on first use. If mContext is still null at that moment, the lazy value
     * is cached as null for the fragment's life, and every databaseHelper?. call then does
     * nothing.
     */
    private val databaseHelper: SettingsRepository? by lazy {
        mContext?.let { SettingsRepository(it) }
    }

    // Variables
    var mContext: Context? = null
    /**
     * Filled in onCreateView, sent by registerUser, and saved locally after a successful
     * registration.
     */
    var phone: String = ""
    var fullName: String = ""
    /**
     * Rebuilt from the six boxes on each submit click, and reset to empty by updatePinBoxes(true).
     */
    private var pinCode: String = ""
    private var locality: String = ""
    private var referralCode: String = ""
    var logTag = "livpurelogs"
    /**
     * city, district and state stay empty until a lookup succeeds with at least one area record,
     * so a submit before that passes empty city and state back to the address screen.
     */
    private var city: String = ""
    private var district: String = ""
    private var state: String = ""
    /**
     * Chooses the submit path: true returns the pin to the previous screen, false registers the
     * user.
     */
    private var isFromAddress: Boolean = false
    /**
     * Gains each non-null area name from every successful lookup, including repeated ones, since
     * nothing in this class clears it.
     */
    private val areaList: ArrayList<String> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the whole class; many calls cast it to Activity, so the host must be an
        // Activity.
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created first because the returned root view and every later listener
        // depend on it.
        binding = EditFormBinding.inflate(inflater, container, false)
        val repository = AreaRepository()
        // Both factories get the same AreaRepository instance.
        areaViewModel = ViewModelProvider(
            this,
            RegistrationViewModel.Factory((mContext as Activity).application, repository)
        )[RegistrationViewModel::class.java]
        registerViewModel =
            ViewModelProvider(
                this,
                RegisterViewModel.RegistrationViewModelFactory(
                    (mContext as Activity).application,
                    repository
                )
            )[RegisterViewModel::class.java]

        // checking if it's from address fragment
        isFromAddress = arguments?.getBoolean("isFromAddress", false) ?: false
        // addresses
        val addressRepository = RentProductRepository()
        // Built with its own RentProductRepository, apart from the registration view models.
        addressViewModel = ViewModelProvider(
            this,
            VelreFenViewModel.ViewModelFactory((mContext as Activity).application, addressRepository)
        )[VelreFenViewModel::class.java]
        // fetching name and phone
        if (isFromAddress) {
            // On the address path the repository's userId becomes fullName and userName becomes
            // phone. toString on a null value gives the text "null", not an empty string.
            fullName = databaseHelper?.userId.toString()
            phone = databaseHelper?.userName.toString()
        } else {
            // A missing argument also turns into the text "null" through toString, and that text
            // is then sent in the registration JSON.
            fullName = arguments?.getString("name").toString()
            phone = arguments?.getString("phone").toString()
        }
        // Read on both paths. An absent argument is sent as "null".
        referralCode = arguments?.getString("referralCode").toString()
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loader
        animatorSet = AnimatorInflater.loadAnimator(mContext, AnimatorIds.loading) as AnimatorSet
        // The loader animation drives the shared overlay, which fetchAreaByPin and registerUser
        // both show and hide.
        animatorSet.setTarget(binding.memberBinding.loadingOverlay)

        // Records the screen view with the stored userType, which is null if databaseHelper is
        // null.
        val analyticsTracker = AnalyticsTracker(mContext as Activity)
        analyticsTracker.trackScreenView(databaseHelper?.userType)

        // The submit action checks only that each box has text; it does not wait for an area
        // lookup to have succeeded.
        binding.labelText.setOnClickListener {

            // A form with any of the six boxes empty is rejected. Only a fully filled form goes
            // ahead, so boxes holding 1 to 6 give pinCode "123456".
            if (binding.et1.text.isEmpty() || binding.et2.text.isEmpty() ||
                binding.et3.text.isEmpty() || binding.et4.text.isEmpty() ||
                binding.et5.text.isEmpty() || binding.et6.text.isEmpty()
            ) {
                // Shown when at least one box is empty; pinCode keeps its previous value.
                Toast.makeText(mContext, "Please enter pin code", Toast.LENGTH_SHORT).show()
            } else {
                // Each box is expected to hold one character, so the result is six characters
                // long.
                pinCode = binding.et1.text.toString() +
                        binding.et2.text.toString() +
                        binding.et3.text.toString() +
                        binding.et4.text.toString() +
                        binding.et5.text.toString() +
                        binding.et6.text.toString()

                // The same six-box pin feeds either branch.
                if (isFromAddress) {

                    // returning data to address fragment
                    val navController = findNavController()
                    // If there is no previous entry, nothing is stored, but navigateUp still runs.
                    val navBackStackEntry = navController.previousBackStackEntry
                    navBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
                        savedStateHandle.set("pincode", pinCode)
                        // city and state hold whatever the latest successful lookup stored, or
                        // empty strings if none has succeeded.
                        savedStateHandle.set("city", city)
                        savedStateHandle.set("state", state)
                    }
                    // Pops back to the screen that reads these saved-state keys.
                    navController.navigateUp()
                } else {
                    // Only reached when this screen is not opened from the address flow.
                    registerUser()
                }

            }
        }

        // on back press
        binding.avatarImage.setOnClickListener {
            // The back control behaves like navigation up and does not clear any entered digits.
            findNavController().navigateUp()
        }

        // Must run after the binding exists, because it attaches listeners to all six boxes.
        setupPinFields()
    }

    /**
     * Each box gets a watcher that moves focus forward when one character is inserted, and a key
     * listener that handles delete and digit keys. The sixth box's watcher starts the lookup
     * instead of moving focus.
     */
    private fun setupPinFields() {
        // Touch redirection is set before the text and key listeners; the two kinds of listener
        // act on different events.
        attachTouchListeners()

        // Watchers on et1 to et5 all follow the same pattern, each pointing to the next box.
        binding.et1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e(logTag, "initControl: 1")
                // count is the number of characters just inserted. A paste of several characters
                // gives count greater than 1 and no focus move, and a deletion gives 0.
                if (count == 1) { // New character added
                    binding.et2.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Unlike et2 to et6, this box has no earlier box to move back to, so delete never changes
        // focus here.
        binding.et1.setOnKeyListener { _, keyCode, event ->
            Log.e(logTag, "setOnKeyListener: 1")
            if (event != null) {
                // Checked on both key down and key up, so the area hint is cleared as soon as the
                // user edits the first box.
                if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodeHelper.isDigit(keyCode)) {
                    binding.hintText.text = ""
                }
                // Clearing before the digit is inserted keeps one character per box. For example,
                // with et1 holding 4, pressing 7 first clears the box (watcher count 0, no move),
                // then inserts 7 (count 1), and focus moves to et2.
                if (event.action == KeyEvent.ACTION_DOWN && KeyCodeHelper.isDigit(keyCode)) {
                    // If the field isn't empty, clear it
                    if (!binding.et1.text.isNullOrEmpty()) {
                        binding.et1.text?.clear()
                    }
                }
            }
            // Returning false lets the field still insert or delete the character itself.
            false
        }

        // Moves focus from et2 to et3 on a single-character insert.
        binding.et2.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) { // New character added
                    binding.et3.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Sets the key pattern shared by et2 to et6: delete on an empty box steps back, and a
        // digit on a filled box replaces its content.
        binding.et2.setOnKeyListener { _, keyCode, event ->

            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                // Only ACTION_DOWN is handled, so each key press acts once and not again on
                // release.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Handle delete key
                    if (binding.et2.text.isNullOrEmpty()) {
                        // Returning true consumes the delete so nothing else handles it. The
                        // previous box keeps its character, and the next delete removes that
                        // character.
                        binding.et1.requestFocus()
                        return@setOnKeyListener true
                    } else {
                        // A delete inside a filled box clears the hint, and the field removes the
                        // character because false is returned below.
                        binding.hintText.text = ""
                    }
                } else if (KeyCodeHelper.isDigit(keyCode)) {
                    // If the field isn't empty, clear it
                    if (!binding.et2.text.isNullOrEmpty()) {
                        // Same replace-on-digit rule as et1, so the watcher sees count 1 and
                        // advances focus.
                        binding.et2.text?.clear()
                    }
                }
            }
            false
        }

        // Moves focus from et3 to et4.
        binding.et3.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) { // New character added
                    binding.et4.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Delete on an empty et3 steps back to et2.
        binding.et3.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Handle delete key
                    if (binding.et3.text.isNullOrEmpty()) {
                        binding.et2.requestFocus()
                        return@setOnKeyListener true
                    } else {
                        binding.hintText.text = ""
                    }
                } else if (KeyCodeHelper.isDigit(keyCode)) {
                    // If the field isn't empty, clear it
                    if (!binding.et3.text.isNullOrEmpty()) {
                        binding.et3.text?.clear()
                    }
                }
            }
            false
        }

        binding.et4.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) { // New character added
                    binding.et5.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Delete on an empty et4 steps back to et3.
        binding.et4.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Handle delete key
                    if (binding.et4.text.isNullOrEmpty()) {
                        binding.et3.requestFocus()
                        return@setOnKeyListener true
                    } else {
                        binding.hintText.text = ""
                    }
                } else if (KeyCodeHelper.isDigit(keyCode)) {
                    // If the field isn't empty, clear it
                    if (!binding.et4.text.isNullOrEmpty()) {
                        binding.et4.text?.clear()
                    }
                }
            }
            false
        }

        // Moves focus from et5 to et6.
        binding.et5.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    binding.et6.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Delete on an empty et5 steps back to et4.
        binding.et5.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Handle delete key
                    if (binding.et5.text.isNullOrEmpty()) {
                        binding.et4.requestFocus()
                        return@setOnKeyListener true
                    } else {
                        binding.hintText.text = ""
                    }
                } else if (KeyCodeHelper.isDigit(keyCode)) {
                    // If the field isn't empty, clear it
                    if (!binding.et5.text.isNullOrEmpty()) {
                        binding.et5.text?.clear()
                    }
                }
            }
            false
        }

        // The last box has no box to move to. It starts the lookup instead, and only changes to
        // et6 trigger it.
        binding.et6.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change to et6 while all six boxes hold text. Replacing the last
                // digit therefore starts another lookup, while clearing et6 does not.
                if (!binding.et1.text.isNullOrEmpty() && !binding.et2.text.isNullOrEmpty() && !binding.et3.text.isNullOrEmpty() && !binding.et4.text.isNullOrEmpty() && !binding.et5.text.isNullOrEmpty() && !binding.et6.text.isNullOrEmpty()) {
                    val enteredPin: String = binding.et1.text.toString() +
                            binding.et2.text.toString() +
                            binding.et3.text.toString() +
                            binding.et4.text.toString() +
                            binding.et5.text.toString() +
                            binding.et6.text.toString()
                    // The one caller of fetchAreaByPin, always passing an empty type.
                    fetchAreaByPin(enteredPin, "")
                    // The keyboard is hidden once the pin is complete, so the hint and submit
                    // control are in view.
                    AppHelper.hideKeyboard(mContext as Activity)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Delete on an empty et6 steps back to et5. Digits replace et6's content, which re-fires
        // the lookup through the watcher.
        binding.et6.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Handle delete key
                    if (binding.et6.text.isNullOrEmpty()) {
                        binding.et5.requestFocus()
                        return@setOnKeyListener true
                    } else {
                        binding.hintText.text = ""
                    }
                } else if (KeyCodeHelper.isDigit(keyCode)) {
                    // If the field isn't empty, clear it
                    if (!binding.et6.text.isNullOrEmpty()) {
                        binding.et6.text?.clear()
                    }
                }
            }
            false
        }


    }

    /**
     * Keeps entry starting at the first box while the form is empty.
     */
    private fun attachTouchListeners() {
        val editTexts = listOf(
            binding.et1,
            binding.et2,
            binding.et3,
            binding.et4,
            binding.et5,
            binding.et6
        )

        // A touch on any box other than et1 while all six are empty moves focus to et1 and
        // consumes the touch. For example, tapping et4 on an empty form focuses et1. Once any box
        // has text, touches reach the tapped box normally.
        editTexts.forEach { editText ->
            editText.setOnTouchListener { view, _ ->
                if (binding.et1.text.isNullOrEmpty() &&
                    binding.et2.text.isNullOrEmpty() &&
                    binding.et3.text.isNullOrEmpty() &&
                    binding.et4.text.isNullOrEmpty() &&
                    binding.et5.text.isNullOrEmpty() &&
                    binding.et6.text.isNullOrEmpty() &&
                    view != binding.et1
                ) {
                    binding.et1.requestFocus()
                    // Puts the cursor after any existing text. Here et1 is empty, so the position
                    // is 0.
                    binding.et1.setSelection(binding.et1.text?.length ?: 0)
                    true // Consume the touch event
                } else {
                    false // Do not consume the touch event
                }
            }
        }
    }

    /**
     * Shows the loader, sends the pin both as an AreaRequest and as a JSON body, then reacts to
     * areaViewModel.area. The pinCode parameter shadows the field of the same name, which this
     * method does not change.
     */
    private fun fetchAreaByPin(pinCode: String, type: String) {
        animatorSet.start()
        binding.memberBinding.loadingOverlay.visibility = View.VISIBLE
        val jsonObject = JsonObject().apply {
            addProperty("pincode", pinCode)
        }
       // Requires areaViewModel to be created in onCreateView.
       areaViewModel.registerArea(AreaRequest(pinCode), jsonObject, type)
        val data = areaViewModel.area
        // Only this lookup's observer stays: an earlier one would store its own pinCode with this result.
        data.removeObservers(viewLifecycleOwner)
        // Each emission wraps an ApiResult. Success and Error hide the loader, while Empty shows
        // it again.
        data.observe(viewLifecycleOwner) { event ->
            val resource = event.content
            when (resource) {
                is ApiResult.Success -> {
                    // The loader is stopped before the response is inspected, so every Success
                    // branch leaves it hidden.
                    animatorSet.cancel()
                    binding.memberBinding.loadingOverlay.visibility = View.GONE
                    // The cast is nullable, so a null payload skips all handling with the loader
                    // already hidden.
                    val response = resource.data as AreaResponse?
                    if (response != null) {
                        // A response without data is tracked as Failed. updatePinBoxes(true) then
                        // applies bg_pin_box_valid, clears all six boxes, refocuses et1 and resets
                        // pinCode, and the server message is shown.
                        if (response.data == null) {
                            // logs
                            AnalyticsTracker(context = mContext!!).trackPincodeEntered(pinCodeStatus = "Failed")
                            // The PIN code is not valid
                            updatePinBoxes(isValid = true)
                            Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                        } else {
                            // With data present, updatePinBoxes(false) restores the normal
                            // background and keeps the entered digits, and focus returns to the
                            // last box with the cursor after its digit.
                            updatePinBoxes(isValid = false)
                            binding.et6.requestFocus()
                            binding.et6.setSelection(binding.et6.text?.length ?: 0)
                            // The PIN code is valid
                            val listItems = response.data.areaDetails!!
                            // An empty record list leaves city, district and state unchanged,
                            // shows no hint, saves nothing and sends no tracking.
                            if (listItems.isNotEmpty()) {
                                // Only the first record supplies city, district and state. A null
                                // value among them becomes the text "null".
                                val firstObject: AreaDataRecordsResponse = listItems[0]
                                city = firstObject.city.toString()
                                district = firstObject.district.toString()
                                state = firstObject.state.toString()
                                // Every record's non-null area name is appended, so a list of
                                // three records with one null area adds two names.
                                for (i in listItems.indices) {
                                    val area = listItems[i].area
                                    if (area != null) {
                                        areaList.add(area)
                                    }
                                }
                                // With city Northfield, district East and state Central, the hint
                                // reads "Northfield, East, Central".
                                binding.hintText.text = "$city, $district, $state"
                                binding.hintText.visibility = View.VISIBLE

                                // save to local db
                                databaseHelper?.saveSupport(city, state, pinCode, listItems[0].hubCode)
                                Log.e("livpurelogs", "getAreaByPin: $city, $state")

                                // logs
                                AnalyticsTracker(context = mContext!!).trackPincodeEntered(pinCodeStatus = "Successful")
                            }

                        }
                    }
                }

                is ApiResult.Error -> {
                    // logs
                    AnalyticsTracker(context = mContext!!).trackPincodeEntered(pinCodeStatus = "Failed")
                    // An error hides the loader and shows the message only when there is one.
                    animatorSet.cancel()
                    binding.memberBinding.loadingOverlay.visibility = View.GONE
                    resource.message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show() }
                }

                is ApiResult.Empty -> {
                    // The loader stays up until a later Success or Error arrives.
                    animatorSet.start()
                    binding.memberBinding.loadingOverlay.visibility = View.VISIBLE
                }

                else -> {
                }
            }
        }
    }

    /**
     * Builds the registration JSON, shows the loader, asks the view model to post it, then reacts
     * to jsonResultLive. It relies on name, phone, pinCode and referralCode already being set.
     */
    private fun registerUser() {

        // Read once here for meta_params and the completion event. The top-level utm fields below
        // read deviceSettings again from the repository.
        val deviceSettings = databaseHelper?.deviceSettings

        val jsonObject = JsonObject().apply {
            addProperty("phone", phone)
            addProperty("fullName", fullName)
            // pinCode comes from the boxes at submit time, not from the lookup's own parameter.
            addProperty("pincode", pinCode)
            // Address parts are sent empty; only the pin is known on this screen.
            addProperty("house", "")
            addProperty("street", "")
            addProperty("area", "")
            // Gson stores a null brandName as JSON null rather than leaving the key out.
            addProperty("userType", databaseHelper?.brandName)
            // All six consent flags are sent as the string "1" on every registration.
            addProperty("consent_market_feedback", "1")
            addProperty("consent_kyc", "1")
            addProperty("consent_customer_experience", "1")
            addProperty("consent_terms", "1")
            addProperty("consent_onboarding_customer", "1")
            addProperty("consent_shipping_services", "1")
            addProperty("referralCode", referralCode)

            // meta_params is added only when the repository already reports a logged-in state
            // before this request.
            if(databaseHelper?.isLoggedIn == true){
                Log.e("livpurelogs", "savePinCodeRequest: utm_source: ${deviceSettings?.utmSource}")
                Log.e("livpurelogs", "savePinCodeRequest: utm_medium: ${deviceSettings?.utmMedium}")
                Log.e("livpurelogs", "savePinCodeRequest: utm_campaign: ${deviceSettings?.utmCampaign}")
                val metaParams = JSONObject().apply {
                    put("client_user_agent", "")
                    put("fbclid", "")
                    // org.json drops a key put with a null value, so a missing utmSource leaves
                    // utm_source out of meta_params.
                    put("utm_source", deviceSettings?.utmSource)
                    put("utm_medium", deviceSettings?.utmMedium)
                    put("utm_campaign", deviceSettings?.utmCampaign)
                }

                // Added as a string holding JSON text, not as a nested object.
                addProperty("meta_params", metaParams.toString())
            }
            // Gson keeps these keys with JSON null when a value is absent.
            addProperty("utmSource", databaseHelper?.deviceSettings?.utmSource)
            addProperty("utmMedium", databaseHelper?.deviceSettings?.utmMedium)
            addProperty("utmCampaign", databaseHelper?.deviceSettings?.utmCampaign)
        }
        // The loader starts before the request, so it covers the whole wait.
        animatorSet.start()
        binding.memberBinding.loadingOverlay.visibility = View.VISIBLE
        // Requires registerViewModel to be created in onCreateView.
        registerViewModel.registerJsonAsync(jsonObject)

        val data = registerViewModel.jsonResultLive
        // Only this request's observer stays, so each result is handled once.
        data.removeObservers(viewLifecycleOwner)
        data.observe(viewLifecycleOwner) { event ->
            val resource = event.content
            when (resource) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.memberBinding.loadingOverlay.visibility = View.GONE
                    // A null payload skips all branches with the loader already hidden.
                    val response = resource.data as RegistrationResponse?
                    if (response != null) {
                        // Only 200 runs the sign-in steps. 500 and any other code both show the
                        // server message.
                        when (response.statusCode) {
                            200 -> {
                                mContext?.let {
                                    // A missing userId is sent as the text "null".
                                    MoEAnalyticsHelper.setUniqueId(it, response.data?.userId.toString())
                                }
                                // Stored before the non-null assertions below, so these values are
                                // kept even if one of those assertions throws.
                                databaseHelper?.saveServiceRecord(
                                    response.data?.userId,
                                    response.data?.token,
                                    response.data?.userType,
                                    fullName,
                                    phone,
                                )

                                // data, token and userId must be non-null here; a null throws
                                // NullPointerException and stops the rest of this branch.
                                AppHelper.deviceName = response.data!!.token!!
                                AppHelper.userId = response.data.userId!!
                                AppHelper.deviceAddress = response.data.userId

                                // The userId is passed as the screen name in this call.
                                AnalyticsTracker(mContext as Activity).trackScreenView(screenName = response.data.userId)
                                AnalyticsTracker(mContext as Activity).trackSignUp(
                                    userId = response.data.userId,
                                    name = fullName,
                                    mobile = phone
                                )

                                // Read after saveServiceRecord, so it reflects the repository
                                // state once the new record is saved.
                                if (databaseHelper?.isLoggedIn == true) {
                                    sendCompleteRegistrationEvent(deviceSettings)
                                }
                                // open the rent product screen after a short delay
                                lifecycleScope.launch {
                                    // Waits 200 milliseconds in the fragment's lifecycleScope, so
                                    // this step is cancelled if the fragment is destroyed first.
                                    // The host Activity is then finished, so back does not return
                                    // to onboarding.
                                    delay(200)
                                    startActivity(Intent(mContext, VelreFenActivity::class.java))
                                    (mContext as Activity).finish()
                                }
                            }

                            // Handled the same way as any other non-200 code.
                            500 -> {
                                Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT)
                                    .show()
                            }

                            else -> {
                                Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                }

                is ApiResult.Error -> {
                    // Matches the lookup's error handling, but sends no tracking event.
                    animatorSet.cancel()
                    binding.memberBinding.loadingOverlay.visibility = View.GONE
                    resource.message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show() }
                }

                is ApiResult.Empty -> {
                    // Shows the loader until a later Success or Error arrives.
                    animatorSet.start()
                    binding.memberBinding.loadingOverlay.visibility = View.VISIBLE
                }

                else -> {
                }
            }
        }

    }

    /**
     * Logs a completed-registration app event with utm values from deviceSettings. Null values
     * become empty strings through orEmpty or the elvis operator.
     */
    private fun sendCompleteRegistrationEvent(deviceSettings: ListEntity?) {
        // Requires mContext, so the fragment must still be attached.
        val logger: AppEventsLogger = AppEventsLogger.newLogger(mContext!!)
        // The event id ends with the stored userType, and a null userType produces the text
        // "null".
        val eventId =  "app-CompleteRegistration-${databaseHelper?.userType}"
        val parameters = Bundle().apply {
            // The "userId" parameter is filled from userType, and "phone" from userFcmToken.
            putString("userId", databaseHelper?.userType ?: "")
            putString("phone", databaseHelper?.userFcmToken ?: "")
            putString("utm_source", deviceSettings?.utmSource.orEmpty())
            putString("utm_campaign", deviceSettings?.utmCampaign.orEmpty())
            putString("utm_medium", deviceSettings?.utmMedium.orEmpty())
            putString("platform", "android")
            // The numeric API level as text, for example "34".
            putString("osVersion", Build.VERSION.SDK_INT.toString())
            putString("event_id", eventId)
            putString(AppEventsConstants.PARAM_REGISTRATION_METHOD, "facebook")
        }

        // Sent once per successful registration, and only when isLoggedIn is true.
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters)
    }

    /**
     * Picks one drawable for all six boxes. true also empties the form so entry restarts at the
     * first box.
     */
    private fun updatePinBoxes(isValid: Boolean) {
        val pinBackground =
            if (isValid) DrawableRes.bg_pin_box_valid else DrawableRes.bg_pin_box_normal

        // Each box gets its own getDrawable call. A null mContext leaves every background null.
        binding.et1.background = mContext?.let { ContextCompat.getDrawable(it, pinBackground) }
        binding.et2.background = mContext?.let { ContextCompat.getDrawable(it, pinBackground) }
        binding.et3.background = mContext?.let { ContextCompat.getDrawable(it, pinBackground) }
        binding.et4.background = mContext?.let { ContextCompat.getDrawable(it, pinBackground) }
        binding.et5.background = mContext?.let { ContextCompat.getDrawable(it, pinBackground) }
        binding.et6.background = mContext?.let { ContextCompat.getDrawable(it, pinBackground) }

        // The boxes are cleared in order from et1 to et6. Each clear reports count 0 to its
        // watcher, so no focus moves and et6's watcher starts no lookup. Focus then goes to et1,
        // and pinCode is emptied so the next submit must rebuild it.
        if (isValid) {
            binding.et1.text?.clear()
            binding.et2.text?.clear()
            binding.et3.text?.clear()
            binding.et4.text?.clear()
            binding.et5.text?.clear()
            binding.et6.text?.clear()

            binding.et1.requestFocus()
            pinCode = ""
        }
    }


}
