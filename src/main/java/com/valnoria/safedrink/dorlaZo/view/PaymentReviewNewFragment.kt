/*
 * Shows a checkout review for one plan, lets the user apply or remove a coupon, and launches
 * PaymentActivity, whose result is sent on as a recharge request. The arguments read in
 * onCreateView fill the fields, and initViews copies the amount into the price, subtotal and total
 * text views. From then on tvTotalAmount holds the running total: a coupon subtracts from it,
 * removing the coupon restores it from tvSubtotal, and both the payment launch and the recharge
 * request read it. Server responses arrive through LiveData on ourProductModel, observed with
 * viewLifecycleOwner. After a successful recharge, a dialog shows the request id and its OK button
 * moves navigation on to the next destination.
 */
package com.valnoria.safedrink.dorlaZo.view

import analytics.events.AnalyticsTracker
import analytics.events.ShareHelper
import android.annotation.SuppressLint
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dialog.LoadingOverlay
import common.AnimProgressBar
import app.network.ApiResult
import app.network.AppHelper
import repository.RentProductRepository
import app.velrefen.viewmodel.VelreFenViewModel
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import viewbinding.PaymentReviewNewBinding
import app.viewmodel.ProfileViewModel
import com.google.gson.JsonObject
import com.valnoria.safedrink.subscriptionrentproduct.data.ApplyCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.CheckCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.database.SettingsRepository
import profile.ProfileObserver
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController

class PaymentReviewNewFragment : Fragment() {
    /**
     * Set in onAttach and read everywhere in place of requireContext(); most uses cast it to
     * Activity, so the fragment expects to be hosted by an Activity.
     */
    var fragmentContext: Context? = null
        private set

    lateinit var binding: PaymentReviewNewBinding
    /**
     * Built on first use, so the cast to Activity happens only when the payment result first shows
     * the overlay.
     */
    private val progressDialog by lazy { LoadingOverlay(fragmentContext as Activity) }
    private lateinit var ourProductModel: VelreFenViewModel
    private lateinit var paymentModel: ProfileViewModel
    /**
     * Whole-number price from the "amount" argument; onCreate's delayed share calls also read it.
     */
    private var amount: Int = 0
    private lateinit var animProgressBar: AnimProgressBar
    private var productType = ""
    private var planId = ""
    private var planDuration = ""
    /**
     * Stays empty until a coupon is applied, and applyDiscount then sets it to the discount as
     * text, which goes into the recharge request and the analytics calls.
     */
    private var couponAmount = ""
    private var city = ""
    private var model = ""
    private var subscriptionId = ""
    /**
     * Lazy and nullable: if fragmentContext is still null at first use this stays null, and every
     * dbHelper?.x call then passes null instead of a stored value.
     */
    private val dbHelper by lazy { fragmentContext?.let { SettingsRepository(it) } }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept before onCreate runs, so the delayed callbacks posted there and the lazy fields
        // have a context.
        this.fragmentContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both share calls run on the main looper 250 ms and 500 ms after creation, in that order,
        // and read amount, planId and planDuration as they stand when they run; these are filled
        // in onCreateView, and until then they hold 0 and empty strings.
        Handler(Looper.getMainLooper()).postDelayed({
            postRechargeRequest()
        }, 250)
        Handler(Looper.getMainLooper()).postDelayed({
            postPaymentInit()
        }, 500)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PaymentReviewNewBinding.inflate(inflater, container, false)

        // Both view models are scoped to this fragment, so they and their LiveData live only as
        // long as this screen's instance.
        ourProductModel = ViewModelProvider(
            this@PaymentReviewNewFragment,
            VelreFenViewModel.ViewModelFactory(
                (fragmentContext as Activity).application,
                RentProductRepository(),
            ),
        )[VelreFenViewModel::class.java]
        paymentModel = ViewModelProvider(
            this@PaymentReviewNewFragment,
            ProfileViewModel.Factory(
                (fragmentContext as Activity).application,
                ProfileObserver(),
            ),
        )[ProfileViewModel::class.java]
        animProgressBar = AnimProgressBar(fragmentContext)
        // getDouble returns 0.0 for a missing key, but `!!` throws if there is no arguments Bundle
        // at all; toInt drops the fraction, so 499.9 becomes 499.
        amount = arguments?.getDouble("amount")!!.toInt()
        // For a missing key, toString() on the null result stores the text "null", not an empty
        // string.
        productType = arguments?.getString("planName").toString()
        planId = arguments?.getString("planId").toString()
        planDuration = arguments?.getString("planDuration").toString()
        city = arguments?.getString("city").toString()
        model = arguments?.getString("model").toString()
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
    }

    private fun initViews() {
        binding.tvPlanName.text = productType
        // A duration of "1" is shown as "28 days"; any other value such as "3" is shown as "3
        // Months".
        if (planDuration == "1") binding.tvPlanDuration.text = "28 days" else
            binding.tvPlanDuration.text = planDuration + " Months"
        binding.tvPlanPrice.text = amount.toString()
        binding.tvSubtotal.text = amount.toString()
        binding.tvTotalAmount.text = amount.toString()
        // The help button is shown only when AppHelper reports a stored contact.
        if (AppHelper.hasStoredContact(fragmentContext)) {
            binding.toolbar.btnHelp.visibility = View.VISIBLE
        } else {
            binding.toolbar.btnHelp.visibility = View.GONE
        }
    }

    private fun initListeners() {
        binding.toolbar.btnHelp.setOnClickListener { onHelpClick(it) }
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.btnApplyCoupon.setOnClickListener { onApplyCouponClick(it) }
        binding.etCouponCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Only non-empty text changes the button: six or more characters make it enabled
                // with the active colours, one to five keep it enabled with the inactive colours,
                // and clearing the field leaves its last state as it was.
                if (text.isNotEmpty()) {
                    if (text.length >= 6) {
                        binding.btnApplyCoupon.isEnabled = true
                        binding.btnApplyCoupon.setTextColor(
                            ContextCompat.getColor(fragmentContext as Activity, ColorRes.couponActiveText),
                        )
                        binding.btnApplyCoupon.background = ContextCompat.getDrawable(
                            fragmentContext as Activity,
                            DrawableRes.couponActiveBackground,
                        )
                    } else if (text.isEmpty()) {
                        binding.btnApplyCoupon.isEnabled = false
                        binding.btnApplyCoupon.setTextColor(
                            ContextCompat.getColor(fragmentContext as Activity, ColorRes.couponInactiveText),
                        )
                        binding.btnApplyCoupon.background = ContextCompat.getDrawable(
                            fragmentContext as Activity,
                            DrawableRes.couponInactiveBackground,
                        )
                    } else {
                        binding.btnApplyCoupon.isEnabled = true
                        binding.btnApplyCoupon.setTextColor(
                            ContextCompat.getColor(fragmentContext as Activity, ColorRes.couponInactiveText),
                        )
                        binding.btnApplyCoupon.background = ContextCompat.getDrawable(
                            fragmentContext as Activity,
                            DrawableRes.couponInactiveBackground,
                        )
                    }
                }
            }
        })
        binding.btnRemoveCoupon.setOnClickListener { onRemoveCouponClick(it) }
        binding.btnPay.setOnClickListener { onPayClick(it) }
        // Both events are sent while the total still equals the full price, because no coupon can
        // have been applied yet.
        run {
            val tracker = AnalyticsTracker(fragmentContext as Activity)
            tracker.trackScreenView(dbHelper?.isRegistered)
            val tracker1 = AnalyticsTracker(fragmentContext as Activity)
            tracker1.trackPlanPayment(
                dbHelper?.isRegistered,
                binding.tvTotalAmount.text.toString(),
                planDuration,
                planId,
                binding.tvAppliedCoupon.text.toString(),
                "",
                "On PaymentReview Screen",
                "",
            )
        }
        // Plan "52" is the holiday plan and offers no coupon entry
        if (planId == "52") {
            binding.layoutApplyCoupon.visibility = View.GONE
        } else {
            observeCheckCoupon()
        }
        // The switch only changes the pay button's label; onPayClick reads its state when tapped.
        binding.switchAutoPay.setOnCheckedChangeListener { buttonView, isChecked ->
            onPlanToggled(
                buttonView,
                isChecked,
            )
        }
    }

    private fun onHelpClick(view: View?) {
        AppHelper.openWhatsApp(fragmentContext)
    }

    private fun onBackClick(view: View?) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onApplyCouponClick(view: View?) {
        animProgressBar.show()
        // Maps the duration to the request's rechargeType: "1" gives "plan" and "6" gives
        // "6_months".
        val period = if (planDuration == "1") "plan" else "${planDuration}_months"
        // A blank or whitespace-only code only hides the spinner and shows a toast; no request is
        // sent.
        if (binding.etCouponCode.text.toString().trim().toString() == "") {
            animProgressBar.hide()
            Toast.makeText(fragmentContext, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show()
        } else {
            // rechargeAmount is the current total, so it is sent as shown on screen, and
            // productType is the model argument in upper case.
            val rootObject = JsonObject().apply {
                addProperty("coupon", binding.etCouponCode.text.toString().trim().toString())
                addProperty("city", city)
                addProperty("userId", dbHelper?.isRegistered)
                addProperty("rechargeType", period)
                addProperty("productType", model.uppercase())
                addProperty("rechargeAmount", binding.tvTotalAmount.text.toString())
                addProperty("planId", planId)
            }
            submitCouponRequest(rootObject)
        }
        // Runs on both paths, so the keyboard closes even when no request is sent.
        AppHelper.hideKeyboard(fragmentContext as Activity)
    }

    private fun onRemoveCouponClick(view: View?) {
        // tvSubtotal is never changed after initViews, so copying it back gives the undiscounted
        // price.
        val amount = binding.tvSubtotal.text.toString()
        binding.tvTotalAmount.text = amount
        binding.layoutApplyCoupon.visibility = View.VISIBLE
        binding.layoutCouponApplied.visibility = View.GONE
        binding.tvAppliedCoupon.text = ""
        binding.etCouponCode.setText("")
        binding.layoutDiscount.visibility = View.GONE
        binding.tvDiscount.text = ""
    }

    private fun onPayClick(view: View?) {
        // Payment starts only while the auto-pay switch is off, and subscriptionId is cleared
        // first so PaymentActivity receives an empty SubscriptionId.
        if (!binding.switchAutoPay.isChecked) {
            subscriptionId = ""
            launchPayment()
        }
    }

    private fun onPlanToggled(view: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binding.btnPay.text = (fragmentContext as Activity).getString(StringRes.payButtonChecked)
        } else {
            binding.btnPay.text = (fragmentContext as Activity).getString(StringRes.payButtonUnchecked)
        }
    }

    /**
     * Registered in a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires.
     */
    private val paymentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Any other result code, such as a cancelled payment, does nothing here.
                progressDialog.showMessage("Please wait...")
                val data = result.data
                val orderId = data?.getStringExtra("razorpayPaymentId")
                val orderSign = data?.getStringExtra("razorSubId")
                val status = data?.getStringExtra("status")
                // This mapping also checks for plan "52", which gets "holiday"; otherwise "1"
                // gives "plan" and "12" gives "12_months".
                val period = if (planId=="52") "holiday" else if (planDuration == "1") "plan" else "${planDuration}_months"
                // A null status is not equal to "success", so a missing status extra follows the
                // failure branch and hides the overlay.
                if (status.equals("success")) {
                    val rootObject = JsonObject().apply {
                        addProperty("paymentId", orderId)
                        addProperty("subId", orderSign)
                        addProperty("rechargeAmount", binding.tvTotalAmount.text.toString().trim().toString())
                        addProperty("userId", dbHelper?.isRegistered)
                        addProperty("rechargeType", period)
                        addProperty("planId", planId)
                        addProperty("rechargeStatus", status)
                        addProperty("payment_from", "Android")
                        addProperty("deposit_amount", "")
                        addProperty("coupon_amount", couponAmount)
                        addProperty("coupon_name", binding.tvAppliedCoupon.text.toString())
                        addProperty("planChanged", "N")
                        addProperty("productType", model)
                        // business_type joins the fixed prefix and the stored token with a pipe
                        // character.
                        addProperty("business_type", "WAAS|${dbHelper?.token}")
                        addProperty("serial_no", dbHelper?.timeStamp)
                    }
                    // The overlay stays up until the response handler in submitRechargeRequest
                    // hides it.
                    submitRechargeRequest(rootObject)
                    run {
                        val tracker = AnalyticsTracker(fragmentContext as Activity)
                        tracker.trackPaymentStart(
                            dbHelper?.isRegistered,
                            binding.tvTotalAmount.text.toString(),
                            planDuration,
                            planId,
                            binding.tvAppliedCoupon.text.toString(),
                            couponAmount,
                            "Payment Success",
                            orderId,
                            dbHelper?.imageUrl.toString(),
                            binding.tvPlanName.text.toString(),
                            "recharge_purchase",
                        )
                    }
                    // orderId!! throws if the result had no payment id extra, and both toInt calls
                    // rely on tvSubtotal holding the whole number that initViews wrote.
                    ShareHelper().shareRechargeSuccess(
                        fragmentContext as Activity,
                        dbHelper?.isRegistered,
                        binding.tvSubtotal.text.toString().toInt(),
                        planDuration,
                        planId,
                        binding.etCouponCode.text.toString(),
                        couponAmount,
                        orderId!!,
                        dbHelper?.imageUrl.toString(),
                        binding.tvSubtotal.text.toString().toInt(),
                        fragmentContext?.resources?.getString(StringRes.rechargeEventLabel),
                    )
                } else {
                    run {
                        val tracker = AnalyticsTracker(fragmentContext as Activity)
                        tracker.trackPaymentComplete(
                            dbHelper?.isRegistered,
                            binding.tvTotalAmount.text.toString(),
                            planDuration,
                            planId,
                            binding.tvAppliedCoupon.text.toString(),
                            "",
                            "Payment Failed",
                            "",
                        )
                    }
                    // Only the failure branch hides the overlay here; on success it is hidden when
                    // the recharge response arrives.
                    progressDialog.hide()
                }
            }
        }

    private fun launchPayment() {
        // This share event fires 600 ms after the tap, while PaymentActivity is already being
        // started below.
        Handler(Looper.getMainLooper()).postDelayed({
            sendPaymentRequest()
        }, 600)

        val intent = Intent(fragmentContext, PaymentActivity::class.java)
        val bundle = Bundle().apply {
            // The amount charged is the possibly discounted total: with 499 and a 50 coupon it is
            // 449.0.
            putDouble("amount", binding.tvTotalAmount.text.toString().toDouble())
            putString("business_type", "WAAS")
            putString("serial_no", dbHelper?.timeStamp)
            putString("planDuration", planDuration)
            putString("planId", planId)
            putString("productType", productType)
            putString("Connectivity", dbHelper?.serviceDate)
            putString("SubscriptionId", subscriptionId)
        }
        intent.putExtras(bundle)
        paymentLauncher.launch(intent)
    }

    private fun sendPaymentRequest() {
        // Reports the subtotal, the price before any coupon, both as text and as an Int.
        ShareHelper().shareRechargeStart(
            dbHelper?.isRegistered,
            fragmentContext as Activity,
            dbHelper?.imageUrl.toString(),
            planDuration,
            planId,
            binding.tvSubtotal.text.toString(),
            binding.tvSubtotal.text.toString().toInt(),
        )
    }

    private fun observeCheckCoupon() {
        // Asks for the summary, then shows the coupon entry only when the response says the user
        // has a retention coupon.
        ourProductModel.loadSummary()
        ourProductModel.retryState.observe(viewLifecycleOwner) { event ->
            val state = event.data ?: return@observe
            when (state) {
                is ApiResult.Success ->
                    (state.data as CheckCouponModel?)?.let { response ->
                        response.data?.let { couponData ->
                            if (couponData.userRetenionCouponExist) {
                                // Without a successful response carrying data, the layout keeps
                                // the visibility set in the XML.
                                binding.layoutApplyCoupon.visibility = View.VISIBLE
                            } else {
                                binding.layoutApplyCoupon.visibility = View.GONE
                            }
                        }
                    }

                is ApiResult.Error ->
                    state.message?.let {
                        Toast.makeText(fragmentContext, it, Toast.LENGTH_SHORT).show()
                    }

                is ApiResult.Loading -> {}
                is ApiResult.Empty -> {}
            }
        }
    }

    private fun postRechargeRequest() {
        // Sent with the amount read from the arguments, as text and as an Int.
        ShareHelper().shareRechargeRequest(
            dbHelper?.isRegistered,
            fragmentContext as Activity,
            dbHelper?.imageUrl.toString(),
            planId,
            planDuration,
            amount.toString(),
            amount,
        )
    }

    private fun postPaymentInit() {
        // The last three arguments are passed as empty strings.
        ShareHelper().shareRechargePayment(
            fragmentContext as Activity,
            dbHelper?.imageUrl.toString(),
            planId,
            planDuration,
            amount.toString(),
            amount,
            "",
            "",
            "",
        )
    }

    private fun submitRechargeRequest(request: JsonObject) {
        // Each call adds another observer to isLoading for the view's lifetime; a status of true
        // in the response opens the request dialog with the returned paymentId.
        ourProductModel.applyCoupon(request)
        ourProductModel.isLoading.observe(viewLifecycleOwner) { event ->
            val state = event.data ?: return@observe
            when (state) {
                is ApiResult.Success ->
                    (state.data as PaymentAPIResponse?)?.let {
                        progressDialog.hide()
                        // status is nullable, so a null status takes the toast branch, the same as
                        // false.
                        if (it.status == true) {
                            showRequestDialog(it.data?.paymentId)
                        } else {
                            Toast.makeText(fragmentContext, it.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                is ApiResult.Error -> {
                    progressDialog.hide()
                    state.message?.let {
                        Toast.makeText(fragmentContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Loading -> {}
                is ApiResult.Empty -> {}
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    private fun showRequestDialog(requestId: String?) {
        // With no context the dialog is null and the `!!` on the next findViewById call throws.
        val dialog = fragmentContext?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside taps cannot close it; only OK does.
        dialog?.setCancelable(false)
        dialog?.setContentView(LayoutIds.requestDialog)
        val ok = dialog?.findViewById<TextView>(ViewIds.btnOk)!!
        val tvOrderNo: TextView = dialog.findViewById(ViewIds.tvOrderNo)
        // The request id is shown in bold, and a null id is shown as the text "null".
        tvOrderNo.text = Html.fromHtml(
            "Your request id <b>$requestId</b> has been registered with us. Our technical engineer will reach you shortly.",
        )
        ok.setOnClickListener { onDialogOkClick(dialog, it) }
        dialog.show()
    }

    private fun onDialogOkClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
        // After the dialog is dismissed, navigation happens only if the fragment is still added
        // and this screen is still the current destination, so the rechargeDone navigation is
        // never issued from any other destination.
        if (isAdded) {
            val currentDestination =
                findNavController().currentDestination
            if (currentDestination != null) {
                if (currentDestination.id == ViewIds.paymentReviewNewFragment) {
                    dialog.dismiss()
                    findNavController()
                        .navigate(ViewIds.rechargeDoneDestination)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyDiscount(amount: Int) {
        // The total is parsed as Float before toInt so text such as "499.0" also works: 499 - 50
        // gives 449.
        val amt = binding.tvTotalAmount.text.toString().toFloat().toInt() - amount
        binding.tvTotalAmount.text = amt.toString()
        // Holds just the last discount; a second coupon subtracts again from the already reduced
        // total.
        couponAmount = amount.toString()
    }

    private fun submitCouponRequest(request: JsonObject) {
        animProgressBar.hide()
        // The coupon JSON is handed to submitFJson, and the spinner is hidden before the response
        // arrives.
        ourProductModel.submitFJson(request)
        // Dropping earlier observers first keeps one handler on b2bDocs, so repeated taps don't
        // apply the same response several times.
        ourProductModel.b2bDocs.removeObservers(viewLifecycleOwner)
        ourProductModel.b2bDocs.observe(viewLifecycleOwner) { event ->
            val state = event.data ?: return@observe
            when (state) {
                is ApiResult.Success ->
                    (state.data as ApplyCouponModel?)?.let {
                        if (it.status == true) {
                            // The amount is converted with toInt before subtraction, and `!!`
                            // throws when the response has no coupon amount; the discount row then
                            // shows "- ", the currency symbol and the amount.
                            applyDiscount(it.data?.counponData?.amount!!.toInt())
                            binding.layoutApplyCoupon.visibility = View.GONE
                            binding.layoutCouponApplied.visibility = View.VISIBLE
                            binding.tvAppliedCoupon.text = it.data?.counponData?.code.toString()
                            binding.layoutDiscount.visibility = View.VISIBLE
                            binding.tvDiscount.text =
                                "- " + fragmentContext?.resources?.getString(StringRes.currencySymbol) + " " + it.data?.counponData?.amount
                        } else {
                            Toast.makeText(fragmentContext, it.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                is ApiResult.Error ->
                    state.message?.let {
                        Toast.makeText(fragmentContext, it, Toast.LENGTH_SHORT).show()
                    }

                is ApiResult.Loading -> {}
                is ApiResult.Empty -> {}
            }
        }
    }
}
