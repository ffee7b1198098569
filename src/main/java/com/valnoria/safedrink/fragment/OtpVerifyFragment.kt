/*
 * Runs the four-digit OTP step of a phone login. It reads the phone number from its arguments and
 * lets the user type the code or have it filled from an SMS. It sends the code for verification
 * and, on a 200 status, stores the returned account fields and opens one of several screens. Three
 * view models are built in onViewCreated, and each request re-binds one observer to its LiveData.
 * An SMS Retriever client started in onCreate pairs with a receiver registered in onResume and
 * unregistered in onPause, and a 30-second countdown gates the resend link.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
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
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import app.network.ApiResult
import app.network.AppHelper
import network.KeyCodes
import app.network.SecurityUtils2
import app.res.AnimatorIds
import app.res.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import app.ui.binding.OtpVerifyBinding
import app.viewmodel.LoginViewModel
import app.viewmodel.OtpVerifyViewModel
import app.viewmodel.UpdateDeviceIdViewModel
import analytics.events.AnalyticsTracker
import analytics.events.MoengageUserTracker
import analytics.events.ShareHelper
import profile.BaseUrlRepository
import profile.DashboardRepository
import profile.OtpVerifyRepository
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.activity.VelreFenActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginRequest
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.otpVerify.OtpVerifyRequest
import com.valnoria.safedrink.model.otpVerify.OtpVerifyResponse
import com.valnoria.safedrink.model.updateDeviceId.UpdateDeviceIdRequest
import app.receiver.SmsReceiver

/**
 * The host must be an Activity: mContext is cast to Activity for the application object, dialogs,
 * trackers and finishAffinity, so any other context type throws ClassCastException.
 */
class OtpVerifyFragment() : Fragment() {

    /**
     * Created in onCreate by setupSmsRetriever, registered in onResume, unregistered in onPause
     * and dropped in onDestroy; the next onCreate builds a new instance.
     */
    private var smsReceiver: SmsReceiver? = null
    /**
     * Set in onAttach and never cleared. Calls that need a context use ?. on it, while the
     * Activity casts assume it is non-null.
     */
    var mContext: Context? = null
    private lateinit var binding: OtpVerifyBinding
    private lateinit var otpVerifyViewModel: OtpVerifyViewModel
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var updateDeviceIdViewModel: UpdateDeviceIdViewModel
    /**
     * Assigned in setupSmsRetriever during onCreate, which runs before onResume reads it for
     * registration.
     */
    private lateinit var smsIntentFilter: IntentFilter
    /**
     * Loaded in onViewCreated before any request can start. Observers start it on ApiResult.Empty
     * and cancel it on Success or Error, together with showing or hiding ivLoader.
     */
    private lateinit var animatorSet: AnimatorSet
    /**
     * Starts as an empty string and is replaced in onCreateView by the "phone" argument, which is
     * null when the argument is absent.
     */
    private var phone: String? = ""
    /**
     * Kept so a new countdown cancels the running one and onDestroyView can stop it before the
     * binding it writes to goes away.
     */
    private var resendTimer: CountDownTimer? = null

    /**
     * Lazy because mContext is null until onAttach. Lazy caches whatever the first access returns,
     * so a read before attach would keep null for the fragment's lifetime.
     */
    private val database by lazy {
        mContext?.let {
            SettingsRepository(it)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every context-dependent step in this class reads this field, so it must be set before
        // onCreate starts the SMS client.
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach has already run, so mContext is available for the retriever client and the
        // receiver set up next.
        startSmsClient()
        setupSmsRetriever()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On API 30 and later the decor fits the system windows so content stays inside the
        // insets; older versions use adjust-resize, so the keyboard shrinks the window instead of
        // covering the OTP boxes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
        } else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        binding = OtpVerifyBinding.inflate(inflater, container, false)
        // Read here rather than in onCreate. It is shown on screen, sent in verifyOtp and passed
        // on to sign-up.
        phone = arguments?.getString("phone")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onTick writes to the binding, so the countdown is stopped along with the view instead of
        // ticking into a destroyed layout.
        resendTimer?.cancel()
        resendTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        smsReceiver = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the SMS broadcast only reaches the receiver
        // while the fragment is resumed.
        mContext?.unregisterReceiver(smsReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Android 14 and later require an explicit export flag for runtime registration; EXPORTED
        // lets the retrieval broadcast, which comes from Google Play services in another process,
        // reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mContext?.registerReceiver(
                smsReceiver,
                smsIntentFilter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            mContext?.registerReceiver(
                smsReceiver,
                smsIntentFilter
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be loaded before any observer runs, because each request's Empty, Success and Error
        // branches call start or cancel on it.
        animatorSet = AnimatorInflater.loadAnimator(
            mContext,
            AnimatorIds.loader
        ) as AnimatorSet
        animatorSet.setTarget(binding.layoutLoader.ivLoader)

        val repository = OtpVerifyRepository()
        // Requires the host to be an Activity. The application object is passed to each view model
        // factory.
        val application = (mContext as Activity).application
        val factory = OtpVerifyViewModel.OtpVerifyViewModelFactory(application, repository)

        // Scoped to this fragment, so get returns the existing instance if one was already created
        // for it, for example after a configuration change.
        otpVerifyViewModel =
            ViewModelProvider(this, factory).get(OtpVerifyViewModel::class.java)

        val loginRepository = BaseUrlRepository()
        val loginFactory = LoginViewModel.Factory(
            (mContext as Activity).application,
            loginRepository
        )

        loginViewModel =
            ViewModelProvider(this, factory = loginFactory).get(LoginViewModel::class.java)

        val updateDeviceIdRepository = DashboardRepository()
        val updateDeviceIdFactory = UpdateDeviceIdViewModel.UpdateDeviceIdViewModelFactory(
            (mContext as Activity).application,
            updateDeviceIdRepository
        )

        updateDeviceIdViewModel = ViewModelProvider(this, updateDeviceIdFactory)
            .get(UpdateDeviceIdViewModel::class.java)


        // Shows the number from the arguments. The resend handler later reads it back from this
        // view, not from the field.
        binding.tvPhoneNumber.setText(phone)

        binding.btnVerify.setOnClickListener(View.OnClickListener {
            val first: Editable? = binding.editOtp1.getText()
            val second: Editable? = binding.editOtp2.getText()
            val third: Editable? = binding.editOtp3.getText()
            val fourth: Editable? = binding.editOtp4.getText()

            // Each Editable is turned into text and joined. For example, boxes holding 1, 2, 3 and
            // 4 give "1234" with length 4; with one box empty the length is 3 and nothing is sent.
            val str = "" + first + second + third + fourth
            // Only a four-character string triggers verification. Shorter input is ignored with no
            // message.
            if (str.length == 4) {
                verifyOtp(str)
            }
        })

        binding.ivBack.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.ivClose.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        binding.tvResendOtp.setOnClickListener {
            // The countdown restarts before the request goes out, so the link is disabled at once
            // and a second tap cannot fire another request.
            startResendTimer()
            requestLogin(binding.tvPhoneNumber.text.toString().trim())
        }

        binding.ivClose.setOnClickListener {
            findNavController().popBackStack()
        }

        // The watchers are attached only after the view and binding exist, and the first countdown
        // starts as soon as the screen is shown.
        setupOtpInputs()
        startResendTimer()
    }

    /**
     * Sends the login request again so a new code is issued. The guard checks the number shown in
     * tvPhoneNumber, not the phone field, and an empty value sends nothing.
     */
    private fun requestLogin(mobileOrEmail: String) {
        if (binding.tvPhoneNumber.text.toString().trim().isNotEmpty()) {
            val loginRequest = LoginRequest(mobileOrEmail)
            loginViewModel.startLogin(loginRequest)
            // Clears earlier observers before adding one, so repeated resends leave exactly one
            // observer on this view-lifecycle owner instead of stacking toasts.
            loginViewModel.state.removeObservers(viewLifecycleOwner)
            loginViewModel.state.observe(viewLifecycleOwner) { event ->
                event.content?.let {
                    when (it) {
                        is ApiResult.Success -> {
                            animatorSet.cancel()
                            binding.layoutLoader.ivLoader.visibility = View.GONE
                            // The payload is cast to a nullable LoginResponse, and the server
                            // message is toasted only when a payload is present.
                            val data = it.data as LoginResponse?
                            data?.let {
                                Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show()
                            }
                        }

                        is ApiResult.Error -> {
                            animatorSet.cancel()
                            binding.layoutLoader.ivLoader.visibility = View.GONE
                            it.message?.let { message ->
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                            }
                        }

                        is ApiResult.Loading -> {}

                        is ApiResult.Empty -> {
                            // Empty is the state that shows the loader; Loading does nothing, so
                            // the spinner depends on the view model emitting Empty first.
                            animatorSet.start()
                            binding.layoutLoader.ivLoader.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun verifyOtp(otp: String) {
        // The request carries the device id, the phone argument, the typed code and three utm
        // values from saved device settings. The utm values are null when the settings repository
        // is null.
        val androidId = AppHelper.getAndroidId(mContext)
        val mobileNumber = phone
        val utmSource = database?.deviceSettings?.utmSource
        val utmMedium = database?.deviceSettings?.utmMedium
        val utmCampaign = database?.deviceSettings?.utmCampaign
        val otpVerifyRequest =
            OtpVerifyRequest(
                deviceID = androidId,
                mobile = mobileNumber,
                otp,
                utmSource,
                utmMedium,
                utmCampaign
            )

        otpVerifyViewModel.launchVerifyOtp(otpVerifyRequest)
        // Same single-observer pattern as requestLogin, so tapping Verify again replaces the
        // earlier observer rather than adding a second one.
        otpVerifyViewModel.result.removeObservers(viewLifecycleOwner)
        otpVerifyViewModel.result.observe(viewLifecycleOwner) { event ->
            event.content?.let {
                when (it) {
                    is ApiResult.Success -> {

                        animatorSet.cancel()
                        binding.layoutLoader.ivLoader.visibility = View.GONE

                        val response = it.data as OtpVerifyResponse?

                        response?.let { result ->
                            if (result.statusCode == 200) {
                                binding.btnVerify.isEnabled = true
                                val database = database
                                database?.saveDeviceInfo(
                                    result.data?.token,
                                    result.data?.userId,
                                    phone,
                                    result.data?.isB2bUser,
                                    result.data?.firstname,
                                    result.data?.lastname,
                                    result.data?.userEmail,
                                    result.data?.userType,
                                    true,
                                    result.data?.showFirstTimeCoupon,
                                    result.data?.emailVerification,
                                    result.data?.stoppedService,
                                    result.data?.RTOFeature,
                                    result.data?.RTO,
                                    result.data?.isBuyBackApplicable,
                                    result.data?.amoga
                                )
                                database?.saveAlert(
                                    result.data?.isSelfDismantleExists,
                                    result.data?.selfDismantleData?.type,
                                    result.data?.selfDismantleData?.status
                                )
                                // The active flag is written only when the response has a data
                                // block.
                                result.data?.let {
                                    database?.setActive(it.isSTCUser)
                                }
                                // The reminder flag is written only while the settings report the
                                // user as not logged in.
                                if (database?.isLoggedIn == false) {
                                    result.data?.let {
                                        database?.setReminderEnabled(it.metaUser)
                                    }
                                }

                                ShareHelper().share()
                                val moengageUserTracker = MoengageUserTracker(mContext as Activity)
                                moengageUserTracker.setUserAttributes(
                                    result.data?.userId,
                                    "4.7.1",
                                    Build.VERSION.RELEASE
                                )
                                val appHelper = AppHelper
                                // The !! operators throw if the token or userId is null. This
                                // happens after the settings above were written, and before any of
                                // the navigation below runs.
                                appHelper.deviceName = result.data?.token!!
                                appHelper.userId = result.data.userId!!
                                appHelper.deviceAddress = result.data.userId
                                appHelper.mode = phone.toString()
                                // The developer-mode check takes precedence. When
                                // checkDeveloperMode is true the root check is skipped, and a
                                // failed check shows a dialog instead of navigating, so the user
                                // stays on this screen.
                                if (result.data.checkDeveloperMode) {
                                    if (appHelper.isDeveloperOptionsEnabled(mContext as Activity)
                                    ) {
                                        appHelper.showMessageDialog(
                                            mContext as Activity,
                                            mContext as Activity,
                                            "Phone on Risk",
                                            "Please disable developer mode to continue the application"
                                        )
                                    } else {
                                        navigateOnSuccess(result)
                                    }
                                } else {
                                    // The root check runs only when the developer-mode flag is
                                    // false. For example, checkDeveloperMode false, checkRooted
                                    // true and a rooted device shows the "Device is rooted"
                                    // dialog, with no navigation.
                                    if (result.data.checkRooted) {
                                        if (SecurityUtils2.isRooted(mContext as Activity)) {
                                            appHelper.showMessageDialog(
                                                mContext as Activity,
                                                mContext as Activity,
                                                "Phone on Risk",
                                                "Device is rooted"
                                            )
                                        } else {
                                            navigateOnSuccess(result)
                                        }
                                    } else {
                                        navigateOnSuccess(result)
                                    }
                                }
                            } else {
                                setOtpErrorState(true, result.message)
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // A transport or API failure is tracked as a failed OTP entry, the loader
                        // is hidden and any message is toasted. Unlike a non-200 status, the boxes
                        // are left as typed.
                        val analytics = AnalyticsTracker(mContext as Activity)
                        analytics.trackOtpEntered("Failed")
                        animatorSet.cancel()
                        binding.layoutLoader.ivLoader.visibility = View.GONE
                        it.message?.let { message ->
                            Toast.makeText(
                                mContext, message, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    is ApiResult.Loading -> {}

                    is ApiResult.Empty -> {
                        animatorSet.start()
                        binding.layoutLoader.ivLoader.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Builds the filter and receiver that onResume registers. Codes delivered to the listener go
     * to fillOtpDigits, which then leads to an automatic Verify through the fourth box's watcher.
     */
    private fun setupSmsRetriever() {
        smsIntentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        smsReceiver = SmsReceiver()
        smsReceiver?.setListener(object : SmsReceiver.Listener {
            override fun onCode(otp: String?) {
                fillOtpDigits(otp)
            }
        })
    }

    /**
     * Each of the first three boxes moves focus forward when a single character is inserted. The
     * key listeners clear the error state on digit or delete keys, move back on delete in an empty
     * box and clear a filled box on a digit key-down. Returning false leaves the key to the
     * EditText's own handling.
     */
    private fun setupOtpInputs() {
        binding.editOtp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of inserted characters. A single typed digit moves focus on,
                // while a deletion, with count 0, leaves focus where it is.
                if (count == 1) binding.editOtp2.requestFocus()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.editOtp1.setOnKeyListener { _, keyCode, event ->
            event?.let {
                // Unlike the other boxes, this reset is not limited to ACTION_DOWN, so it runs on
                // both the press and the release. There is no earlier box to move back to on
                // delete.
                if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                    setOtpErrorState(false, "")
                }

                if (event.action == KeyEvent.ACTION_DOWN &&
                    KeyCodes.isDigit(keyCode) &&
                    binding.editOtp1.text?.isNotEmpty() == true
                ) {

                    // Clearing on key-down, before the EditText handles the key, makes the new
                    // digit replace the old one instead of being added after it.
                    binding.editOtp1.text?.clear()
                }
            }
            false
        }

        binding.editOtp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) binding.editOtp3.requestFocus()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.editOtp2.setOnKeyListener { _, keyCode, event ->
            event?.let {
                if (it.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                        setOtpErrorState(false, "")
                    }

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Delete in an already empty box moves focus to the previous box, and true
                        // consumes the key so it is not handled again there.
                        if (binding.editOtp2.text.isNullOrEmpty()) {
                            binding.editOtp1.requestFocus()
                            return@setOnKeyListener true
                        }
                    } else if (KeyCodes.isDigit(keyCode) &&
                        binding.editOtp2.text?.isNotEmpty() == true
                    ) {

                        binding.editOtp2.text?.clear()
                    }
                }
            }
            false
        }

        binding.editOtp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) binding.editOtp4.requestFocus()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.editOtp3.setOnKeyListener { _, keyCode, event ->
            event?.let {
                if (it.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                        setOtpErrorState(false, "")
                    }

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (binding.editOtp3.text.isNullOrEmpty()) {
                            binding.editOtp2.requestFocus()
                            return@setOnKeyListener true
                        }
                    } else if (KeyCodes.isDigit(keyCode) &&
                        binding.editOtp3.text?.isNotEmpty() == true
                    ) {

                        binding.editOtp3.text?.clear()
                    }
                }
            }
            false
        }

        binding.editOtp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every change to the fourth box but submits only when all four are
                // filled. Because fillOtpDigits sets this box last, an auto-filled code reaches
                // this check with the other three already set.
                if (!binding.editOtp1.text.isNullOrEmpty() &&
                    !binding.editOtp2.text.isNullOrEmpty() &&
                    !binding.editOtp3.text.isNullOrEmpty() &&
                    !binding.editOtp4.text.isNullOrEmpty()
                ) {
                    AppHelper.hideKeyboard(mContext as Activity)
                    // performClick runs the Verify listener, which joins the boxes again and sends
                    // only if the result has four characters.
                    binding.btnVerify.performClick()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.editOtp4.setOnKeyListener { _, keyCode, event ->
            event?.let {
                if (it.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                        setOtpErrorState(false, "")
                    }

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (binding.editOtp4.text.isNullOrEmpty()) {
                            binding.editOtp3.requestFocus()
                            return@setOnKeyListener true
                        }
                    } else if (KeyCodes.isDigit(keyCode) &&
                        binding.editOtp4.text?.isNotEmpty() == true
                    ) {

                        binding.editOtp4.text?.clear()
                    }
                }
            }
            false
        }
    }

    /**
     * Asks Google Play services to start listening for a matching SMS. The returned task is not
     * observed, and nothing starts if mContext is null.
     */
    private fun startSmsClient() {
        mContext?.let {
            SmsRetriever.getClient(it)
        }?.startSmsRetriever()
    }


    /**
     * Puts one character of the received code into each box, in order; for example, "4821" gives
     * 4, 8, 2 and 1. Setting the fourth box last triggers its watcher with all boxes filled.
     */
    private fun fillOtpDigits(otp: String?) {
        val otpDigits = otp?.toCharArray()

        binding.editOtp1.setText(otpDigits?.get(0).toString())
        binding.editOtp2.setText(otpDigits?.get(1).toString())
        binding.editOtp3.setText(otpDigits?.get(2).toString())
        binding.editOtp4.setText(otpDigits?.get(3).toString())

        // Places each cursor after its single character, so a later digit key-down in that box
        // goes through the clear-then-type path.
        binding.editOtp1.setSelection(1)
        binding.editOtp2.setSelection(1)
        binding.editOtp3.setSelection(1)
        binding.editOtp4.setSelection(1)

    }

    private fun startResendTimer() {
        resendTimer?.cancel()
        // 30000 ms in total with a tick every 1000 ms. The label shows " 00:" plus whole seconds
        // left, so 29500 ms gives " 00:29" and 9400 ms gives " 00:9".
        resendTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvResendOtp.text = " 00:" + (millisUntilFinished / 1000)
                // Disabled again on every tick, so the link stays off for the whole countdown even
                // if something re-enables it.
                binding.tvResendOtp.isEnabled = false
                binding.tvTimerLabel.visibility = View.VISIBLE
            }

            override fun onFinish() {
                // This check avoids touching resources if onFinish runs after the fragment is
                // detached.
                if (isAdded) {
                    binding.tvResendOtp.text = mContext?.resources?.getString(StringRes.resendOtp)
                    binding.tvResendOtp.isEnabled = true
                    binding.tvTimerLabel.visibility = View.GONE
                }
            }
        }.start()
    }


    /**
     * Sends the device id to the server. The result is not observed here, so failures go
     * unreported on this screen.
     */
    private fun updateDeviceId() {
        val androidId = AppHelper.getAndroidId(mContext)
        val updateDeviceIdRequest =
            UpdateDeviceIdRequest(androidId)

        updateDeviceIdViewModel.updateDeviceIdRequest(updateDeviceIdRequest)
    }

    /**
     * Swaps the border drawable on all four boxes. On error it shows the message, empties the
     * boxes and focuses the first one; otherwise it only hides the message.
     */
    private fun setOtpErrorState(hasError: Boolean, message: String?) {
        val border = if (hasError) {
            DrawableRes.otpBoxError
        } else {
            DrawableRes.otpBoxDefault
        }

        binding.editOtp1.background = mContext?.let { ContextCompat.getDrawable(it, border) }
        binding.editOtp2.background = mContext?.let { ContextCompat.getDrawable(it, border) }
        binding.editOtp3.background = mContext?.let { ContextCompat.getDrawable(it, border) }
        binding.editOtp4.background = mContext?.let { ContextCompat.getDrawable(it, border) }

        if (hasError) {
            binding.tvOtpError.visibility = View.VISIBLE
            binding.tvOtpError.text = message

            // Clearing fires the TextWatchers with zero inserted characters, so focus does not
            // move forward, and the fourth box's watcher finds empty boxes and does not submit
            // again.
            binding.editOtp1.text?.clear()
            binding.editOtp2.text?.clear()
            binding.editOtp3.text?.clear()
            binding.editOtp4.text?.clear()

            binding.editOtp1.requestFocus()
        } else {
            binding.tvOtpError.visibility = View.GONE
        }
    }

    /**
     * Chooses where a verified user goes. Existing users are routed by plan, eKYC, installation,
     * stopped-service, cancellation, B2B and relocation flags; others go to sign-up. Most branches
     * start an activity and call finishAffinity on the host, and the device id is then updated
     * unless the token is an empty string.
     */
    private fun navigateOnSuccess(response: OtpVerifyResponse) {
        if (response.data != null && response.data.isUserAlreadyExist) {
            val analytics = AnalyticsTracker(mContext as Activity)
            analytics.trackLogin(
                mContext as Activity,
                response.data.userId,
                phone,
                response.data.userEmail,
                response.data.firstname,
                response.data.lastname
            )
            if (response.data.ifUserPlanExist) {
                // The dashboard's cards read these, as navigateToVelreFen stores them on its route.
                database?.setAlertFlags(response.data.stoppedService, response.data.ifRoInstalled, response.data.ifUserPlanExist)
                // The branches below test their flags in a fixed order, and the first true flag
                // wins.
                if (response.data.ifEkycDone) {
                    if (response.data.ifRoInstalled) {
                        if (response.data.stoppedService) {
                            // Inside the installed branch, stoppedService is tested before the
                            // cancellation and B2B flags. For example, stoppedService and
                            // isCancelSubscription both true opens the dashboard without the
                            // cancellation extra.
                            startActivity(Intent(mContext, DashboardActivity::class.java))
                            (mContext as Activity).finishAffinity()
                        } else if (response.data.isCancelSubscription) {
                            startActivity(
                                Intent(mContext, DashboardActivity::class.java)
                                    .putExtra("isCancelSubscription", true)
                            )
                            (mContext as Activity).finishAffinity()
                        } else if (response.data.isB2bUser) {
                            startActivity(
                                Intent(mContext, DashboardActivity::class.java)
                                    .putExtra("isB2bUser", response.data.isB2bUser)
                            )
                            (mContext as Activity).finishAffinity()
                        } else {
                            startActivity(Intent(mContext, DashboardActivity::class.java))
                            (mContext as Activity).finishAffinity()
                        }
                    } else if (response.data.stoppedService) {
                        navigateToVelreFen(response)
                    } else if (response.data.isRelocation) {
                        // The relocation eKYC flag is saved before the screen opens, so
                        // VelreFenActivity can read it from settings.
                        database?.setRelocationEkyc(response.data.isRelocationEkyc)
                        val bundle = Bundle()
                        bundle.putString("rentPage", "relocation")
                        startActivity(Intent(mContext, VelreFenActivity::class.java).putExtras(bundle))
                        (mContext as Activity).finishAffinity()
                    } else {
                        val bundle = Bundle()
                        bundle.putString("rentPage", "Track")
                        startActivity(Intent(mContext, VelreFenActivity::class.java).putExtras(bundle))
                        (mContext as Activity).finishAffinity()
                    }
                } else if (response.data.stoppedService) {
                    // Without eKYC, a stopped service follows the same path as a user with no
                    // plan.
                    navigateToVelreFen(response)
                } else if (response.data.isRelocation) {
                    // Relocation without eKYC goes to the dashboard when the device is installed,
                    // and to the relocation page otherwise.
                    if (response.data.ifRoInstalled) {
                        startActivity(Intent(mContext, DashboardActivity::class.java))
                        (mContext as Activity).finishAffinity()
                    } else {
                        val bundle = Bundle()
                        bundle.putString("rentPage", "relocation")
                        startActivity(Intent(mContext, VelreFenActivity::class.java).putExtras(bundle))
                        (mContext as Activity).finishAffinity()
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putString("rentPage", "Kyc")
                    // The B2bKyc extra is added only when the user is B2B and the response also
                    // requires B2B KYC.
                    if (response.data.isB2bUser && response.data.isB2bKycRequired) {
                        bundle.putBoolean("B2bKyc", true)
                    }
                    startActivity(Intent(mContext, VelreFenActivity::class.java).putExtras(bundle))
                    (mContext as Activity).finishAffinity()
                }
            } else {
                // Existing users without a plan go to VelreFenActivity, after its saved plan and
                // address are stored.
                navigateToVelreFen(response)
            }
        } else {
            // A phone value whose first digit is 1 goes back instead of opening the new-user screen
            if (phone?.firstOrNull() == '1') {
                activity?.onBackPressedDispatcher?.onBackPressed()
            } else if (isAdded) {
                // Navigates only while this fragment is still the current destination, so a later
                // callback after the user has moved on does not navigate from another screen.
                if (findNavController().currentDestination?.id == ViewIds.otpVerifyFragment) {
                    val bundle = Bundle()
                    bundle.putString("phone", phone)
                    // popUpTo loginFragment inclusive removes the login screen and everything
                    // above it from the back stack, so back from sign-up does not return to login
                    // or OTP entry.
                    findNavController().navigate(
                        ViewIds.signUpFragment,
                        bundle,
                        NavOptions.Builder().setPopUpTo(ViewIds.loginFragment, true).build()
                    )
                }
            }
        }
        // A null token also differs from "", so when data is null the device id update still runs.
        if (response.data?.token != "") {
            updateDeviceId()
        }
    }

    /**
     * Stores any plan and address from the response, then the three alert flags, and opens
     * VelreFenActivity. Without a non-empty planId, or when a planId comes without an address,
     * setDarkMode(false) is written instead of the registration.
     */
    private fun navigateToVelreFen(response: OtpVerifyResponse) {
        // A null planId and an empty planId are treated alike: neither stores the plan or the
        // address.
        if (response.data?.redisData?.planId != null && response.data.redisData.planId != "") {
            response.data.redisData.address?.let { address ->
                val addressString = address.address + "@" + address.area + "@" +
                        address.city + "@" + address.pincode + "@" + address.state
                // Fields are joined with "@" in the order address, area, city, pincode, state, so
                // values a, b, c, d and e are saved as "a@b@c@d@e"; a null field is joined as the
                // text "null".
                database?.saveRegistration(
                    addressString,
                    address.city, address.cityId, true
                )
            } ?: run {
                database?.setDarkMode(false)
            }
            database?.setCapacity(
                response.data.redisData.planId,
                response.data.redisData.duration
            )
        } else {
            database?.setDarkMode(false)
        }
        // Each flag falls back to false when data is null, so the flags are written even for a
        // response without a data block.
        database?.setAlertFlags(
            response.data?.stoppedService ?: false,
            response.data?.ifRoInstalled ?: false,
            response.data?.ifUserPlanExist ?: false
        )
        // finishAffinity clears this task's activities, so back from VelreFenActivity does not
        // return to OTP entry.
        startActivity(Intent(mContext, VelreFenActivity::class.java))
        (mContext as Activity).finishAffinity()
    }
}
