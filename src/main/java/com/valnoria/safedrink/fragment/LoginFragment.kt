/*
 * Hosts the phone-number login screen: it checks typed numbers, fetches app-wide links and
 * settings, and asks the server to start login before moving to the OTP screen. After the view is
 * created, one view model refreshes links that go into the local settings store and into the terms
 * and privacy fields, and the other is driven by the continue button. Both observers follow the
 * same pattern: Empty starts the loading animation, Success or Error stop it and show messages. A
 * valid number is saved to settings as soon as it is typed or when the screen resumes, and that
 * enables the continue button.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.network.ApiResult
import app.network.AppHelper
import app.res.AnimatorIds
import app.res.StringRes
import app.res.ViewIds
import app.ui.binding.FormSectionBinding
import app.viewmodel.DashboardViewModel
import app.viewmodel.LoginViewModel
import accountsettings.ListEntity
import analytics.events.AnalyticsTracker
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginRequest
import profile.BaseUrlRepository
import profile.DashboardRepository

class LoginFragment : Fragment() {

    private lateinit var binding: FormSectionBinding
    /**
     * Built from hostContext on first read. Because lazy caches its first result, a read before
     * onAttach leaves it null for the fragment's whole life, and every database?. call then does
     * nothing.
     */
    private val database: SettingsRepository? by lazy {
        hostContext?.let {
            SettingsRepository(it)
        }
    }

    /**
     * Filled only by a 200 links response and read by the link click handlers. An empty value
     * fails URLUtil.isValidUrl, so those handlers fall back.
     */
    private var privacyUrl: String =""
    private var termsUrl: String =""
    private lateinit var animatorSet: AnimatorSet
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var allBaseUrlViewModel: DashboardViewModel
    /**
     * Set in onAttach and read through hostContext; nothing shown here clears it again.
     */
    private var context: Context? = null
    val hostContext: Context?
        get() {
            return context
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FormSectionBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onResume() {
        super.onResume()
        // Repeats the typing check from setupListeners, so a field that already holds a valid
        // number when the screen resumes is saved and the continue button is enabled without new
        // typing. Unlike typing, this path does not hide the keyboard.
        val text = binding.inputField.text.toString()
        // Only a leading digit is parsed. A non-digit or empty first character gives 0, which can
        // then pass only through the "10000" test.
        val charOne = if(text.isNotEmpty() && TextUtils.isDigitsOnly(text[0].toString())) {
            text[0].toString().toInt()
        } else {
            0
        }
        // Accepts exactly 10 characters starting with 6 to 9, or containing "10000": "9876543210"
        // passes (9 > 5), "1234510000" passes on the substring, and "1234567890" fails.
        if (text.length == 10 && (charOne > 5 || text.contains("10000"))) {
            savePhoneNumber(text)
            binding.labelText.isEnabled = true
            binding.rightIcon.visibility = View.GONE
            binding.hintText.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The animator is pointed at the header progress bar; the observers start or cancel it to
        // match the bar's visibility.
        animatorSet =
            AnimatorInflater.loadAnimator(context, AnimatorIds.loading) as AnimatorSet
        animatorSet.setTarget(binding.headerSection.progressBar)
        // Both view models are scoped to this fragment, so they are kept across configuration
        // changes while the fragment remains.
        loginViewModel = ViewModelProvider(
            this,
            LoginViewModel.Factory(
                (context as Activity).application,
                BaseUrlRepository()
            )
        )[LoginViewModel::class.java]
        allBaseUrlViewModel = ViewModelProvider(
            this, DashboardViewModel.DashboardViewModelFactory((context as Activity).application, DashboardRepository())
        )[DashboardViewModel::class.java]
        // The links request starts before the listeners are attached, so a link click can come
        // before the response and then uses the fallback addresses.
        fetchAllBaseUrls()
        setupListeners()
    }

    private fun fetchAllBaseUrls() {
        // The refresh is requested before the observer is registered; the state is read through
        // getContentIfNotHandled, so only events that return non-null content are acted on.
        allBaseUrlViewModel.refreshAllUrls()
        allBaseUrlViewModel.state.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.headerSection.progressBar.visibility = View.GONE
                        val response = result.data
                        if (response != null) {
                            when (response.statusCode) {
                                200 -> {
                                    // A null value becomes the string "null" through toString,
                                    // which URLUtil.isValidUrl rejects, so the click handlers move
                                    // on to their fallback addresses.
                                    termsUrl = response.data?.termsAndConditions.toString()
                                    privacyUrl = response.data?.privacyPolicy.toString()
                                    Log.e("watercologs","getCount(): ${database?.count}")
                                    database?.let { settings ->
                                        if(settings.count == 0) {
                                            settings.saveEntity(ListEntity(faq = response.data?.faqs,
                                                termCondition = termsUrl, policyUrl = privacyUrl,
                                                whatsappUrl = response.data?.whatsappLink,
                                                uploadKycLink = response.data?.uploadEkycYTlink,
                                                selfDismantleLink = response.data?.selfDismantleLink,
                                                isEnableCommercial = response.data?.enableCommercial,
                                                callusValue = response.data?.callusValue,
                                                isEnableIntercom = response.data?.enableIntercom,
                                                firstRun = true))
                                        } else {
                                            settings.saveProfile(
                                                whatsappLink = response.data?.whatsappLink,
                                                faqs = response.data?.faqs,
                                                termsAndConditions = termsUrl,
                                                selfDismantleLink = response.data?.selfDismantleLink,
                                                enableCommercial = response.data?.enableCommercial,
                                                enableIntercom = response.data?.enableIntercom,
                                            )
                                        }
                                    }
                                }

                                500 -> {
                                    Toast.makeText(hostContext, response.message, Toast.LENGTH_SHORT).show()
                                }

                                else -> {
                                    Toast.makeText(hostContext, response.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.headerSection.progressBar.visibility = View.GONE
                        result.message?.let { Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show() }
                    }

                    is ApiResult.Loading -> {}

                    is ApiResult.Empty -> {
                        // Empty is the state that shows loading here; Loading itself is ignored.
                        animatorSet.start()
                        binding.headerSection.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {}

            // Drives three UI states: a valid number (same rule as onResume) hides the keyboard,
            // saves it and enables continue; empty text disables continue and hides the warning
            // icon and hint; any other text disables continue and shows them.
            override fun afterTextChanged(value: Editable) {
                val text = value.toString()
                val charOne = if(text.isNotEmpty() && TextUtils.isDigitsOnly(text[0].toString())) {
                    text[0].toString().toInt()
                } else {
                    0
                }
                if (text.length == 10 && (charOne > 5 || text.contains("10000"))) {
                    // The cast to Activity throws if the host context is null or not an Activity.
                    AppHelper.hideKeyboard(hostContext as Activity)
                    savePhoneNumber(text)
                    binding.labelText.isEnabled = true
                    binding.rightIcon.visibility = View.GONE
                    binding.hintText.visibility = View.GONE
                } else {
                    if (text.isEmpty()){
                        binding.labelText.isEnabled = false
                        binding.rightIcon.visibility = View.GONE
                        binding.hintText.visibility = View.GONE
                    } else {
                        binding.labelText.isEnabled = false
                        binding.rightIcon.visibility = View.VISIBLE
                        binding.hintText.visibility = View.VISIBLE
                    }
                }
            }
        })

        binding.labelText.setOnClickListener {
            onContinueClick(it)
        }

        binding.errorText.setOnClickListener {
            onTermsClick(it)
        }

        binding.helperText.setOnClickListener {
            onPrivacyClick(it)
        }
    }

    private fun onContinueClick(view: View) {
        // The non-null assertion throws if this runs while the fragment is detached.
        val analyticsTracker = AnalyticsTracker(context!!)
        analyticsTracker.trackMobileEntry(binding.inputField.text.toString())
        val phone = binding.inputField.text.toString()
        // Tracking happens before the login call, so every tap is recorded even when requestLogin
        // returns early on empty input.
        requestLogin()
    }

    /**
     * Tries three addresses in order: the terms URL from the latest links response, then the
     * lastConnection value from settings, then a fixed address. Each one opens in a fixed browser
     * package.
     */
    private fun onTermsClick(view: View) {
        try {
            if (URLUtil.isValidUrl(termsUrl)) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(termsUrl)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // With a package set, startActivity throws ActivityNotFoundException if that
                // browser is not installed; the catch below turns this and any other failure into
                // a toast.
                intent.setPackage("com.android.chrome")
                startActivity(intent)
            } else {
                if (URLUtil.isValidUrl(database?.lastConnection)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(database?.lastConnection)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage("com.android.chrome")
                    startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://www.waterco.example/terms_and_conditions/")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage("com.android.chrome")
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            Toast.makeText(context, context?.resources?.getString(StringRes.linkOpenError), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Same fallback chain as onTermsClick, using privacyUrl first and then the filterType value
     * from settings.
     */
    private fun onPrivacyClick(view: View) {
        try {
            if (URLUtil.isValidUrl(privacyUrl)) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(privacyUrl)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage("com.android.chrome")
                startActivity(intent)
            } else {
                if (URLUtil.isValidUrl(database?.filterType)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(database?.filterType)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage("com.android.chrome")
                    startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://www.waterco.example/privacy_policy")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage("com.android.chrome")
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            Toast.makeText(context, context?.resources?.getString(StringRes.linkOpenError), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun requestLogin() {
        // Blank input does nothing: no request, no observer, no spinner.
        if (binding.inputField.text.toString().isNotEmpty()){
            val phone = binding.inputField.text.toString().trim()
            // The request uses the trimmed text, but the phone argument passed to the OTP screen
            // later is the untrimmed field text.
            val loginRequest = LoginRequest(phone)
            loginViewModel.startLogin(loginRequest)
            // A new observer is added on each call that passes the empty check, all tied to
            // viewLifecycleOwner, so they are removed together when the view is destroyed.
            loginViewModel.state.observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            animatorSet.cancel()
                            binding.headerSection.progressBar.visibility = View.GONE
                            val response = result.data
                            response?.let {
                                // For status 200 the server message is shown before navigating;
                                // other codes show it in the else branch, so exactly one toast is
                                // shown per response.
                                if (it.statusCode == 200) Toast.makeText(hostContext, response.message, Toast.LENGTH_SHORT).show()
                                when (it.statusCode) {
                                    200 -> {
                                        val args = Bundle().apply {
                                            putString("phone", binding.inputField.text.toString())
                                        }
                                        // Navigation happens only while the graph is still on the
                                        // login destination, so an extra success event after
                                        // leaving the screen does not try to navigate from the OTP
                                        // screen.
                                        val isDestination = findNavController().currentDestination?.id == ViewIds.loginFragment
                                        if (isDestination) {
                                            findNavController().navigate(
                                                ViewIds.otpFragment,
                                                args
                                            )
                                        }
                                    }

                                    else -> {
                                        Toast.makeText(
                                            hostContext,
                                            response.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        }

                        is ApiResult.Error -> {
                            animatorSet.cancel()
                            binding.headerSection.progressBar.visibility = View.GONE
                            result.message?.let { Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show() }
                        }

                        is ApiResult.Loading -> {}

                        is ApiResult.Empty -> {
                            animatorSet.start()
                            binding.headerSection.progressBar.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }

    // Creates the settings entry when none exists yet, otherwise updates its account id
    private fun savePhoneNumber(phone: String) {
        Log.e("watercologs","getCount(): ${database?.count}")
        // Nothing is saved when database is null; see the lazy initializer above.
        database?.let { settings ->
            if(settings.count == 0) {
                // A first entry holds only the firstRun flag and the number; later links responses
                // add their fields through the saveProfile branch in fetchAllBaseUrls.
                settings.saveEntity(ListEntity(firstRun = true, mobileNo = phone))
            } else {
                settings.setAccountId(accountId = phone)
            }
        }
    }
}
