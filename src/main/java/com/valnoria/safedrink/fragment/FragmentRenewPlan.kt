/*
 * Shows a plan renewal screen: it loads the user's current plan from RechargeViewModel, lets the
 * user change the duration, apply or remove a coupon and toggle a rent-to-own option, then
 * launches PaymentActivity and reports the result to the server. The price state lives in fields
 * that every handler shares. amount is what will be charged and originalAmount is the price before
 * any coupon, while planId, planDuration and couponAmount travel into the payment intent and the
 * final JSON. When dataSet is true, the values come first from fragment arguments, and the server
 * response fills the screen only when dataSet is false or null. The payment path runs from
 * onPayClick, optionally through PaymentHelper for an autopay subscription, to startPayment,
 * onPaymentResult and sendPaymentDetails, which navigates to the success screen.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.adapter.PriceAdapter
import app.network.AppHelper
import app.network.ApiResult
import app.velrefen.viewmodel.VelreFenViewModel
import app.ui.binding.FragmentRenewPlanBinding
import app.res.AnimatorIds
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds
import app.viewmodel.ProfileViewModel
import analytics.events.AnalyticsTracker
import analytics.events.ShareHelper
import com.valnoria.safedrink.activity.PaymentActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.dorlaZo.data.PriceItem
import com.valnoria.safedrink.dorlaZo.data.DorlaZoModelResponse
import com.google.gson.JsonObject
import com.valnoria.safedrink.subscriptionrentproduct.data.ApplyCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.CheckCouponModel
import com.valnoria.safedrink.subscriptionrentproduct.data.PaymentAPIResponse
import viewmodel.RechargeViewModel
import repository.AppRepository
import repository.RentProductRepository
import profile.ProfileObserver
import payment.PaymentHelper
import java.util.Locale

/**
 * Implements OnPriceSelectedListener so the duration sheet's PriceAdapter can report the chosen
 * PriceItem back through onPriceSelected.
 */
class FragmentRenewPlan : Fragment(), PriceAdapter.OnPriceSelectedListener {
    /**
     * Amount to charge, in whole currency units. applyCouponDiscount lowers it, so after a 200
     * coupon on a 1200 plan it holds 1000. It is sent to PaymentActivity and in the final recharge
     * JSON.
     */
    private var amount: Int = 0
    /**
     * Price of the chosen duration before any coupon. onResetDurationClick restores amount from
     * it, and the success screen receives it as rechargeAmount.
     */
    private var originalAmount: Int = 0
    /**
     * True when the arguments carry a duration chosen elsewhere. loadRechargeState then keeps
     * planDuration from the arguments instead of the server's current duration, and onViewCreated
     * shows the change-duration link.
     */
    private var isDurationSelected: Boolean = false

    private var pricePerMonth: Int = 0
    /**
     * Set in onAttach and read throughout. Many calls cast it to Activity, so those calls need the
     * fragment to be attached to an Activity.
     */
    private var context: Context? = null

    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var animatorSet: AnimatorSet
    /**
     * elapsedRealtime of the last accepted pay tap; onPayClick ignores taps within 2000 ms of it.
     */
    private var lastClickTime: Long = 0

    private lateinit var rechargeViewModel: RechargeViewModel

    /**
     * Price options of the plan currently shown. They are fed to PriceAdapter in the duration
     * picker and searched by setPlanDetails for the entry matching planDuration.
     */
    private var priceList: List<PriceItem>? = null
    /**
     * Index of the highlighted duration in the picker: "1" maps to 0, "3" to 1, "6" to 2 and "12"
     * to 3. Any other duration leaves the previous index in place.
     */
    private var selection: Int = 0
    /**
     * Tracks whether the rent-to-own switch is drawn as on. It decides whether a tap on the switch
     * asks for confirmation first.
     */
    private var isRentToOwnClicked: Boolean = false

    /**
     * Last plan data from the server, kept so setPlanDetails can switch between the current plan
     * and its mapped plan without reloading.
     */
    private var rechargeData: DorlaZoModelResponse.Data? = null

    private var planName: String = ""
    private var planId: String = ""
    private var validity: String = ""
    /**
     * Duration as a month count in text, such as "1", "3", "6" or "12". It selects the price entry
     * and forms the rechargeType.
     */
    private var planDuration: String = ""
    /**
     * Coupon discount as text, empty when no coupon is applied. It is passed to PaymentHelper,
     * PaymentActivity and the final JSON.
     */
    private var couponAmount: String = ""
    private var city: String = ""
    private var modelName: String = ""
    /**
     * Subscription id returned by PaymentHelper for autopay, or empty for a one-off payment.
     */
    private var subscriptionId: String = ""

    /**
     * Both are read with a nullable arguments?.getBoolean, so they are null when the fragment has
     * no arguments. Later code compares them with true or checks for null explicitly.
     */
    private var autoPayCheck: Boolean? = false
    private var dataSet: Boolean? = false

    private val logTag: String = "appdebuglogs"

    /**
     * Built on first use from the attached context. The first access fixes the value, so if
     * context is still null at that point, every later getUserDatabase call returns null.
     */
    private val userDbLazy: Lazy<SettingsRepository?> = lazy { context?.let { SettingsRepository(it) } }
    /**
     * Registered while the fragment is constructed, as AndroidX requires before the fragment is
     * created. PaymentActivity's result comes back through onPaymentResult.
     */
    private val paymentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> this.onPaymentResult(result) }

    lateinit var binding: FragmentRenewPlanBinding
    /**
     * Handles the coupon check, the final payment submission and the retention coupon lookup, each
     * through its own LiveData.
     */
    private lateinit var ourProductModel: VelreFenViewModel

    private fun onCouponClick(view: View) {
        showCouponSheet()
    }

    /**
     * Bound to the remove-coupon link. It returns amount to the pre-coupon price, for example from
     * 1000 back to 1200, and hides the coupon rows while showing the have-coupon prompt again. It
     * also clears couponAmount and the code text, so no coupon reaches the payment.
     */
    private fun onResetDurationClick(view: View) {
        amount = originalAmount
        binding.tvTotalAmount.text = context?.getString(StringRes.currencySymbol) + amount
        binding.tvPayableAmount.text = context?.getString(StringRes.currencySymbol) + amount
        binding.tvHaveCoupon.visibility = View.VISIBLE
        binding.tvRemoveCoupon.visibility = View.GONE
        binding.tvCouponCode.visibility = View.GONE
        binding.tvCouponDiscount.visibility = View.GONE
        binding.tvCouponDiscountLabel.visibility = View.GONE
        binding.tvSubtotalLabel.visibility = View.GONE
        binding.tvAmountBeforeCoupon.visibility = View.GONE
        binding.tvTotalRentLabel.visibility = View.GONE
        couponAmount = ""
        binding.tvCouponCode.text = ""
    }

    private fun onPayClick(view: View) {
        // Debounce: if a tap was accepted at 10000 ms, a tap at 11500 is dropped and one at 12100
        // goes through.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()

        // Autopay first creates a subscription through PaymentHelper with the plan, duration and
        // coupon. Payment starts only from its callback.
        if (binding.cbAutoPay.isChecked) {
            animatorSet.start()
            binding.loaderLayout.progressBar.visibility = View.GONE

            PaymentHelper.processPayment(
                ourProductModel,
                context as Activity, animatorSet,
                planId,
                planDuration,
                "0",
                "0",
                couponAmount,
                binding.loaderLayout.progressBar
            ) { subId: String ->
                subscriptionId = subId
                // An empty subscription id from PaymentHelper means no payment is started.
                if (subscriptionId != "") {
                    startPayment()
                }
            }
        } else {
            // One-off payment: clear any subscription id left from an earlier autopay attempt, so
            // PaymentActivity gets an empty one.
            subscriptionId = ""
            startPayment()
        }
    }

    /**
     * When the switch is on, turning it off goes through the confirmation dialog. When it is off,
     * it turns on at once and the current plan's prices are loaded with
     * setPlanDetails(rechargeData, false).
     */
    private fun onRentToOwnSwitchClick(view: View) {
        if (isRentToOwnClicked) {
            showRentToOwnDialog()
        } else {
            Log.e(logTag, "onViewCreated: isRentToOwnClicked : " + isRentToOwnClicked)
            if (isRentToOwnClicked) {
                updateRentSwitchOn(binding.materialSwitch, binding.imagePush)
                isRentToOwnClicked = false
                setPlanDetails(rechargeData, true)
            } else {
                showRtoSwitchOnLayout(binding.materialSwitch, binding.imagePush)
                isRentToOwnClicked = true
                setPlanDetails(rechargeData, false)
            }
        }
    }

    /**
     * Submits the final recharge JSON and observes the reply. A success with status true stops the
     * loader and navigates to the recharge success screen. A false status or an error shows the
     * message as a toast; a null or unlisted result falls into the empty else branch.
     */
    private fun sendPaymentDetails(jSon: JsonObject, paymentId: String?, amount: Int, coupon_amount: String) {
        ourProductModel.applyCoupon(jSon)
        ourProductModel.isLoading.observe(viewLifecycleOwner) { resource ->
            when (val result = resource.getContentIfNotHandled()) {
                is ApiResult.Success -> {
                    val couponRequestChecking = result.data as PaymentAPIResponse?
                    if(couponRequestChecking != null) {
                        animatorSet.cancel()
                        binding.loaderLayout.progressBar.visibility = View.GONE
                        if (couponRequestChecking.status == true) {
                            val bundle = Bundle().apply {
                                // transactionId and couponAmount come from the server's payload,
                                // not from the local fields.
                                putString("transactionId", couponRequestChecking.data?.payload?.paymentId)
                                // the price before the coupon: the done screen subtracts the coupon itself
                                putString("rechargeAmount", originalAmount.toString())
                                putString("couponAmount", couponRequestChecking.data?.payload?.couponAmount)
                            }
                            findNavController()
                                .navigate(ViewIds.rechargeSuccessFragment, bundle)
                        } else {
                            Toast.makeText(context, couponRequestChecking.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loaderLayout.progressBar.visibility = View.GONE
                    result.message?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled or other result code leaves the screen as it is. A
     * status extra of "success" submits the recharge and logs success. Any other status, including
     * a missing one, logs a failure and stops the loader that was just started.
     */
    private fun onPaymentResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            animatorSet.start()
            binding.loaderLayout.progressBar.visibility = View.VISIBLE
            val data: Intent? = result.data
            val paymentId = data?.getStringExtra("razorpayPaymentId")
            val subId = data?.getStringExtra("razorSubId")
            val status = data?.getStringExtra("status")
            // plan 52 is recharged as a holiday plan
            val rechargeType = if (planId == "52") {
                "holiday"
            } else if (planDuration == "1") {
                "plan"
            } else {
                // Other durations map to "<n>_months", so planDuration "6" gives "6_months", while
                // "1" takes the "plan" branch above.
                planDuration + "_months"
            }

            if (status.equals("success")) {
                // Request for sendPaymentDetails. rechargeAmount is the post-coupon amount, and
                // coupon_name is read from the coupon text view, which is empty when no coupon is
                // applied. userId comes from SettingsRepository.isRegistered.
                val jSon = JsonObject().apply {
                    addProperty("paymentId", paymentId)
                    addProperty("subId", subId)
                    addProperty("rechargeAmount", amount.toString().trim())
                    addProperty("userId", getUserDatabase()?.isRegistered())
                    addProperty("rechargeType", rechargeType)
                    addProperty("planId", planId)
                    addProperty("rechargeStatus", status)
                    addProperty("payment_from", "Android")
                    addProperty("deposit_amount", "")
                    addProperty("coupon_amount", couponAmount)
                    addProperty("coupon_name", binding.tvCouponCode.text.toString())
                    addProperty("planChanged", "N")
                    addProperty("productType", modelName)
                    addProperty("business_type", "WAAS|" + getUserDatabase()?.getBusinessSubType())
                    addProperty("serial_no", getUserDatabase()?.getTimeStamp())
                }

                sendPaymentDetails(jSon, paymentId, amount, couponAmount)

                // Analytics and sharing run right after the request is sent, without waiting for
                // the server's reply.
                AnalyticsTracker(context as Activity).trackPaymentStart(
                    getUserDatabase()?.isRegistered(),
                    amount.toString(),
                    validity,
                    planId,
                    binding.tvCouponCode.text.toString(),
                    couponAmount,
                    "Payment Success",
                    paymentId,
                    getUserDatabase()?.getImageUrl().toString(),
                    binding.tvPlanName.text.toString(),
                    "recharge_purchase"
                )

                // A success status needs the razorpayPaymentId extra, because the !! on paymentId
                // throws when it is absent.
                ShareHelper().shareRechargeSuccess(
                    context as Activity,
                    getUserDatabase()?.isRegistered(),
                    amount.toString().toInt(),
                    validity,
                    planId,
                    binding.tvCouponCode.text.toString(),
                    couponAmount,
                    paymentId!!,
                    getUserDatabase()?.getImageUrl().toString(),
                    amount.toString().toInt(),
                    context?.resources?.getString(StringRes.purchaseLabel)
                )
            } else {
                AnalyticsTracker(context as Activity).trackPaymentComplete(
                    getUserDatabase()?.isRegistered(),
                    amount.toString(),
                    validity,
                    planId,
                    binding.tvCouponCode.text.toString(),
                    "",
                    "Payment Failed",
                    ""
                )
                animatorSet.cancel()
                binding.loaderLayout.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Opens the non-cancellable duration sheet with a horizontal list built from priceList,
     * pre-selecting the entry for the current planDuration. PriceAdapter reports a pick through
     * onPriceSelected, and the cross icon closes the sheet.
     */
    private fun showDurationPicker() {
        val bottomSheetDialog = BottomSheetDialog(requireActivity(), StyleIds.bottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(LayoutIds.durationBottomSheet)
        bottomSheetDialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.setCancelable(false)
        val rvDate: RecyclerView? = bottomSheetDialog.findViewById<RecyclerView>(ViewIds.rvDuration)
        val ivCross: ImageView? = bottomSheetDialog.findViewById<ImageView>(ViewIds.ivCross)
        when (planDuration) {
            "1" -> selection = 0
            "3" -> selection = 1
            "6" -> selection = 2
            "12" -> selection = 3
        }
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvDate?.setLayoutManager(layoutManager)
        rvDate?.setAdapter(PriceAdapter(priceList, this, selection, bottomSheetDialog))
        ivCross?.setOnClickListener(View.OnClickListener { v: View? -> dismissBottomSheet(bottomSheetDialog) })
        bottomSheetDialog.show()
    }

    private fun dismissBottomSheet(bottomSheetDialog: BottomSheetDialog) {
        bottomSheetDialog.dismiss()
    }

    /**
     * Confirmation dialog shown before rent-to-own is turned off. It cannot be cancelled, so it
     * closes only through yes or no. Nothing is shown when context is null.
     */
    private fun showRentToOwnDialog() {
        context?.let { ctx ->
            val dialog = Dialog(ctx)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(LayoutIds.rentToOwnDialog)
            dialog.setCancelable(false)
            dialog.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()

            dialog.findViewById<TextView>(ViewIds.tvYes)?.setOnClickListener { onRentToOwnConfirmed(dialog) }
            dialog.findViewById<TextView>(ViewIds.tvNo)?.setOnClickListener { dismissDialog(dialog) }
        }
    }

    /**
     * Called from the dialog's yes button while the switch is on. It draws the switch off, clears
     * isRentToOwnClicked and loads the plan mapped by normalMapId. The else branch flips the other
     * way, using the current plan's prices.
     */
    private fun onRentToOwnConfirmed(dialog: Dialog) {
        Log.e(logTag, "onViewCreated: isRentToOwnClicked : " + isRentToOwnClicked)
        if (isRentToOwnClicked) {
            updateRentSwitchOn(binding.materialSwitch, binding.imagePush)
            isRentToOwnClicked = false
            setPlanDetails(rechargeData, true)
        } else {
            showRtoSwitchOnLayout(binding.materialSwitch, binding.imagePush)
            isRentToOwnClicked = true
            setPlanDetails(rechargeData, false)
        }
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    /**
     * Coupon entry sheet: apply sends the code through onApplyCouponClick, and the cross closes
     * the sheet without changes.
     */
    private fun showCouponSheet() {
        val bottomSheetDialog = BottomSheetDialog(requireActivity(), StyleIds.bottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(LayoutIds.couponBottomSheet)
        bottomSheetDialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.setCancelable(false)

        val ivCross: ImageView? = bottomSheetDialog.findViewById<ImageView>(ViewIds.ivCross)
        val edCoupon: EditText? = bottomSheetDialog.findViewById<EditText>(ViewIds.edCoupon)

        bottomSheetDialog.findViewById<TextView>(ViewIds.tvApply)
            ?.setOnClickListener { onApplyCouponClick(edCoupon, bottomSheetDialog) }

        ivCross?.setOnClickListener { dismissCouponSheet(bottomSheetDialog) }

        bottomSheetDialog.show()
    }

    private fun onApplyCouponClick(edCoupon: EditText?, dialog: BottomSheetDialog) {
        // Built from planDuration alone: "1" gives "plan" and "3" gives "3_months".
        val rechargeType = if (planDuration == "1") "plan" else planDuration + "_months"

        // A blank or whitespace-only code shows a toast and keeps the sheet open. The keyboard is
        // hidden in either case.
        if (edCoupon?.text.toString().trim() == "") {
            Toast.makeText(context, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show()
        } else {
            val userId = getUserDatabase()?.isRegistered()

            // rechargeAmount is the current amount, so the coupon is checked against the price now
            // shown. productType is upper-cased with Locale.ROOT so the result does not depend on
            // the device language.
            val jSon = JsonObject().apply {
                addProperty("coupon", edCoupon?.text.toString().trim())
                addProperty("city", city)
                addProperty("userId", userId)
                addProperty("rechargeType", rechargeType)
                addProperty("productType", modelName.uppercase(Locale.ROOT))
                addProperty("rechargeAmount", amount.toString())
                addProperty("planId", planId)
            }

            submitCouponRequest(jSon)
            dialog.dismiss()
        }
        AppHelper.hideKeyboard(context as Activity)
    }

    /**
     * Sends the coupon check and observes the reply. Empty shows the loader, and Error stops it
     * with a toast. A Success with status true applies the discount and reveals the coupon rows.
     */
    private fun submitCouponRequest(jSon: JsonObject) {
        ourProductModel.submitFJson(jSon)
        ourProductModel.b2bDocs.observe(viewLifecycleOwner) { resource ->
            when (val result = resource.getContentIfNotHandled()) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loaderLayout.progressBar.visibility = View.GONE
                    val couponRequestChecking = result.data as ApplyCouponModel?
                    if(couponRequestChecking != null) {
                        if (couponRequestChecking.status == true) {
                            // The coupon amount must be present for the !! to pass.
                            // applyCouponDiscount runs first, so amount is already reduced when
                            // the rows below read it.
                            applyCouponDiscount(couponRequestChecking.data?.counponData?.amount!!.toInt())
                            binding.tvHaveCoupon.visibility = View.GONE
                            binding.tvCouponCode.visibility = View.VISIBLE
                            binding.tvCouponCode.text = couponRequestChecking.data!!.counponData.code.toString()
                            binding.tvRemoveCoupon.visibility = View.VISIBLE
                            binding.tvCouponDiscount.visibility = View.VISIBLE
                            binding.tvCouponDiscountLabel.visibility = View.VISIBLE
                            binding.tvSubtotalLabel.visibility = View.VISIBLE
                            binding.tvAmountBeforeCoupon.visibility = View.VISIBLE
                            binding.tvTotalRentLabel.visibility = View.VISIBLE
                            binding.tvTotalRentLabel.text = "total rent for " + binding.tvValidity.text
                            // Rebuilds the pre-coupon price by adding the discount back to the
                            // reduced amount: 1000 plus 200 shows 1200.
                            binding.tvAmountBeforeCoupon.text =
                                context?.getString(StringRes.currencySymbol) + (getAmount2() + couponRequestChecking.data?.counponData?.amount!!.toInt())
                            binding.tvCouponDiscount.text = couponRequestChecking.data!!.counponData.amount.toInt().toString()
                        } else {
                            Toast.makeText(context, couponRequestChecking.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loaderLayout.progressBar.visibility = View.GONE
                    result.message?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.loaderLayout.progressBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    private fun dismissCouponSheet(bottomSheetDialog: BottomSheetDialog) {
        bottomSheetDialog.dismiss()
    }

    /**
     * Fills the plan fields and price views from rechargeData1. With rtoEnabled true it uses the
     * entry in plans whose planId equals currentplans.normalMapId; otherwise it uses currentplans
     * itself. In both cases, the price entry whose duration equals planDuration sets amount,
     * originalAmount, pricePerMonth and validity. If no entry matches, those fields keep their
     * earlier values while planId and planName still change.
     */
    private fun setPlanDetails(rechargeData1: DorlaZoModelResponse.Data?, rtoEnabled: Boolean) {
        Log.e(logTag, "setPlanDetails: manageRtoPlans $rtoEnabled")
        if (rtoEnabled) {
            // plans and each matched price list must be non-null here, or the !! assertions throw.
            for (i in 0 until rechargeData1?.plans?.size!!) {
                if (rechargeData1?.currentplans?.normalMapId == rechargeData1?.plans?.get(i)?.planId) {
                    priceList = rechargeData1?.plans?.get(i)?.price
                    planId = rechargeData1?.plans?.get(i)?.planId.toString()
                    planName = rechargeData1?.plans?.get(i)?.planName.toString()
                    binding.tvPlanName.text = planName
                    Log.e(logTag, "setPlanDetails: planId $planId")
                    for (j in 0 until priceList?.size!!) {
                        if (priceList?.get(j)?.duration == planDuration) {
                            amount = priceList?.get(j)?.price!!.toInt()
                            originalAmount = priceList?.get(j)?.price!!.toInt()
                            binding.tvPayableAmount.text = context?.getString(StringRes.currencySymbol) + amount
                            binding.tvTotalAmount.text = context?.getString(StringRes.currencySymbol) + amount
                            pricePerMonth = priceList?.get(j)?.pricePerMonth!!.toInt()
                            binding.tvPricePerMonth.text = context?.getString(StringRes.currencySymbol) + pricePerMonth
                            validity = priceList?.get(j)?.validity.toString()
                            binding.tvValidity.text = validity
                            binding.tvForValidity.text = "for " + binding.tvValidity.text
                        }
                    }
                }
            }
        } else {
            // Null entries are dropped so the loop can read each item directly.
            priceList = rechargeData1?.currentplans?.price?.filterNotNull()
            planId = rechargeData1?.currentplans?.planId.toString()
            planName = rechargeData1?.currentplans?.planName.toString()
            binding.tvPlanName.text = planName
            Log.e(logTag, "setPlanDetails: planId $planId")
            for (priceItem in priceList ?: emptyList<PriceItem>()) {
                if (planDuration == priceItem.duration) {
                    amount = priceItem.price!!.toInt()
                    originalAmount = priceItem.price!!.toInt()
                    binding.tvPayableAmount.text = context?.getString(StringRes.currencySymbol) + amount
                    binding.tvTotalAmount.text = context?.getString(StringRes.currencySymbol) + amount
                    pricePerMonth = priceItem.pricePerMonth!!.toInt()
                    binding.tvPricePerMonth.text = context?.getString(StringRes.currencySymbol) + pricePerMonth
                    validity = priceItem.validity.toString()
                    binding.tvValidity.text = validity
                    binding.tvForValidity.text = "for " + binding.tvValidity.text
                }
            }
        }
    }

    /**
     * Subtracts the coupon from the current amount and stores the coupon as text in couponAmount.
     * For example, amount 1200 and coupon 200 give 1000. The toString, toFloat and toInt round
     * trip leaves an Int unchanged.
     */
    private fun applyCouponDiscount(couponAmount: Int) {
        val discount = amount.toString().toFloat().toInt() - couponAmount
        binding.tvPayableAmount.text = getString(StringRes.currencySymbol) + discount
        binding.tvTotalAmount.text = getString(StringRes.currencySymbol) + discount
        amount = discount
        this.couponAmount = couponAmount.toString()
    }

    /**
     * Asks the server whether the user has a retention coupon and shows or hides the retention
     * coupon row. A null model or null data leaves the row as it is.
     */
    private fun loadCheckCoupon() {
        ourProductModel.loadSummary()
        ourProductModel.retryState.observe(viewLifecycleOwner) { resource ->
            when (val result = resource.getContentIfNotHandled()) {
                is ApiResult.Success -> {
                    val checkCouponModel = result.data as CheckCouponModel?
                    if(checkCouponModel != null&&checkCouponModel.data!=null) {
                        if (checkCouponModel.data!!.userRetenionCouponExist) {
                            binding.retentionCouponLayout.visibility = View.VISIBLE
                            binding.tvRetentionCoupon.visibility = View.VISIBLE
                        } else {
                            binding.retentionCouponLayout.visibility = View.GONE
                            binding.tvRetentionCoupon.visibility = View.GONE
                        }
                    }
                }
                is ApiResult.Error -> {
                    result.message?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Draws the switch as on: the on background, with the knob pinned to the parent's end. In the
     * layout params, -1 means unset and 0 means the parent. The ConstraintSet then clears START
     * (6) and END (7) and connects END to the parent's END, while beginDelayedTransition animates
     * the move.
     */
    private fun showRtoSwitchOnLayout(switchLayout: ConstraintLayout, switch: ImageView) {
        switchLayout.setBackgroundResource(DrawableRes.switchOnBackground)

        val layoutParams = switch.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.startToStart = -1
        layoutParams.startToEnd = -1
        layoutParams.endToEnd = 0
        switch.layoutParams = layoutParams

        TransitionManager.beginDelayedTransition(switchLayout)

        val constraintSet = ConstraintSet()
        constraintSet.clone(switchLayout)
        constraintSet.clear(switch.id, 6)
        constraintSet.clear(switch.id, 7)
        constraintSet.connect(switch.id, 7, 0, 7)
        constraintSet.applyTo(switchLayout)
    }

    /**
     * Starts PaymentActivity with the plan, amount, coupon and subscription data. The start event
     * is posted 600 ms later on the main looper, so it runs after this method returns.
     */
    private fun startPayment() {
        Handler(Looper.getMainLooper()).postDelayed({ trackPaymentStart(this) }, 600L)

        val intent = Intent(context, PaymentActivity::class.java)
         Bundle().apply {
            // The amount goes as a double while the other values are strings. productType carries
            // the plan name.
            putDouble("amount", amount.toDouble())
            putString("business_type", "WAAS")
            putString("serial_no", getUserDatabase()?.getTimeStamp())
            putString("planDuration", planDuration)
            putString("planId", planId)
            putString("productType", planName)
            putString("Connectivity", getUserDatabase()?.getConnectivity())
            putString("SubscriptionId", subscriptionId)
            putString("couponAmount", couponAmount)
            putString("couponName", binding.tvCouponCode.text.toString())
        }.also { intent.putExtras(it) }

        paymentLauncher.launch(intent)
    }

    /**
     * Reads validity and the user data through the passed fragment, and planId and amount from
     * this instance. Callers pass this, so both refer to the same object.
     */
    private fun trackPaymentStart(fragment: FragmentRenewPlan) {
        ShareHelper().shareRechargeStart(
            fragment.getUserDatabase()?.isRegistered(),
            fragment.context as Activity,
            fragment.getUserDatabase()?.getImageUrl().toString(),
            fragment.validity,
            planId,
            amount.toString(),
            amount
        )
    }

    /**
     * Opposite of showRtoSwitchOnLayout: the off background, with the knob pinned to the parent's
     * start, animated the same way.
     */
    private fun updateRentSwitchOn(switchLayoutTo: ConstraintLayout, switchLayoutFrom: ImageView) {
        switchLayoutTo.setBackgroundResource(DrawableRes.switchOffBackground)

        val layoutParams = switchLayoutFrom.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.startToStart = 0
        layoutParams.startToEnd = -1
        layoutParams.endToEnd = -1
        switchLayoutFrom.layoutParams = layoutParams

        TransitionManager.beginDelayedTransition(switchLayoutTo)

        val constraintSet = ConstraintSet()
        constraintSet.clone(switchLayoutTo)
        constraintSet.clear(switchLayoutFrom.id, 6)
        constraintSet.clear(switchLayoutFrom.id, 7)
        constraintSet.connect(switchLayoutFrom.id, 6, 0, 6)
        constraintSet.applyTo(switchLayoutTo)
    }

    private fun getUserDatabase(): SettingsRepository? = userDbLazy.value

    /**
     * Loads the user's current plan. Empty shows the loader, and Error stops it with a toast. On
     * Success the data is stored with setRechargeData every time, but the screen is filled from it
     * only when dataSet is false or null, so argument values win otherwise. A false status logs
     * the user out on statusCode 401 and shows the server message in other cases.
     */
    private fun loadRechargeState() {
        rechargeViewModel.loadRecharge()
        rechargeViewModel.recharge.observe(viewLifecycleOwner) { resource ->
            when (val result = resource.getContentIfNotHandled()) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loaderLayout.progressBar.visibility = View.GONE
                    val dorlaZoModelResponse = result.data
                    setRechargeData(dorlaZoModelResponse?.data)
                    if (dorlaZoModelResponse?.status == true) {
                        if (dataSet == false || dataSet == null) {
                            // Plan "52" takes a fixed path. It uses the server duration and the
                            // first price entry as both amounts, shows "28 days" as the validity,
                            // and hides the change-duration link and the autopay rows. Its price
                            // list must have an entry, or the !! throws.
                            if (rechargeData?.currentplans?.planId.toString() == "52") {
                                planDuration =
                                    rechargeData?.currentplans?.duration.toString()
                                setAmount(
                                    rechargeData?.currentplans?.price?.get(0)?.price?.toInt()!!
                                )
                                setOriginalAmount(
                                    rechargeData?.currentplans?.price?.get(0)?.price?.toInt()!!
                                )
                                setPlanName(
                                    rechargeData?.currentplans?.planName.toString()
                                )
                                binding.tvPlanName.text = planName
                                binding.tvValidity.text = "28 days"
                                binding.tvPricePerMonth.text = amount.toString()
                                binding.tvPayableAmount.text = context?.getString(StringRes.currencySymbol) + amount
                                binding.tvTotalAmount.text = context?.getString(StringRes.currencySymbol) + amount
                                binding.tvForValidity.text = "for " + binding.tvValidity.text
                                binding.tvChangeDuration.visibility = View.GONE
                                setRentSectionVisible(false)
                            } else {
                                // A duration passed in the arguments wins over the server's
                                // current duration.
                                if (!isDurationSelected) {
                                    planDuration = rechargeData?.currentplans?.duration.toString()
                                }
                                setPlanDetails(
                                    rechargeData,
                                   false
                                )
                                // With rent-to-own enabled, the RTO block replaces the plain one,
                                // the switch starts on, the autopay rows are hidden and the
                                // description quotes rtoPrice per month. Without it, autopay is
                                // offered.
                                if (rechargeData?.currentplans?.isRTOEnabled == true) {
                                    binding.noRtoLayout.visibility = View.GONE
                                    binding.rtoLayout.visibility = View.VISIBLE
                                    showRtoSwitchOnLayout(binding.materialSwitch, binding.imagePush)
                                    isRentToOwnClicked = true
                                    setRentSectionVisible(false)
                                    val rtoPrice =
                                        result.data!!.data!!.currentplans!!.rtoPrice
                                    binding.tvRtoDescription.text =
                                        "Pay just \u20b9" + rtoPrice + "/month extra and take full ownership of your water purifier at a special discounted price after 12 months."
                                } else {
                                    setRentSectionVisible(true)
                                }
                            }
                        }
                    } else {
                        if (result.data?.statusCode == 401) {
                            AppHelper.logoutUser(context as Activity, context as Activity)
                        } else {
                            Toast.makeText(context, dorlaZoModelResponse?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loaderLayout.progressBar.visibility = View.GONE
                    result.message?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }
                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.loaderLayout.progressBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    /**
     * Shows or hides the three autopay views together: the checkbox, its label and the info block.
     */
    private fun setRentSectionVisible(visible: Boolean) {
        if (visible) {
            binding.cbAutoPay.visibility = View.VISIBLE
            binding.tvAutoPay.visibility = View.VISIBLE
            binding.autoPayInfoLayout.visibility = View.VISIBLE
        } else {
            binding.cbAutoPay.visibility = View.GONE
            binding.tvAutoPay.visibility = View.GONE
            binding.autoPayInfoLayout.visibility = View.GONE
        }
    }

    /**
     * Posted from onCreate. It reads planId, validity and amount when it runs, not when it was
     * posted.
     */
    private fun trackPaymentPending(fragment: FragmentRenewPlan) {
        ShareHelper().shareRechargeRequest(
            fragment.getUserDatabase()?.isRegistered(),
            fragment.context as Activity,
            fragment.getUserDatabase()?.getImageUrl().toString(),
            fragment.planId,
            fragment.validity,
            amount.toString(),
            amount
        )
    }

    /**
     * Posted 500 ms after onCreate, so it runs after trackPaymentPending. The three trailing empty
     * strings fill the remaining ShareHelper parameters.
     */
    private fun trackPaymentAttempt(fragment: FragmentRenewPlan) {
        ShareHelper().shareRechargePayment(
            fragment.context as Activity,
            fragment.getUserDatabase()?.getImageUrl().toString(),
            fragment.planId,
            fragment.validity,
            amount.toString(),
            amount,
            "",
            "",
            ""
        )
    }

    /**
     * Opens WhatsApp through AppHelper. The icon is visible only when AppHelper reports a stored
     * contact.
     */
    private fun onHelpClick(view: View) {
        AppHelper.openWhatsApp(context)
    }

    private fun onDurationClick(view: View) {
        showDurationPicker()
    }

    /**
     * Hands the back press to the activity's dispatcher so any registered callbacks run. Nothing
     * happens when the fragment has no activity.
     */
    private fun onBackClick(view: View) {
        val componentActivity = getActivity() as ComponentActivity?
        if (componentActivity != null) {
            val onBackPressedDispatcher = componentActivity.onBackPressedDispatcher
            onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * These setters and getters are used by loadRechargeState and submitCouponRequest. They change
     * only the fields, not the views.
     */
    fun setAmount(amount: Int) {
        this.amount = amount
    }

    fun setPlanName(planName: String) {
        this.planName = planName
    }

    fun getPlanName(): String = planName

    fun setOriginalAmount(originalAmount: Int) {
        this.originalAmount = originalAmount
    }

    fun setRechargeData(rechargeData: DorlaZoModelResponse.Data?) {
        this.rechargeData = rechargeData
    }

    fun getAmount2(): Int = amount

    /**
     * Returns the field set in onAttach, which is null before attachment.
     */
    fun getAttachedContext(): Context? = context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * Schedules the pending and attempt events at 250 ms and 500 ms on the main looper. Each reads
     * the fragment's fields when it runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler(Looper.getMainLooper()).postDelayed({ trackPaymentPending(this) }, 250L)
        Handler(Looper.getMainLooper()).postDelayed({ trackPaymentAttempt(this) }, 500L)
    }

    /**
     * Creates the binding and the three view models, each scoped to this fragment. It then reads
     * the arguments, prepares the loader animation and starts loadRechargeState. It relies on
     * onAttach having run, since the factories cast context to Activity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRenewPlanBinding.inflate(inflater, container, false)

        ourProductModel = ViewModelProvider(
            this,
            VelreFenViewModel.ViewModelFactory((context as Activity).application, RentProductRepository())
        ).get(VelreFenViewModel::class.java)

        profileViewModel = ViewModelProvider(
            this,
            ProfileViewModel.Factory((context as Activity).application, ProfileObserver())
        ).get(ProfileViewModel::class.java)

        rechargeViewModel = ViewModelProvider(
            this,
            RechargeViewModel.ViewModelFactory((context as Activity).application, AppRepository())
        ).get(RechargeViewModel::class.java)

        city = arguments?.getString("city").toString()
        modelName = arguments?.getString("modelName").toString()
        autoPayCheck = arguments?.getBoolean("autoPayCheck")
        dataSet = arguments?.getBoolean("dataSet")
        isDurationSelected = arguments?.getBoolean("isDurationSelected") ?: false

        // One AnimatorSet targets the progress bar, and every request observer starts and cancels
        // this same set.
        animatorSet = AnimatorInflater.loadAnimator(
            context, AnimatorIds.loaderAnimator
        ) as AnimatorSet
        animatorSet.setTarget(binding.loaderLayout.progressBar)

        // Prefilled mode: prices arrive as doubles and are truncated, so 1199.9 becomes 1199, and
        // a missing key gives 0. validity takes the "planDuration" text while planDuration takes
        // "planDurationNum".
        if (dataSet == true) {
            amount = arguments?.getDouble("amount")!!.toInt()
            originalAmount = arguments?.getDouble("amount")!!.toInt()
            pricePerMonth = arguments?.getDouble("pricePerMonth")!!.toInt()
            planName = arguments?.getString("planName").toString()
            planId = arguments?.getString("planId").toString()
            validity = arguments?.getString("planDuration").toString()
            planDuration = arguments?.getString("planDurationNum").toString()
        }

        // This applies even without dataSet, so loadRechargeState later keeps this duration.
        if (isDurationSelected) {
            planDuration = arguments?.getString("planDurationNum").toString()
        }

        loadRechargeState()

        return binding.root
    }

    /**
     * Fills the views from the prefilled arguments and wires the click listeners. It then logs the
     * review screen and, except for plan "52", checks for a retention coupon.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (dataSet == true) {
            // Plan "52" shows a fixed "28 days" validity with no duration link and no autopay.
            // Other plans show the duration link only when the duration came preselected.
            if (planId == "52") {
                binding.tvPlanName.text = planName
                binding.tvValidity.text = "28 days"
                binding.tvPricePerMonth.text = pricePerMonth.toString()
                binding.tvPayableAmount.text = context?.getString(StringRes.currencySymbol) + amount
                binding.tvTotalAmount.text = context?.getString(StringRes.currencySymbol) + amount
                binding.tvForValidity.text = "for " + binding.tvValidity.text
                binding.tvChangeDuration.visibility = View.GONE
                binding.cbAutoPay.visibility = View.GONE
                binding.tvAutoPay.visibility = View.GONE
                binding.autoPayInfoLayout.visibility = View.GONE
            } else {
                binding.tvPlanName.text = planName
                binding.tvValidity.text = validity
                binding.tvPricePerMonth.text = pricePerMonth.toString()
                binding.tvPayableAmount.text = context?.getString(StringRes.currencySymbol) + amount
                binding.tvTotalAmount.text = context?.getString(StringRes.currencySymbol) + amount
                binding.tvForValidity.text = "for " + binding.tvValidity.text
                if (isDurationSelected) {
                    binding.tvChangeDuration.visibility = View.VISIBLE
                } else {
                    binding.tvChangeDuration.visibility = View.GONE
                }
            }
        }

        // The help icon shows only when AppHelper finds a stored contact.
        if (AppHelper.hasStoredContact(context)) {
            binding.helpLayout.ivHelp.visibility = View.VISIBLE
        } else {
            binding.helpLayout.ivHelp.visibility = View.GONE
        }

        binding.helpLayout.ivHelp.setOnClickListener { onHelpClick(it) }
        binding.tvChangeDuration.setOnClickListener { onDurationClick(it) }

        // Autopay starts checked only when the argument was true; false or null leaves it
        // unchecked.
        binding.cbAutoPay.isChecked = autoPayCheck == true
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.tvApplyCoupon.setOnClickListener { onCouponClick(it) }
        // The remove-coupon link restores the pre-coupon amount through onResetDurationClick.
        binding.tvRemoveCoupon.setOnClickListener { onResetDurationClick(it) }
        binding.btnPay.setOnClickListener { onPayClick(it) }

        AnalyticsTracker(context as Activity).trackScreenView(getUserDatabase()?.isRegistered())

        // Logs amount, validity and planId as they stand at this moment. Without dataSet these may
        // still be their initial values.
        AnalyticsTracker(context as Activity).trackPlanPayment(
            getUserDatabase()?.isRegistered(), amount.toString(), validity, planId,
            binding.tvCouponCode.text.toString(), "", "On PaymentReview Screen", ""
        )

        if (planId == "52") {
            binding.retentionCouponLayout.visibility = View.GONE
            binding.tvRetentionCoupon.visibility = View.GONE
        } else {
            loadCheckCoupon()
        }

        binding.materialSwitch.setOnClickListener { onRentToOwnSwitchClick(it) }
    }

    /**
     * PriceAdapter callback for a picked duration. It updates selection, validity, pricePerMonth
     * and planDuration and sets both amount and originalAmount to the entry's price. For example,
     * duration "3" priced 3000 gives selection 1 and shows 3000 as both payable and total. The
     * entry's price and pricePerMonth must be non-null, or the !! throws, and planId is left
     * unchanged.
     */
    override fun onPriceSelected(selectedPrice: PriceItem?) {
        Log.e(logTag, "onSelectDuration: duration " + selectedPrice?.duration)
        Log.e(logTag, "onSelectDuration: totalAmountWithoutOffer " + selectedPrice?.price)
        Log.e(logTag, "onSelectDuration: pricePerMonth " + selectedPrice?.pricePerMonth)

        when (selectedPrice?.duration) {
            "1" -> selection = 0
            "3" -> selection = 1
            "6" -> selection = 2
            "12" -> selection = 3
        }
        Log.e(logTag, "onSelectDuration: selection $selection")
        validity = selectedPrice?.validity.toString()
        pricePerMonth = selectedPrice?.pricePerMonth!!.toInt()
        amount = selectedPrice.price!!.toInt()
        originalAmount = selectedPrice.price!!.toInt()
        binding.tvValidity.text = validity
        binding.tvPricePerMonth.text = context?.getString(StringRes.currencySymbol) + pricePerMonth
        binding.tvPayableAmount.text = context?.getString(StringRes.currencySymbol) + amount
        binding.tvTotalAmount.text = context?.getString(StringRes.currencySymbol) + amount
        binding.tvForValidity.text = "for " + binding.tvValidity.text
        planDuration = selectedPrice.duration.toString()

        Log.e(logTag, "onSelectDuration: price $originalAmount")
        Log.e(logTag, "onSelectDuration: amount $amount")
        Log.e(logTag, "onSelectDuration: amount $pricePerMonth")
        Log.e(logTag, "onSelectDuration: amount $planId")
    }
}
