/*
 * Runs a two-step one-time-code check for changing a profile's phone number or email. The "Type"
 * argument picks the flow, and the step depends on whether stepText still reads "(1 of 2)". Four
 * single-character fields collect the code: focus moves forward on input and back on delete, the
 * fourth field triggers verify, and a code delivered through the SMS Retriever receiver is typed
 * in and submitted directly. Each submit or resend builds a JsonObject, calls a ProfileViewModel
 * method and observes a LiveData of ApiResult to drive the loading animation, toasts and error
 * text. A first-step 200 relabels the screen for the second step and restarts the 30-second resend
 * timer; a second-step 200 writes the new value to SettingsRepository and goes back after 500 ms.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import app.ui.binding.ProfileOtpVerifyBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.AppHelper
import network.KeyCodes
import profile.BaseUrlRepository
import profile.DashboardRepository
import profile.OtpVerifyRepository
import profile.ProfileObserver
import app.velrefen.viewmodel.VelreFenViewModel
import repository.RentProductRepository
import app.res.AnimatorIds
import app.res.DrawableRes
import app.res.StringRes
import app.receiver.SmsReceiver
import app.viewmodel.LoginViewModel
import app.viewmodel.OtpVerifyViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.UpdateDeviceIdViewModel

/**
 * Reads the arguments OldEmail, OldPhone, NewEmail, NewPhone and Type. All ViewModels and the
 * animator are created in onViewCreated, so every submit and resend path needs the view to exist.
 */
class FragmentProfileOtpVerify : Fragment() {

    /**
     * Holds at most one countdown: startResendTimer cancels the previous one before assigning a
     * new one, and cancelResendTimer sets this back to null.
     */
    private var timer: CountDownTimer? = null
    /**
     * True only while fillOtpFields writes the four digits. This stops the editOtp4 watcher from
     * clicking verify, so the SMS path submits exactly once, from fillOtpFields itself.
     */
    private var fillingOtpFromSms = false
    private lateinit var binding: ProfileOtpVerifyBinding
    /**
     * Set in onCreateView; a non-empty stored setting takes priority over the matching argument.
     */
    private var oldPhone: String? = ""
    private var oldEmail: String? = ""
    private var newPhone: String? = ""
    private var newEmail: String? = ""
    /**
     * Only the exact string "phone" selects the phone branches; any other value, including null,
     * takes the email branches.
     */
    private var type: String? = ""
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var updateDeviceIdViewModel: UpdateDeviceIdViewModel
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var animatorSet: AnimatorSet
    private var smsReceiver: SmsReceiver? = null
    private var smsIntentFilter: IntentFilter? = null
    private lateinit var otpVerifyViewModel: OtpVerifyViewModel
    private lateinit var velreFenViewModel: VelreFenViewModel
    /**
     * Assigned in onAttach and never cleared here. Several call sites cast it to Activity, which
     * assumes the fragment is hosted directly by an Activity.
     */
    var attachedContext: Context? = null
        private set
    /**
     * The lazy block runs once. Its first read is in onCreateView, after onAttach has set
     * attachedContext, so a repository exists from then on; a read before onAttach would cache
     * null for good.
     */
    private val settingsRepository by lazy { attachedContext?.let { SettingsRepository(it) } }
    /**
     * Sends the value passed in under the "email" key, with otpType naming which code to resend.
     * The outcome arrives through profileViewModel.updateMobile, and the observer is bound to the
     * view lifecycle.
     */
    private fun requestEmailOtp(newMobile: String?, otpType: String?) {
        val body = JsonObject()
        body.addProperty("email", newMobile)
        body.addProperty("otpType", otpType)
        profileViewModel.updateMobile(body)
        profileViewModel.updateMobile.observe(viewLifecycleOwner) { response ->
            response.data?.let { it ->
                when (it) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE

                        // Shows the wrapper-level message first, then the body message below if
                        // that is non-empty, so a success can produce two toasts.
                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                        val bodyResponse = it?.data
                        if (!bodyResponse?.message.isNullOrEmpty()) {
                            Toast.makeText(
                                attachedContext,
                                bodyResponse?.message.toString(),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }


                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> {
                        // Empty and Loading both count as "request in flight": the loading
                        // animation runs until a Success or Error arrives.
                        animatorSet.start()
                        binding.loadingLayout.loadingView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Same request shape as requestEmailOtp but keyed "mobile"; a Success shows only the body
     * message, not the wrapper message.
     */
    private fun requestPhoneOtp(mobile: String?, otpType: String?) {
        val body = JsonObject()
        body.addProperty("mobile", mobile)
        body.addProperty("otpType", otpType)
        profileViewModel.verifyMobile(body)
        // The result for verifyMobile is read from the profileAddress LiveData.
        profileViewModel.profileAddress.observe(viewLifecycleOwner) { response ->
            response.data?.let { it ->
                when (it) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        val bodyResponse = it?.data
                        if (!bodyResponse?.message.isNullOrEmpty()) {
                            Toast.makeText(
                                attachedContext,
                                bodyResponse?.message.toString(),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }


                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> {
                        animatorSet.start()
                        binding.loadingLayout.loadingView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setupSmsListener only builds the receiver and filter here. Registration waits for
        // onResume, which always runs after onCreate, so the receiver exists by then.
        startSmsRetriever()
        setupSmsListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the OTP fields above the soft keyboard: from Android 11 the decor fits system
        // windows; on older versions the window is resized for the keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.let {
                WindowCompat.setDecorFitsSystemWindows(it, true)
            }
        } else {
            @Suppress("DEPRECATION")
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        }

        binding = ProfileOtpVerifyBinding.inflate(inflater, container, false)

        // The stored serialNumber setting wins when it is non-empty; otherwise the "OldEmail"
        // argument is used, which may itself be null.
        oldEmail = if (settingsRepository?.serialNumber.isNullOrEmpty()) {
            arguments?.getString("OldEmail")
        } else {
            settingsRepository?.serialNumber
        }
        // Same precedence: a non-empty stored country setting wins, otherwise the "OldPhone"
        // argument is used.
        oldPhone = if (settingsRepository?.country.isNullOrEmpty()) {
            arguments?.getString("OldPhone")
        } else {
            settingsRepository?.country
        }
        newEmail = arguments?.getString("NewEmail")
        newPhone = arguments?.getString("NewPhone")
        type = arguments?.getString("Type")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown with the view, so onTick never writes to a binding whose view has
        // been destroyed.
        cancelResendTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the receiver reference after onPause has already unregistered it.
        smsReceiver = null
    }

    override fun onPause() {
        super.onPause()

        //If you want to stop listening when the app goes to background, unregister the receiver in onPause()
        attachedContext?.unregisterReceiver(smsReceiver)
    }

    override fun onResume() {
        super.onResume()
        // From Android 14, a context-registered receiver must declare an export flag.
        // RECEIVER_EXPORTED lets the SMS Retriever broadcast, which comes from Play services,
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            attachedContext?.registerReceiver(
                smsReceiver, smsIntentFilter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            attachedContext?.registerReceiver(smsReceiver, smsIntentFilter)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loads the loading animation and targets it at the overlay. The ApiResult observers start
        // and cancel it, so it must exist before any request is sent.
        animatorSet =
            AnimatorInflater.loadAnimator(
                attachedContext,
                AnimatorIds.loading
            ) as AnimatorSet
        animatorSet.setTarget(binding.loadingLayout.loadingView)


        // Each ViewModel is scoped to this fragment through a factory that takes the Application
        // and a fresh repository, so instances survive configuration changes but not leaving the
        // screen.
        val verifyOtpRepo = OtpVerifyRepository()
        otpVerifyViewModel = ViewModelProvider(
            this,
            OtpVerifyViewModel.OtpVerifyViewModelFactory(
                (attachedContext as Activity).application,
                verifyOtpRepo
            )
        )
            .get(OtpVerifyViewModel::class.java)

        val pref = BaseUrlRepository()
        loginViewModel = ViewModelProvider(
            this,
            LoginViewModel.Factory(
                (attachedContext as Activity).application,
                pref
            )
        )
            .get(LoginViewModel::class.java)
        val updateDeviceIdRepo = DashboardRepository()
        updateDeviceIdViewModel = ViewModelProvider(
            this,
            UpdateDeviceIdViewModel.UpdateDeviceIdViewModelFactory(
                (attachedContext as Activity).application,
                updateDeviceIdRepo
            )
        )
            .get(UpdateDeviceIdViewModel::class.java)

        val profileRepo = ProfileObserver()
        profileViewModel = ViewModelProvider(
            this,
            ProfileViewModel.Factory((attachedContext as Activity).application, profileRepo)
        )
            .get(ProfileViewModel::class.java)

        val repo = RentProductRepository()
        velreFenViewModel = ViewModelProvider(
            this,
            VelreFenViewModel.ViewModelFactory((attachedContext as Activity).application, repo)
        ).get(VelreFenViewModel::class.java)


        // In the phone flow the contact line shows oldEmail; in every other flow it shows
        // oldPhone. The first-step success handlers later overwrite it with the new value.
        if (type == "phone") {
            binding.titleText.text = getString(StringRes.phoneTitle)
            binding.subtitleText.text = getString(StringRes.phoneSubtitle)
            binding.contactText.text = oldEmail
        } else {
            binding.titleText.text = getString(StringRes.emailTitle)
            binding.subtitleText.text = getString(StringRes.emailSubtitle)
            binding.contactText.text = oldPhone
        }

        // Verify reads the four fields, and it is also triggered programmatically by the editOtp4
        // watcher once all fields are filled.
        binding.verifyButton.setOnClickListener {

            onVerifyClick(it)
        }
        binding.backButton.setOnClickListener {
            onActivityBackClick(it)
        }
        // A View keeps only one click listener, so the assignment below replaces this one and
        // close ends up popping the navigation back stack.
        binding.closeButton.setOnClickListener {
            onFragmentBackClick(it)
        }
        binding.resendButton.setOnClickListener {
            onResendClick(it)
        }
        binding.closeButton.setOnClickListener {
            onBackNavClick(it)
        }
        // The timer starts as soon as the screen appears, so resend stays disabled for the first
        // 30 seconds.
        setupOtpInputs()
        startResendTimer()

    }

    /**
     * The listener forwards the code extracted by SmsReceiver to fillOtpFields, which fills the
     * fields and submits.
     */
    private fun setupSmsListener() {
        smsIntentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        smsReceiver = SmsReceiver().also { receiver ->
            receiver.setListener(object : SmsReceiver.Listener {
                override fun onCode(otp: String?) {
                    fillOtpFields(otp)
                }
            })
        }
    }

    /**
     * Wires the four-field chain. Each watcher moves focus forward when one character is inserted,
     * each key listener handles delete-back and overwrite, and any key edit clears the error
     * state.
     */
    private fun setupOtpInputs() {

        binding.editOtp1.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count == 1 means a single character was inserted, as by typing one digit; a
                // deletion has count 0 and keeps focus here.
                if (count == 1) {
                    binding.editOtp2.requestFocus()
                    // Only the first field resets the error border and message from its watcher;
                    // the other fields do it from their key listeners.
                    setOtpState(false, "")
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        binding.editOtp1.setOnKeyListener { view, i, keyEvent ->

            if (keyEvent != null) {

                // Unlike the other three fields, this check is not limited to ACTION_DOWN, so it
                // runs for both key down and key up.
                if (i == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(i)) setOtpState(
                    false,
                    ""
                )
                // A digit pressed in a field that already holds one clears it first, so the new
                // digit replaces the old one instead of being appended.
                if (keyEvent?.action == KeyEvent.ACTION_DOWN) {
                    if (KeyCodes.isDigit(i)) {
                        if (!binding.editOtp1.text.isNullOrEmpty()) {
                            binding.editOtp1.text?.clear()
                        }

                    }

                }

            }
            // Returning false lets the EditText handle the key normally after these side effects.
            false
        }

        binding.editOtp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Forward hop to the third field on a single inserted character.
                if (count == 1) binding.editOtp3.requestFocus()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.editOtp2.setOnKeyListener { view, i, keyEvent ->

            if (keyEvent != null && keyEvent?.action == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(i)) setOtpState(false, "")

                // Delete in an already empty field moves focus back to the previous field;
                // returning true consumes the key so nothing else handles it.
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (binding.editOtp2.text.isNullOrEmpty()) {
                        binding.editOtp1.requestFocus()
                        return@setOnKeyListener true
                    }

                } else if (KeyCodes.isDigit(i)) {
                    if (!binding.editOtp2.text.isNullOrEmpty()) {
                        binding.editOtp2.text?.clear()
                    }
                }

            }
            false
        }

        binding.editOtp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Forward hop to the last field.
                if (count == 1) binding.editOtp4.requestFocus()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.editOtp3.setOnKeyListener { view, i, keyEvent ->
            if (keyEvent != null && keyEvent?.action == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(i)) setOtpState(false, "")

                if (i == KeyEvent.KEYCODE_DEL) {
                    if (binding.editOtp3.text.isNullOrEmpty()) {
                        binding.editOtp2.requestFocus()
                        return@setOnKeyListener true
                    }
                } else if (KeyCodes.isDigit(i)) {
                    if (!binding.editOtp3.text.isNullOrEmpty()) {
                        binding.editOtp3.text?.clear()
                    }
                }
            }
            false

        }

        binding.editOtp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every change to the last field but acts only when all four fields hold
                // text, so clearing fields with setText("") never triggers a submit.
                if (!binding.editOtp1.text.isNullOrEmpty() &&
                    !binding.editOtp2.text.isNullOrEmpty() &&
                    !binding.editOtp3.text.isNullOrEmpty() &&
                    !binding.editOtp4.text.isNullOrEmpty()
                ) {
                    AppHelper.hideKeyboard(activity = attachedContext as Activity)
                    // Skipped during SMS filling, because fillOtpFields submits on its own after
                    // it finishes writing the fields.
                    if (!fillingOtpFromSms) binding.verifyButton.performClick()
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        // Same delete-back and overwrite rules as fields 2 and 3; there is no forward hop from the
        // last field.
        binding.editOtp4.setOnKeyListener { view, i, keyEvent ->
            if (keyEvent != null && keyEvent?.action == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(i)) setOtpState(false, "")
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (binding.editOtp4.text.isNullOrEmpty()) {
                        binding.editOtp3.requestFocus()
                        return@setOnKeyListener true
                    }

                } else if (KeyCodes.isDigit(i)) {
                    if (!binding.editOtp4.text.isNullOrEmpty()) {
                        binding.editOtp4.text?.clear()
                    }
                }

            }
            false

        }

    }

    /**
     * Asks Play services to listen for one matching SMS. The result is delivered as a broadcast to
     * the receiver registered in onResume.
     */
    private fun startSmsRetriever() {
        val client = attachedContext?.let { SmsRetriever.getClient(it) }
        client?.startSmsRetriever()
    }

    /**
     * Restarts the countdown first, then asks for a new code. The otpType depends on the step:
     * phone flow sends "email" on step 1 and "phone" on step 2; the other flow sends "phone" on
     * step 1 and "email" on step 2.
     */
    private fun onResendClick(view: View) {
        startResendTimer()
        // Step detection relies on stepText: step 1 success handlers replace it with
        // StringRes.changeLabel, which moves every later branch to step 2.
        val isMobileOtpResend = binding.stepText.text == "(1 of 2)"
        if (type == "phone") {
            newPhone?.let { phone ->
                if (isMobileOtpResend) requestPhoneOtp(phone, "email") else requestPhoneOtp(
                    phone,
                    "phone"
                )
            }
        } else {
            newEmail?.let {
                if (isMobileOtpResend) requestEmailOtp(it, "phone") else requestEmailOtp(it, "email")
            }
        }
    }

    private fun onBackNavClick(view: View) {
        findNavController().popBackStack()
    }

    /**
     * Joins the four fields in order. For example "1", "2", "", "4" gives "124", which has length
     * 3, so nothing is sent.
     */
    private fun onVerifyClick(view: View) {
        val otpCode = binding.editOtp1.text.toString() + binding.editOtp2.text.toString() +
                binding.editOtp3.text.toString() + binding.editOtp4.text.toString()

        if (otpCode.length != 4) return

        // Routing: in the phone flow, step 1 goes to submitMobileEmailOtp and step 2 to
        // submitMobileOtp; in the other flow, step 1 goes to submitPhoneOtp and step 2 to
        // submitEmailOtp.
        if (type == "phone") {
            val isMobileOtpTab = binding.stepText.text == "(1 of 2)"
            if (isMobileOtpTab) {
                newPhone?.let { phone -> submitMobileEmailOtp(phone, otpCode) }
            } else {
                newPhone?.let { phone -> submitMobileOtp(otpCode, phone) }
            }
        } else {
            val isEmailOtpTab = binding.stepText.text == "(1 of 2)"
            if (isEmailOtpTab) {
                submitPhoneOtp(otpCode)
            } else {
                submitEmailOtp(otpCode)
            }
        }
    }

    /**
     * Delegates to the activity's back dispatcher, so any registered back callbacks run before the
     * default back behaviour.
     */
    private fun onActivityBackClick(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()

    }

    /**
     * Pops the activity's fragment manager directly rather than the navigation controller used by
     * onBackNavClick.
     */
    private fun onFragmentBackClick(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    @SuppressLint("SetTextI18n")
    private fun fillOtpFields(otp: String?) {

        // Puts one character per field; for example "4821" puts 4, 8, 2 and 1 in fields 1 to 4.
        val c = otp?.toCharArray()
        // Raised around the four setText calls so that the editOtp4 watcher, which sees all four
        // fields filled, does not click verify as well.
        fillingOtpFromSms = true
        binding.editOtp1.setText(c?.get(0).toString())
        binding.editOtp2.setText(c?.get(1).toString())
        binding.editOtp3.setText(c?.get(2).toString())
        binding.editOtp4.setText(c?.get(3).toString())
        fillingOtpFromSms = false
        // Places each cursor after its single digit.
        binding.editOtp1.setSelection(1)
        binding.editOtp2.setSelection(1)
        binding.editOtp3.setSelection(1)
        binding.editOtp4.setSelection(1)

        // Auto submit the OTP once all four digits are filled
        if (otp != null && otp.length == 4) {
            // Applies the same step routing as onVerifyClick, but only for a code of exactly four
            // characters.
            if (type == "phone") {
                val isMobileOtpTab = binding.stepText.text == "(1 of 2)"
                if (isMobileOtpTab) {
                    newPhone?.let { phone -> submitMobileEmailOtp(phone, otp) }
                } else {
                    newPhone?.let { phone -> submitMobileOtp(otp, phone) }
                }
            } else {
                val isEmailOtpTab = binding.stepText.text == "(1 of 2)"
                if (isEmailOtpTab) {
                    submitPhoneOtp(otp)
                } else {
                    submitEmailOtp(otp)
                }
            }
        }
    }


    /**
     * Counts down 30 s in 1 s ticks. The label is " 00:" plus the whole seconds left, e.g. 25000
     * ms gives " 00:25" and 5000 ms gives " 00:5".
     */
    private fun startResendTimer() {
        cancelResendTimer()
        timer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.resendButton.text = " 00:" + millisUntilFinished / 1000
                binding.resendButton.isEnabled = false
                binding.resendProgress.visibility = View.VISIBLE
            }

            override fun onFinish() {
                // onFinish can fire after the fragment is detached, so the label is restored only
                // while it is still added.
                if (isAdded) {
                    binding.resendButton.text = attachedContext?.resources?.getString(StringRes.resendLabel)
                    binding.resendButton.isEnabled = true
                    binding.resendProgress.visibility = View.GONE
                }
            }
        }
        timer?.start()
    }

    private fun cancelResendTimer() {
        timer?.cancel()
        timer = null
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setOtpState(error: Boolean, message: String?) {
        val border = if (error) DrawableRes.otpError else DrawableRes.otpNormal
        binding.editOtp1.background = attachedContext?.let { ContextCompat.getDrawable(it, border) }
        binding.editOtp2.background = attachedContext?.let { ContextCompat.getDrawable(it, border) }
        binding.editOtp3.background = attachedContext?.let { ContextCompat.getDrawable(it, border) }
        binding.editOtp4.background = attachedContext?.let { ContextCompat.getDrawable(it, border) }

        if (error) {
            binding.errorText.visibility = View.VISIBLE
            binding.errorText.text = message
            binding.editOtp1.text?.clear()
            binding.editOtp2.text?.clear()
            binding.editOtp3.text?.clear()
            binding.editOtp4.text?.clear()
            binding.editOtp1.requestFocus()
        } else {
            binding.errorText.visibility = View.GONE
        }
    }

    /**
     * Second step of the email flow. The code is sent under "emailOtp" via sendFeedback, and the
     * reply is read from the verifyMobile LiveData.
     */
    private fun submitEmailOtp(otp: String) {
        val body = JsonObject()
        body.addProperty("emailOtp", otp)
        profileViewModel.sendFeedback(body)
        profileViewModel.verifyMobile.observe(viewLifecycleOwner) { response ->

            response.data?.let { it ->
                when (it) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE

                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                        val bodyResponse = it?.data
                        // Only a body statusCode of 200 completes the change; any other code shows
                        // the body message and empties the fields.
                        if (bodyResponse?.statusCode == 200) {
                            cancelResendTimer()
                            AppHelper.pairing = true
                            Toast.makeText(
                                attachedContext,
                                it?.data?.message ?: "",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            // Saves the new email through setRegionName before leaving the screen.
                            settingsRepository?.setRegionName(newEmail)
                            // The back press runs 500 ms later on the lifecycle scope; if the
                            // fragment is destroyed first, the coroutine is cancelled and the back
                            // press never runs.
                            lifecycleScope.launch {
                                delay(500)
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            }
                        } else {
                            binding.errorText.visibility = View.VISIBLE
                            binding.errorText.text = bodyResponse?.message ?: ""
                            binding.editOtp1.setText("")
                            binding.editOtp2.setText("")
                            binding.editOtp3.setText("")
                            binding.editOtp4.setText("")

                        }


                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> {
                        animatorSet.start()
                        binding.loadingLayout.loadingView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun submitMobileEmailOtp(
        newPhone: String,
        newEmailOtp: String
    ) {
        // Starts the loading animation before the request, rather than waiting for a Loading
        // emission.
        animatorSet.start()
        binding.loadingLayout.loadingView.visibility = View.VISIBLE

        val body= JsonObject()
        body.addProperty("mobile", newPhone)
        body.addProperty("emailOtp", newEmailOtp)

        profileViewModel.updateProfileAddress(body)
        // Clears any earlier observer on this LiveData, so each submit leaves exactly one handler
        // for the reply.
        profileViewModel.profileAddressUpdate.removeObservers(viewLifecycleOwner)
        profileViewModel.profileAddressUpdate.observe(viewLifecycleOwner) { response ->
            response.data?.let { it ->
                when (it) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        val bodyResponse = it?.data
                        if (bodyResponse != null) {
                            // statusCode 200 advances to step 2, 401 logs the user out, and any
                            // other code marks the fields as wrong through setOtpState.
                            when (bodyResponse.statusCode) {
                                200 -> {
                                    cancelResendTimer()
                                    startResendTimer()

                                    // Success state
                                    Toast.makeText(attachedContext, bodyResponse?.message, Toast.LENGTH_SHORT)
                                        .show()
                                    binding.errorText.visibility = View.GONE
                                    // Relabels the screen for the second code. Replacing stepText
                                    // also moves verify, resend and SMS submits to the step-2
                                    // branches.
                                    binding.subtitleText.text = getString(StringRes.emailSubtitle)
                                    binding.stepText.text = getString(StringRes.changeLabel)
                                    // The parameter newPhone shadows the field, so the qualifier
                                    // reads the field; the call sites pass that same field value.
                                    binding.contactText.text = this@FragmentProfileOtpVerify.newPhone

                                    binding.editOtp1.text?.clear()
                                    binding.editOtp2.text?.clear()
                                    binding.editOtp3.text?.clear()
                                    binding.editOtp4.text?.clear()
                                    binding.editOtp1.requestFocus()
                                }

                                401 -> {
                                    // Unauthorized: log the user out
                                    val activity = (attachedContext as Activity)
                                    // Passes the same Activity as both arguments.
                                    AppHelper.logoutUser(activity, activity)

                                }

                                else -> {
                                    setOtpState(true, bodyResponse?.message)

                                }
                            }
                        }


                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> {
                        animatorSet.start()
                        binding.loadingLayout.loadingView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * First step of the email flow. The code is sent under "phoneOtp" via changePasswordRequest,
     * and the reply is read from the deleteAccount LiveData.
     */
    private fun submitPhoneOtp(enteredMobOtp: String) {

        animatorSet.start()
        binding.loadingLayout.loadingView.visibility = View.VISIBLE

        val body = JsonObject()
        body.addProperty("phoneOtp", enteredMobOtp)
        profileViewModel.changePasswordRequest(body)
        profileViewModel.deleteAccount.observe(viewLifecycleOwner) { response ->
            response.data?.let { it ->

                when (it) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        val bodyResponse = it?.data
                        if (bodyResponse != null) {
                            when (bodyResponse.statusCode) {
                                200 -> {
                                    cancelResendTimer()
                                    startResendTimer()
                                    // Success state
                                    Toast.makeText(attachedContext, bodyResponse?.message, Toast.LENGTH_SHORT).show()
                                    binding.errorText.visibility = View.GONE
                                    // On success the screen switches to the phone subtitle and
                                    // shows newEmail as the contact, mirroring the phone flow's
                                    // step 1.
                                    binding.subtitleText.text = getString(StringRes.phoneSubtitle)
                                    binding.contactText.text = newEmail
                                    binding.stepText.text = getString(StringRes.changeLabel)
                                    binding.editOtp1.text?.clear()
                                    binding.editOtp2.text?.clear()
                                    binding.editOtp3.text?.clear()
                                    binding.editOtp4.text?.clear()
                                    binding.editOtp1.requestFocus()

                                }

                                401 -> {
                                    // Unauthorized: log the user out
                                    val activity = (attachedContext as Activity)
                                    AppHelper.logoutUser(activity, activity)

                                }

                                else -> {
                                    setOtpState(true, bodyResponse?.message)

                                }
                            }
                        }

                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> {
                        animatorSet.start()
                        binding.loadingLayout.loadingView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Second step of the phone flow. The new number and the code are sent via changeAddress, and
     * the reply is read from the changePassword LiveData.
     */
    private fun submitMobileOtp(mobileOTP: String, newMobile: String) {
        val body= JsonObject()
        body.addProperty("mobile", newMobile)
        body.addProperty("otp", mobileOTP)

        profileViewModel.changeAddress(body)
        profileViewModel.changePassword.observe(viewLifecycleOwner) { response ->
            response.data?.let { it ->
                when (it) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE

                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                        val bodyResponse = it?.data
                        if (bodyResponse?.statusCode == 200) {
                            cancelResendTimer()
                            AppHelper.pairing = true
                            Toast.makeText(
                                attachedContext,
                                it?.data?.message ?: "",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            // Stores the token returned in the nested data together with the new
                            // phone from the field, then copies the token's string form into
                            // AppHelper.deviceName; a null token becomes the text "null" there.
                            settingsRepository?.setTag(it?.data?.data?.token,newPhone)
                            AppHelper.deviceName = it?.data?.data?.token.toString()
                            lifecycleScope.launch {
                                delay(500)
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            }
                        } else {
                            // Failure path: shows the body message and empties all four fields;
                            // focus is left where it was, unlike setOtpState.
                            binding.errorText.visibility = View.VISIBLE
                            binding.errorText.text = bodyResponse?.message ?: ""
                            binding.editOtp1.setText("")
                            binding.editOtp2.setText("")
                            binding.editOtp3.setText("")
                            binding.editOtp4.setText("")

                        }


                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        it.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> {
                        animatorSet.start()
                        binding.loadingLayout.loadingView.visibility = View.VISIBLE
                    }
                }
            }
        }

    }
}
