/*
 * Shows a price summary for a buy-back or plan renewal, takes the user through payment in
 * PaymentActivity, reports the result to the backend and then refreshes the profile. Prices first
 * come from the fragment arguments; for a buy-back while online, the recharge view model's
 * response replaces them and rebinds the labels. A pay tap runs startPayment, then
 * handlePaymentResult on return, then submitPayment, then loadProfile, which saves profile fields
 * and navigates to the profile destination. The price, plan and product fields are shared state:
 * they are read when each request is built, and every callback shows or hides the same loading
 * view and animator.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.network.ApiResult
import app.network.AppHelper
import app.network.NetworkHelper
import repository.AppRepository
import repository.RentProductRepository
import app.velrefen.viewmodel.VelreFenViewModel
import app.res.AnimatorIds
import app.res.ViewIds
import app.ui.binding.SelectableItemBinding
import app.viewmodel.ProfileViewModel
import analytics.events.ShareHelper
import com.google.gson.JsonObject
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.BuybackDetailModel
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.profile.ProfileResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse
import profile.ProfileObserver
import viewmodel.RechargeViewModel

class FragmentRenewPlanBuyBack : Fragment() {
    private lateinit var networkHelper: NetworkHelper
    /**
     * Set in onAttach and cast to Activity in onCreateView and shareRecharge, so the host must be
     * an Activity or those casts throw.
     */
    var mContext : Context? = null
    private lateinit var ourProductModel: VelreFenViewModel
    private var subscriptionId: String = ""
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var rechargeViewModel: RechargeViewModel
    private lateinit var animatorSet : AnimatorSet
    lateinit var binding: SelectableItemBinding
    /**
     * Kotlin lazy evaluates this only once. If the first access happens before onAttach, the null
     * result is cached and every later access also gets null.
     */
    private val databaseHelper by lazy { mContext?.let { SettingsRepository(it) } }

    private var productType : String = ""
    var planId : String = ""
    private var planName : String = ""
    private var couponCode : String = ""
    private var couponAmount : String = ""
    private var note : String = ""
    /**
     * Whole-rupee amounts. bindPrices shows them with a ₹ prefix, and startPayment sends
     * amountPayable as a Double.
     */
    var marketPrice  = 0
    var amountDue  = 0
    var discount  = 0
    var amountPayable  = 0
    private var productModel = ""
    var rechargeType : String = ""
    /**
     * Starts at 0, so the first pay tap is accepted.
     */
    private var lastClickTime:Long = 0

    /**
     * Registered as a field initializer so registration happens before the fragment starts, as the
     * Activity Result API requires. The callback runs when PaymentActivity returns.
     */
    private val paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handlePaymentResult(result)
    }

    override fun onAttach(c: Context) {
        super.onAttach(c)
        mContext = c
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectableItemBinding.inflate(inflater, container, false)

        val velreFenRepository = RentProductRepository()
        // Each of the three view models is scoped to this fragment through ViewModelProvider(this,
        // factory) and built with its own repository.
        val application: Application = (mContext as Activity).application
        val ourProductFactory = VelreFenViewModel.ViewModelFactory(application, velreFenRepository)
        ourProductModel = ViewModelProvider(this, ourProductFactory)[VelreFenViewModel::class.java]
        val repository = ProfileObserver()
        val application2: Application = (mContext as Activity).application
        val factory = ProfileViewModel.Factory(application2, repository)
        profileViewModel = ViewModelProvider(this, factory)[ProfileViewModel::class.java]

        val repository1 = AppRepository()
        val application3: Application = (mContext as Activity).application
        val factory1 = RechargeViewModel.ViewModelFactory(application3, repository1)
        rechargeViewModel = ViewModelProvider(this, factory1)[RechargeViewModel::class.java]
        networkHelper= NetworkHelper(mContext)

        // A missing argument falls back to false, 0 or "". The "deposit_amount" argument feeds
        // amountDue.
        val isBuyBack = arguments?.getBoolean("isBuyBack") ?: false
        marketPrice = arguments?.getInt("marketPrice") ?: 0
        amountDue = arguments?.getInt("deposit_amount") ?: 0
        discount = arguments?.getInt("discount") ?: 0
        amountPayable = arguments?.getInt("amountPayable") ?: 0
        rechargeType = arguments?.getString("rechargeType") ?: ""
        planId = arguments?.getString("planId") ?: ""
        productModel = arguments?.getString("model") ?: ""

        // Fresh buy-back details are fetched only when online. Offline, the values from the
        // arguments stay in use.
        if (isBuyBack){
            if (databaseHelper?.isOnline ==true) {
                observeRechargeDetails()
            }
        }

        // The animator is only loaded here. It starts on an Empty buy-back state or after a
        // successful payment result.
        animatorSet =
            AnimatorInflater.loadAnimator(mContext, AnimatorIds.loadingAnimator) as AnimatorSet
        animatorSet.setTarget(binding.includedHeader.loadingView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A marketPrice of 0 counts as "no prices yet". The labels keep their layout values until
        // observeRechargeDetails calls bindPrices.
        if (marketPrice !=0){
            bindPrices(binding)
        }

        // subtitleText works as the back control and summaryText as the pay control.
        binding.subtitleText.setOnClickListener { onBackClicked(it) }
        binding.summaryText.setOnClickListener { onPayClicked(it) }
    }

    private fun onPayClicked(view: View) {
        // Ignore repeated taps within three seconds
        if (SystemClock.elapsedRealtime() - lastClickTime < 3000){
            return
        }
        // The time is recorded before the checkbox check, so a tap that is rejected for unchecked
        // terms still opens the window. For example, a tap at 10,000 ms blocks a tap at 12,500 ms
        // (2,500 < 3,000), and a tap at 13,100 ms goes through.
        lastClickTime = SystemClock.elapsedRealtime()
        // Cleared before each attempt, so PaymentActivity always gets an empty SubscriptionId from
        // this path.
        subscriptionId = ""
        startPayment()
    }

    private fun submitPayment(paymentRequest: JsonObject) {
        // The request is sent first. Its outcome arrives through the isLoading LiveData, which is
        // observed on the view lifecycle.
        ourProductModel.applyCoupon(paymentRequest)
        ourProductModel.isLoading.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { state ->
                when (state) {
                    is ApiResult.Success -> {
                        val response = state.data as PaymentAPIResponse?
                        response?.let {
                            animatorSet.cancel()
                            binding.includedHeader.loadingView.visibility = View.GONE
                            // A true status goes on to the profile reload, which ends in
                            // navigation. Otherwise the server message is shown and the screen
                            // stays.
                            if (it.status == true) {
                                loadProfile()
                            } else {
                                Toast.makeText(mContext, it.message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.includedHeader.loadingView.visibility = View.GONE
                        state.message?.let {
                            Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun handlePaymentResult(result: ActivityResult) {
        // Any result other than RESULT_OK is ignored and the loading view is left unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            animatorSet.start()
            binding.includedHeader.loadingView.visibility = View.VISIBLE
            val data = result.data
            val paymentId = data?.getStringExtra("razorpayPaymentId")
            val subId = data?.getStringExtra("razorSubId")
            val status = data?.getStringExtra("status")
            // Kotlin's equals on a nullable String returns false for null, so a missing status
            // takes the else branch. The comparison is case-sensitive.
            if (status.equals("success")) {
                // Joins the identifiers from the payment result with this fragment's state. For
                // example, an amountPayable of 1499 is sent as rechargeAmount "1499", and userId
                // comes from isRegistered.
                val paymentRequest = JsonObject().apply {
                    addProperty("paymentId", paymentId)
                    addProperty("subId", subId)
                    addProperty("rechargeAmount", amountPayable.toString().trim())
                    addProperty("userId", databaseHelper?.isRegistered)
                    addProperty("rechargeType", rechargeType)
                    addProperty("planId", planId)
                    addProperty("rechargeStatus", status)
                    addProperty("payment_from", "Android")
                    addProperty("deposit_amount", "")
                    addProperty("coupon_amount", couponAmount)
                    addProperty("coupon_name", "")
                    addProperty("planChanged", "N")
                    addProperty("productType", productModel)
                    addProperty("business_type", "WAAS|${databaseHelper?.token}")
                    addProperty("serial_no", databaseHelper?.timeStamp)
                }
                submitPayment(paymentRequest)
            } else {
                animatorSet.cancel()
                binding.includedHeader.loadingView.visibility = View.GONE
            }
        }
    }

    private fun startPayment() {
        // Payment starts only when both terms checkboxes are checked.
        val isTermsChecked = binding.firstCheckBox.isChecked
        val isTermsChecked2 = binding.secondCheckBox.isChecked

        if (isTermsChecked && isTermsChecked2) {
            // The share runs 600 ms later on the main thread, while PaymentActivity is being
            // launched.
            Handler(Looper.getMainLooper()).postDelayed({
                shareRecharge()
            }, 600)

            val intent = Intent(mContext, PaymentActivity::class.java)
            val bundle = Bundle()
            // Turns the integer amount into a double, for example 499 into 499.0.
            bundle.putDouble("amount", amountPayable.toString().toDouble())
            bundle.putString("business_type", "WAAS")
            bundle.putString("serial_no", databaseHelper?.timeStamp)
            bundle.putString("planDuration", rechargeType)
            bundle.putString("planId", planId)
            bundle.putString("productType", productType)
            bundle.putString("Connectivity", databaseHelper?.displayName)
            bundle.putString("SubscriptionId", subscriptionId)
            intent.putExtras(bundle)
            paymentLauncher.launch(intent)
        } else {
            Toast.makeText(mContext, "Please check terms and conditions.", Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun loadProfile() {
        // The profile is requested with the stored isRegistered value as the user id.
        val profileRequest = ProfileRequest(databaseHelper?.isRegistered)

        profileViewModel.fetchProfile(profileRequest)
        profileViewModel.profile.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { state ->
                when (state) {
                    is ApiResult.Success -> {
                        // Saves the returned profile fields through the settings repository.
                        // Navigation below happens whether or not this save runs.
                        databaseHelper?.let {
                            val data = state.data as ProfileResponse?
                            it.saveFilterStatus(
                                data?.data?.userProfile?.name,
                                data?.data?.userProfile?.phoneNumber,
                                data?.data?.userProfile?.profileUrl,
                                data?.data?.userProfile?.waterReminder,
                                data?.data?.userProfile?.isBuyBackApplicable,
                                data?.data?.userProfile?.rtoFeature,
                                data?.data?.userProfile?.rto,
                                data?.data?.userProfile?.isRTOBuyBack
                            )
                        }
                        // Leaves this screen for the profile destination, using the navigation
                        // options from AppHelper.buildSettings().
                        findNavController().navigate(
                            ViewIds.profileDestination,
                            null,
                            AppHelper.buildSettings()
                        )
                    }
                    is ApiResult.Error -> {
                        // On error only a message is shown, so the user stays here after a payment
                        // that has already been submitted.
                        state.message?.let {
                            Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun shareRecharge() {
        // Shares only when an image URL is stored. amountPayable is passed both as text and as an
        // Int.
        databaseHelper?.imageUrl?.let {
            ShareHelper().share(databaseHelper?.isRegistered, mContext as Activity, it, planName, planId, amountPayable.toString(), amountPayable.toString().toInt())
        }
    }

    private fun observeRechargeDetails() {
        // The load is requested before the observer is attached. Results are read from the buyback
        // LiveData.
        rechargeViewModel.loadBuyback()
        rechargeViewModel.buyback.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { state ->
                when (state) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.includedHeader.loadingView.visibility = View.GONE
                        val data = state.data as BuybackDetailModel?
                        if (data?.status == true) {
                            data.data?.let { value ->
                                if (value.description?.isNotEmpty() == true) {
                                    // Null numeric fields become 0, so bindPrices can show ₹0 for
                                    // a price the server did not send.
                                    marketPrice = value.marketPrice ?: 0
                                    amountDue = value.depositAmount ?: 0
                                    discount = value.discount ?: 0
                                    amountPayable = value.amountPayable ?: 0
                                    rechargeType = value.rechargeType?:""
                                    // The plan id is stored as text, since planId is a String
                                    // field.
                                    planId = data.data.planId.toString()
                                    productModel = value.title?:""
                                    bindPrices(binding)
                                }
                            }
                        } else {
                            Toast.makeText(mContext, data?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.includedHeader.loadingView.visibility = View.GONE
                        state.message?.let {
                            Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Empty -> {
                        // Empty is treated as "request in progress": the indicator shows until a
                        // Success or Error state hides it.
                        animatorSet.start()
                        binding.includedHeader.loadingView.visibility = View.VISIBLE
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun onBackClicked(view: View) {
        // Routes through the activity's back dispatcher, so any registered back callbacks run
        // before the default behaviour.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }


    private fun bindPrices(binding: SelectableItemBinding) {
        // For example, a marketPrice of 2000, discount of 500, amountDue of 0 and amountPayable of
        // 1500 give "₹2000", "₹500", "₹0" and "₹1500". amountPayable fills two labels.
        binding.valueText.text = "₹$marketPrice"
        binding.labelText.text = "₹$discount"
        binding.noteText.text = "₹$amountDue"
        binding.captionText.text = "₹$amountPayable"
        binding.countText.text = "₹$amountPayable"
        binding.hintText.text = productModel
    }
}
