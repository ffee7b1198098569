/*
 * Lets the user top up a water plan by dragging a card across a four-stop slider that picks 10,
 * 50, 75 or 100 litres, priced as litres times a per-litre price. onCreate settles planId and
 * pricePerLiter from the fragment arguments, falling back to stored settings. onResume fills the
 * text, defaults to 100 litres and builds the slider once the layout is measured. The slider and
 * the proceed button share selectedAmount, which is sent to PaymentActivity. A successful payment
 * result posts a recharge body through the product view model, then shows the reply and navigates
 * up.
 */
package com.valnoria.safedrink.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse

import app.network.ApiResult
import app.network.AppHelper
import app.network.BannerAdapter
import app.res.StringRes
import app.res.ViewIds
import app.velrefen.viewmodel.VelreFenViewModel
import app.ui.binding.DetailCardBinding
import app.dialog.LoadingOverlay
import app.viewmodel.ProfileViewModel
import app.viewmodel.SplashViewModel
import analytics.events.AnalyticsTracker
import profile.ProfileObserver
import profile.SplashRepository
import repository.RentProductRepository

import kotlin.math.abs

class AddMoreWaterFragment : Fragment() {

    /**
     * Set in onAttach and used for view models, settings, dialogs and toasts, so it is null until
     * the fragment is attached.
     */
    var attachedContext: Context? = null
        private set

    /**
     * Registered as a property initializer, so it exists before the fragment reaches STARTED, as
     * the Activity Result API requires; every result goes to handlePaymentResult.
     */
    private val paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handlePaymentResult(result)
    }

    lateinit var binding: DetailCardBinding
    private lateinit var ourProductModel: VelreFenViewModel
    private lateinit var subscriptionViewModel: ProfileViewModel
    /**
     * Scoped to the host activity, so the banner list is shared with other fragments of that
     * activity.
     */
    private val viewModel: BannerAdapter by activityViewModels()

    /**
     * Lazy, so the overlay is built on first use, after onAttach has set attachedContext.
     */
    private val loadingDialog by lazy { LoadingOverlay(attachedContext) }
    /**
     * Price of the chosen litres, litres × pricePerLiter; 0.0 makes the proceed button show a
     * toast instead of paying.
     */
    private var selectedAmount = 0.0
    private var planId = ""
    private var pricePerLiter: Double = 0.0
    /**
     * Built on first access and then cached, so a read before onAttach would keep returning null.
     */
    private val databaseHelper: SettingsRepository? by lazy { attachedContext?.let { SettingsRepository(it) } }
    private lateinit var rechargeViewModel: SplashViewModel

    // Slider config
    private var startPosition = 0f
    /**
     * Slider stops as translationX offsets, filled in by initSlider once the views have widths.
     */
    private var firstStopPosition = 0f
    private var secondStopPosition = 0f
    private var endPosition = 0f
    private lateinit var statePositions: List<Float>



    /**
     * Both view models are scoped to this fragment and need attachedContext to be an Activity, so
     * this must run after onAttach.
     */
    private fun initViewModels() {
        val composeRentRepo = RentProductRepository()
        val factory = VelreFenViewModel.ViewModelFactory((attachedContext as Activity).application, composeRentRepo)
        ourProductModel = ViewModelProvider(this, factory)[VelreFenViewModel::class.java]

        subscriptionViewModel = ViewModelProvider(
            this,
            ProfileViewModel.Factory(
                (attachedContext as Activity).application,
                ProfileObserver()
            )
        )[ProfileViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Arguments win over stored settings: planId and pricePerLiter come from settings only when
     * the arguments leave them empty or zero.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModels()
        val composeRentRepo = SplashRepository()
        val factory = SplashViewModel.SplashViewModelFactory((attachedContext as Activity).application, composeRentRepo)
        rechargeViewModel = ViewModelProvider(this, factory)[SplashViewModel::class.java]

        AppHelper.loadDeviceState(attachedContext as Activity)
        arguments?.let {
            // A missing key yields "", which triggers the stored waterSource fallback below.
            planId =  it.getString("planId","")
            // The price arrives as a string; a missing or non-numeric value becomes 0.0.
            pricePerLiter =  it.getString("perLiterPrice")?.toDoubleOrNull() ?: 0.0
        }
        if (planId =="") {
            if(!databaseHelper?.waterSource.isNullOrBlank()){
                planId = databaseHelper?.waterSource.toString()
            }
        }
        // With no usable argument, the stored company value is parsed, e.g. "2.5" gives 2.5; if
        // that also fails the price stays 0.0, every amount is 0 and proceeding is blocked.
        if(pricePerLiter==0.0 && !databaseHelper?.company.isNullOrBlank()){
            pricePerLiter= databaseHelper?.company?.toDoubleOrNull() ?: 0.0
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DetailCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val b = binding
        // Posted so that initSlider runs after layout; before layout both widths are 0 and every
        // stop would collapse to 0.
        b.footerLayout.post { initSlider(b) }
        b.valueText.text = "* Add more water to your plan priced at just ₹$pricePerLiter/litre \n\n" +
                "* This is not the same as a monthly recharge, use this to only add additional litres to your subscription plan \n\n" +
                "* RO needs to be synced with app after adding water to your existing plan."
        
        // The default is 100 litres, matching the card's starting stop at the end; e.g. 2.5 per
        // litre gives 250.00.
        selectedAmount = 100.0 * pricePerLiter
        b.priceText.text = "${getString(StringRes.currencySymbol)}${(String.format("%.2f", selectedAmount))}"
        binding.dateText.text = "for 100 ltrs"

        b.actionText.setOnClickListener { onBackClicked(it) }
        b.noteText.setOnClickListener { onProceedClicked(it) }
        // The support button shows only when a stored contact exists; its click opens WhatsApp
        // through AppHelper.
        if (AppHelper.hasStoredContact(attachedContext)) {
            b.contentBinding.supportButton.visibility = View.VISIBLE
        } else {
            b.contentBinding.supportButton.visibility = View.GONE
        }
        b.contentBinding.supportButton.setOnClickListener { onSupportClicked(it) }
    }

    override fun onStart() {
        super.onStart()
        // Device state is reloaded on every start, not only once in onCreate.
        AppHelper.loadDeviceState(attachedContext as Activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner so updates stop when the view is destroyed; the click
        // listener is set again on each emission.
        viewModel.banners.observe(viewLifecycleOwner) { banners ->

            // Find banner for the top-up screen
            val sideMenuBanner = banners?.find { it?.screen == "topup" }

            if(!sideMenuBanner?.bannerImageUrl.isNullOrBlank()){
                binding.badgeImage.visibility = View.VISIBLE
                Glide.with(requireContext()).load(sideMenuBanner?.bannerImageUrl).into(binding.badgeImage)
            }else{
                binding.badgeImage.visibility = View.GONE
            }

            binding.badgeImage.setOnClickListener {
                findNavController().navigate(ViewIds.bannerDestination)
            }
        }

    }

    // ===========================
    // Slider logic
    // ===========================
    private fun initSlider(binding: DetailCardBinding) {
        // Travel distance is the footer width minus the card width, split into thirds; e.g. 600 −
        // 150 = 450 gives stops 0, 150, 300 and 450.
        val actualMoveWidth = binding.footerLayout.width - binding.firstCard.width
        startPosition = 0f
        firstStopPosition = actualMoveWidth / 3f
        secondStopPosition = firstStopPosition * 2
        endPosition = actualMoveWidth.toFloat()
        statePositions = listOf(startPosition, firstStopPosition, secondStopPosition, endPosition)

        // dX holds the offset between the finger and the card, so the card does not jump to the
        // touch point when dragging starts.
        var dX = 0f
        var isDragging = false
        // Moves the card to the last stop so it agrees with the 100-litre default set in onResume.
        this.binding.firstCard.animate().x(endPosition).setDuration(150).start()

        binding.firstCard.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dX = event.rawX - view.translationX
                    isDragging = true
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isDragging) {
                        // Clamped so the card cannot be dragged past either end of the footer.
                        val newX = (event.rawX - dX).coerceIn(0f, actualMoveWidth.toFloat())
                        view.translationX = newX
                    }
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        isDragging = false
                        val currentTranslation = view.translationX
                        // Picks the nearest stop; e.g. a drop at 200 with stops 0, 150, 300 and
                        // 450 snaps to 150 (distance 50 against 100). The fallback is only reached
                        // if the list were empty.
                        val closestPoint = statePositions.minByOrNull { abs(it - currentTranslation) } ?: startPosition
                        view.animate().translationX(closestPoint).setDuration(150).start()
                        // The state is the 1-based stop index; when the width is 0 all stops are
                        // equal, indexOf returns the first, and the state is 1.
                        val selectedState = statePositions.indexOf(closestPoint) + 1
                        Log.d("STATE", "Snapped to state: $selectedState")
                        // States 1 to 4 map to 10, 50, 75 and 100 litres, and each one toggles the
                        // two indicator images in its own pattern.
                        when(selectedState) {
                            1 -> {
                                updateAmountForLiters(10f)
                                binding.thirdImage.visibility = View.VISIBLE
                                binding.secondImage.visibility = View.VISIBLE
                            }
                            2 -> {
                                updateAmountForLiters(50f)
                                binding.thirdImage.visibility = View.VISIBLE
                                binding.secondImage.visibility = View.GONE
                            }
                            3 -> {
                                updateAmountForLiters(75f)
                                binding.thirdImage.visibility = View.GONE
                                binding.secondImage.visibility = View.VISIBLE
                            }
                            4 -> {
                                updateAmountForLiters(100f)
                                binding.thirdImage.visibility = View.VISIBLE
                                binding.secondImage.visibility = View.VISIBLE
                            }

                        }
                    }
                    true
                }
                else -> true
            }
        }
    }

    private fun updateAmountForLiters(liters: Float) {
        // The Float litres are multiplied by the Double price, e.g. 75 × 2.5 = 187.5; because
        // litres is a Float the label reads like "for 75.0 ltrs".
        selectedAmount = liters * pricePerLiter
        binding.priceText.text = "${getString(StringRes.currencySymbol)}${(String.format("%.2f", selectedAmount))}"
        binding.dateText.text = "for $liters ltrs"
    }

    private fun onBackClicked(view: View) {
        findNavController().popBackStack()
    }

    private fun onProceedClicked(view: View) {
        // Exact zero only happens when pricePerLiter is 0, since the litres are never 0.
        if (selectedAmount == 0.0) {
            Toast.makeText(attachedContext, "Please select amount", Toast.LENGTH_SHORT).show()
        } else {
            startPayment(selectedAmount,planId)
        }
    }

    private fun onSupportClicked(view: View) {
        AppHelper.openWhatsApp(attachedContext)
    }

    /**
     * The bundle tells PaymentActivity this is a top-up with no duration; serial_no is added only
     * when a stored value exists. If building or launching fails, the error is printed and no
     * payment starts.
     */
    private fun startPayment(amount: Double,planId:String) {
        val intent = Intent(attachedContext, PaymentActivity::class.java)
        val bundle = Bundle()
        try {
            bundle.putString("selectedMonth", "0") // No duration
            bundle.putString("rechargeType", "topup")
            bundle.putDouble("amount", amount)
            bundle.putString("business_type", "WAAS")
            if(!databaseHelper?.timeStamp.isNullOrEmpty()){
                bundle.putString("serial_no", databaseHelper?.timeStamp)
            }
            bundle.putString("planId", planId)
            bundle.putString("planDuration", "") // No duration
            intent.putExtras(bundle)
            paymentLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handlePaymentResult(result: ActivityResult) {
        // Results other than RESULT_OK, such as a cancelled payment, are ignored, and no overlay
        // is shown.
        if (result.resultCode == Activity.RESULT_OK) {
            loadingDialog.showMessage("Please wait...")
            val data = result.data
            val paymentId = data?.getStringExtra("razorpayPaymentId")
            val status = data?.getStringExtra("status")
            // Kotlin's nullable equals returns false for a null status, so a missing status takes
            // the failure branch.
            if (status.equals("success")) {
                // The body reads selectedAmount and planId as they are when the result arrives,
                // which is the amount that was paid.
                val rechargeBody = JsonObject().apply {
                    addProperty("paymentId", paymentId)
                    addProperty("rechargeAmount", selectedAmount)
                    addProperty("userId", databaseHelper?.isRegistered)
                    addProperty("rechargeType", "topup")
                    addProperty("planId", planId)
                    addProperty("rechargeStatus", "success")
                    addProperty("payment_from", "Android")
                    addProperty("serial_no", databaseHelper?.timeStamp)
                }
                // The recharge is submitted first; the purchase is then tracked without waiting
                // for the server reply.
                submitRecharge(rechargeBody)
                val analyticsTracker = AnalyticsTracker(attachedContext as Activity)
                analyticsTracker.trackPurchase(
                    databaseHelper?.isRegistered,
                    selectedAmount.toString(),
                    planId,
                    "Payment Success",
                    paymentId,
                    "Android"
                )

            } else {
                // The overlay shown above is hidden at once, because no request follows a failed
                // payment.
                loadingDialog.hide()
                val analyticsTracker = AnalyticsTracker(attachedContext as Activity)
                analyticsTracker.trackPurchase(
                    databaseHelper?.isRegistered,
                    selectedAmount.toString(),
                    planId,
                    "Payment Failed",
                    "",
                    "Android"
                )
            }
        }
    }

    private fun submitRecharge(jsonObject: JsonObject) {
        // Each call adds another observer on isLoading for the view's lifetime; a null result
        // falls to the empty else branch.
        ourProductModel.applyCoupon(jsonObject)
        ourProductModel.isLoading.observe(viewLifecycleOwner) {
            when (val result = it.getContentIfNotHandled()) {
                is ApiResult.Success -> {
                    // A null response leaves the overlay showing, because neither branch below
                    // runs.
                    val apiResponse = result.data as PaymentAPIResponse?
                    if (apiResponse != null) {
                        // A 401 status hides the overlay and logs the user out instead of showing
                        // the message.
                        if (apiResponse.statusCode==401) {
                            loadingDialog.hide()
                            AppHelper.logoutUser(attachedContext as Activity,attachedContext as Activity)
                        } else {
                            // Both outcomes show the server message; neither changes the flow that
                            // follows.
                            if (apiResponse.status == true) {
                                Toast.makeText(
                                    attachedContext,
                                    apiResponse.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    attachedContext,
                                    apiResponse.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // The two-second delay leaves the toast visible before the overlay
                            // hides. isAdded guards navigation if the fragment has already left
                            // its activity.
                            Handler(Looper.getMainLooper()).postDelayed({
                                loadingDialog.hide()
                                if (isAdded) {
                                    findNavController().navigateUp()
                                }
                            }, 2000)
                        }
                    }
                }

                is ApiResult.Error -> {
                    // On an error the overlay is hidden; a toast appears only when the error
                    // carries a message.
                    loadingDialog.hide()
                    result.message?.let {
                        Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Loading -> loadingDialog.showMessage("Please Wait...")

                else -> {}
            }
        }
    }
}
