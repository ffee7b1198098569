/*
 * Shows a four-box email code screen: it reads the address from the arguments, moves focus forward
 * as each box gets a digit and back on delete, and sends the joined code through
 * VelreFenViewModel, submitting on its own once all four boxes hold text. A 30-second
 * CountDownTimer locks the resend button, and resending asks for a new code and restarts the lock.
 * Each request's ApiResult is observed with the view lifecycle owner. That result toggles a
 * loading animation, shows toasts, logs the user out on status 401 and leaves the screen on 200.
 * onDestroyView stops the timer and resets the listener flag, so a recreated view starts fresh.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginResponse
import app.network.ApiResult
import app.network.AppHelper
import network.KeyCodes
import profile.BaseUrlRepository
import app.velrefen.viewmodel.VelreFenViewModel
import repository.RentProductRepository
import app.res.AnimatorIds
import app.res.DrawableRes
import app.res.StringRes
import app.ui.binding.ProfileOtpVerifyBinding as OtpVerifyBinding
import app.viewmodel.LoginViewModel

class ProfileOtpVerify : Fragment() {
    private lateinit var ourProductModel: VelreFenViewModel
    private lateinit var otpViewModel: LoginViewModel

    private lateinit var binding: OtpVerifyBinding
    /**
     * Address taken from the "emailId" argument and shown in emailText; onResendClick reads it
     * back from that view, not from this field.
     */
    private var emailId = ""
    private lateinit var animatorSet: AnimatorSet
    private var timer: CountDownTimer? = null
    /**
     * Guards setupListeners so the watchers are added only once per view, because requestEmailOtp
     * calls setupListeners again after each successful resend; onDestroyView clears it so a new
     * binding gets its own listeners.
     */
    private var listenersAttached = false
    /**
     * Set in onAttach; every resource lookup, toast and Activity cast in this class goes through
     * it.
     */
    var attachedContext: Context? = null
        private set
    /**
     * Kotlin lazy runs the block once and keeps its result, so the repository is built from
     * whatever attachedContext holds at first access, which here happens only after a verify with
     * status 200.
     */
    private val databaseHelper: SettingsRepository? by lazy {
        attachedContext?.let {
            SettingsRepository(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = OtpVerifyBinding.inflate(inflater, container, false)
         emailId = arguments?.getString("emailId","").toString()
        // Both view models are scoped to this fragment through their factories; the casts require
        // the host context to be an Activity and throw otherwise.
        ourProductModel = ViewModelProvider(this, VelreFenViewModel.ViewModelFactory((attachedContext as Activity).application,
            RentProductRepository()))[VelreFenViewModel::class.java]
        otpViewModel = ViewModelProvider(this, LoginViewModel.Factory((attachedContext as Activity).application, BaseUrlRepository()))[LoginViewModel::class.java]

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded once per view and aimed at the loading view; requestEmailOtp and verifyOtp start
        // it when a request goes out and cancel it when a Success or Error arrives.
        animatorSet = AnimatorInflater.loadAnimator(
            attachedContext,
            AnimatorIds.loadingAnimation
        ) as AnimatorSet
        animatorSet.setTarget(binding.loadingLayout.loadingView)
        setupUI()
    }

    override fun onDestroyView() {
        // Stopping the timer here keeps onTick from writing to a binding whose view is gone;
        // resetting the flag lets the next binding receive fresh listeners.
        cancelCountdown()
        listenersAttached = false
        super.onDestroyView()
    }


    private fun setupUI() {
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.titleText.text = attachedContext!!.resources.getString(StringRes.verifyEmailTitle)
        binding.subtitleText.text = attachedContext!!.resources.getString(StringRes.verifyEmailSubtitle)
        binding.emailText.text = emailId
        binding.helpText.text =attachedContext!!.resources.getString(StringRes.verifyEmailHelp)
        binding.verifyButton.setOnClickListener { onVerifyClick(it) }
        binding.resendButton.setOnClickListener { onResendClick(it) }
        setupListeners()
        // Start timer initially
        startCountdown()
    }

    /**
     * Asks for a new code for the given address through cancelOrder, passing it as an "email"
     * field, and reads the outcome from couponState.
     */
    private fun requestEmailOtp(email:String) {
        animatorSet.start()
        binding.loadingLayout.loadingView.visibility = View.VISIBLE
        val getuserEmailParam = JsonObject()
        getuserEmailParam.addProperty("email",email)
        ourProductModel.cancelOrder(getuserEmailParam)
        // Removing earlier observers first keeps repeated resends from stacking handlers, each of
        // which would show the toast and restart the timer again for the same result.
        ourProductModel.couponState.removeObservers(viewLifecycleOwner)
        ourProductModel.couponState.observe(viewLifecycleOwner) { loginVmObserver ->
            when (val result = loginVmObserver.content) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loadingLayout.loadingView.visibility = View.GONE
                    var s = result.data as LoginResponse?
                    if (s != null) {
                        // Status 401 ends the session; any other status shows the server message,
                        // restarts the 30-second lock and makes sure the box listeners exist.
                        if (s.statusCode == 401) {
                            AppHelper.logoutUser(
                                attachedContext as Activity,
                                attachedContext as Activity
                            )
                        } else {
                            Toast.makeText(attachedContext, s.message, Toast.LENGTH_SHORT).show()
                            startCountdown()
                            setupListeners()
                        }
                    }
                }

                is ApiResult.Empty, is ApiResult.Loading -> {
                    // Empty and Loading keep the spinner visible until a Success or Error arrives.
                    animatorSet.start()
                    binding.loadingLayout.loadingView.visibility = View.VISIBLE
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loadingLayout.loadingView.visibility = View.GONE
                    result.message?.let {
                        Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                null -> {
                }
            }
        }
    }

    /**
     * Follows the same pattern as requestEmailOtp but observes emailOtpState and branches on
     * statusCode.
     */
    private fun verifyOtp(otp: String) {
        animatorSet.start()
        binding.loadingLayout.loadingView.visibility = View.VISIBLE
        val getuserEmailParam = JsonObject()
        getuserEmailParam.addProperty("emailOtp",otp)
        // The digits go as one "emailOtp" field; the outcome arrives through emailOtpState below.
        ourProductModel.submitIJson(getuserEmailParam)
        // Cleared first for the same reason as in requestEmailOtp, since each verify attempt
        // registers a new observer.
        ourProductModel.emailOtpState.removeObservers(viewLifecycleOwner)
        ourProductModel.emailOtpState.observe(viewLifecycleOwner) { loginVmObserver ->
            when (val result = loginVmObserver.content) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loadingLayout.loadingView.visibility = View.GONE
                    var s = result.data as LoginResponse?
                    if (s != null) {
                        when (s.statusCode) {
                            200 -> {
                                // On 200 the timer stops and the resend button is hidden before
                                // the screen is popped, then true is stored through
                                // setSoundEnabled.
                                cancelCountdown()
                                binding.resendButton.visibility = View.GONE
                                Toast.makeText(attachedContext, s.message, Toast.LENGTH_SHORT).show()
                                binding.errorText.visibility = View.GONE
                                findNavController().popBackStack()
                                databaseHelper?.setSoundEnabled(true)
                            }

                            401 -> {
                                AppHelper.logoutUser(
                                    attachedContext as Activity,
                                    attachedContext as Activity
                                )
                            }

                            else -> {
                                // Any other status paints the boxes with the error background,
                                // shows the server message and empties all four boxes for a new
                                // try.
                                updateOtpState(true, s.message)
                            }
                        }
                    }
                }

                is ApiResult.Empty, is ApiResult.Loading -> {
                    animatorSet.start()
                    binding.loadingLayout.loadingView.visibility = View.VISIBLE
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loadingLayout.loadingView.visibility = View.GONE
                    result.message?.let {
                        Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                null -> {
                }
            }
        }
    }

    private fun setupListeners() {
        if (listenersAttached) return
        listenersAttached = true
        binding.editOtp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted, so a single typed digit moves
                // focus on, while a deletion (count 0) or a multi-character paste leaves focus
                // where it is.
                if (count == 1) {
                    binding.editOtp2.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Key listeners return false unless they move focus back, so the EditText still inserts
        // the typed digit into the box they may have just cleared.
        binding.editOtp1.setOnKeyListener { _, keyCode, event ->
            handleOtp1Key(keyCode, event)
        }

        binding.editOtp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    binding.editOtp3.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.editOtp2.setOnKeyListener { _, keyCode, event ->
            handleOtp2Key(keyCode, event)
        }

        binding.editOtp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) binding.editOtp4.requestFocus()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.editOtp3.setOnKeyListener { _, keyCode, event -> handleOtp3Key(keyCode, event) }

        binding.editOtp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit automatically once all four boxes are filled
                if (!binding.editOtp1.text.isNullOrEmpty() &&
                    !binding.editOtp2.text.isNullOrEmpty() &&
                    !binding.editOtp3.text.isNullOrEmpty() &&
                    !binding.editOtp4.text.isNullOrEmpty()
                ) {
                    // performClick runs onVerifyClick, which joins the boxes; for example 1, 2, 3,
                    // 4 gives "1234" and is sent. Clearing the boxes in updateOtpState fires this
                    // watcher again, but the check then fails, so no second submit follows.
                    AppHelper.hideKeyboard(attachedContext as Activity)
                    binding.verifyButton.isEnabled = true
                    binding.verifyButton.performClick()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.editOtp4.setOnKeyListener { _, keyCode, event -> handleOtp4Key(keyCode, event) }
    }

    /**
     * For box one, a digit or delete key resets the error look on both key-down and key-up, and a
     * digit pressed on a filled box clears it so the new digit replaces the old one; the key is
     * never consumed.
     */
    private fun handleOtp1Key(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) return false
        if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
            updateOtpState(false, "")
        }
        if (event.action == KeyEvent.ACTION_DOWN && KeyCodes.isDigit(keyCode)) {
            if (binding.editOtp1.text.isNullOrEmpty().not()) {
                binding.editOtp1.text?.clear()
            }
        }
        return false
    }

    /**
     * Only key-down counts here. Delete on an empty box moves focus to box one and returns true so
     * the key is consumed; a digit on a filled box clears it first, keeping one character per box.
     */
    private fun handleOtp2Key(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) return false

        if (event.action == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
                updateOtpState(false, "")
            }

            when (keyCode) {
                KeyEvent.KEYCODE_DEL -> {
                    if (binding.editOtp2.text.isNullOrEmpty()) {
                        binding.editOtp1.requestFocus()
                        return true
                    }
                }
                else -> {
                    if (KeyCodes.isDigit(keyCode)) {
                        if (!binding.editOtp2.text.isNullOrEmpty()) {
                            binding.editOtp2.text?.clear()
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Same rules as handleOtp2Key, with delete on an empty box stepping back to box two.
     */
    private fun handleOtp3Key(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) return false

        if (event.action != KeyEvent.ACTION_DOWN) return false

        if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
            updateOtpState(false, "")
        }

        when {
            keyCode == KeyEvent.KEYCODE_DEL -> {
                if (binding.editOtp3.text.isNullOrEmpty()) {
                    binding.editOtp2.requestFocus()
                    return true
                }
            }

            KeyCodes.isDigit(keyCode) -> {
                if (!binding.editOtp3.text.isNullOrEmpty()) {
                    binding.editOtp3.text?.clear()
                }
            }
        }

        return false
    }

    /**
     * Same rules again for the last box; delete on an empty box steps back to box three.
     */
    private fun handleOtp4Key(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) return false
        if (event.action != KeyEvent.ACTION_DOWN) return false
        if (keyCode == KeyEvent.KEYCODE_DEL || KeyCodes.isDigit(keyCode)) {
            updateOtpState(false, "")
        }
        when {
            keyCode == KeyEvent.KEYCODE_DEL -> {
                if (binding.editOtp4.text.isNullOrEmpty()) {
                    binding.editOtp3.requestFocus()
                    return true
                }
            }
            KeyCodes.isDigit(keyCode) -> {
                if (!binding.editOtp4.text.isNullOrEmpty()) binding.editOtp4.text?.clear()
            }
        }
        return false
    }

    private fun onBackClick(view: View) {
        // Goes through the dispatcher so any registered back callbacks run before the default back
        // handling.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onVerifyClick(view: View) {
        val otp1 = binding.editOtp1.text
        val otp2 = binding.editOtp2.text
        val otp3 = binding.editOtp3.text
        val otp4 = binding.editOtp4.text

        // Each Editable contributes its text; with one box empty, for example "1", "2", "", "4",
        // the result has length 3 and the error path runs.
        var otpString = "$otp1$otp2$otp3$otp4"

        if (otpString.length == 4) {
           verifyOtp(otpString)
        } else {
            // Shows invalidOtp and, through updateOtpState, clears every box and returns focus to
            // the first.
            updateOtpState(true,resources.getString(StringRes.invalidOtp ))
        }
    }

    private fun onResendClick(view: View) {
        // The lock starts before the request goes out, and a successful response restarts it;
        // cancelCountdown inside startCountdown keeps only one timer alive.
        startCountdown()
        requestEmailOtp(binding.emailText.text.toString().trim())
    }

    private fun startCountdown() {
        // 30 000 ms counted down in 1000 ms steps; with 15 000 ms left, onTick shows " 00:15" and
        // keeps resend disabled.
        val totalTime = 30_000L
        cancelCountdown()

        timer = object : CountDownTimer(totalTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.resendButton.text =" 00:${millisUntilFinished / 1000}"
                binding.resendButton.isEnabled = false
                binding.countdownView.visibility = View.VISIBLE

            }

            override fun onFinish() {
                // isAdded stops the update when the timer ends after the fragment has left its
                // host.
                if (!isAdded) return
                binding.resendButton.text =attachedContext?.resources?.getString(StringRes.resendOtp)
                binding.resendButton.isEnabled = true
                binding.countdownView.visibility = View.GONE
            }
        }.start()
    }
    private fun cancelCountdown() {
        timer?.cancel()
        timer = null
    }

    /**
     * With false it restores the normal box backgrounds and hides the error. With true it uses
     * error backgrounds, shows errorText, empties every box and focuses the first. The key
     * handlers call it with false on each digit or delete, so an error clears as soon as the user
     * types again.
     */
    private fun updateOtpState(isError: Boolean, errorText: String?) {
        val bg = if (isError) DrawableRes.otpBoxError else DrawableRes.otpBoxNormal
        binding.editOtp1.background = attachedContext?.let { ContextCompat.getDrawable(it, bg) }
        binding.editOtp2.background = attachedContext?.let { ContextCompat.getDrawable(it, bg) }
        binding.editOtp3.background = attachedContext?.let { ContextCompat.getDrawable(it, bg) }
        binding.editOtp4.background = attachedContext?.let { ContextCompat.getDrawable(it, bg) }
        if (isError) {
            binding.errorText.visibility = View.VISIBLE
            binding.errorText.text = errorText
            binding.editOtp1.text?.clear()
            binding.editOtp2.text?.clear()
            binding.editOtp3.text?.clear()
            binding.editOtp4.text?.clear()
            binding.editOtp1.requestFocus()
        } else binding.errorText.visibility = View.GONE
    }
}
