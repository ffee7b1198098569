/*
 * Posts the plan, its duration and the deposit, referral and coupon amounts as a JSON body, then
 * watches the view model's errorMessage LiveData for the outcome. The first Success or Error
 * result detaches the observer, stops the caller's animation and hides its progress bar before
 * calling onSubscription once.
 */
package payment

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.network.ApiResult
import app.network.ResourceEvent
import app.velrefen.viewmodel.VelreFenViewModel
import com.google.gson.JsonObject
import com.valnoria.safedrink.model.RazorpaySubscriptionRes

/**
 * AutoPay for a plan payment: asks the server for a Razorpay subscription (razorpay/getSubId,
 * through VelreFenViewModel.submitRentRequest) and hands its id to the caller, which opens
 * PaymentActivity with it as SubscriptionId. A refusal or failure is shown and hands back "".
 */
object PaymentHelper {

    fun processPayment(
        viewModel: VelreFenViewModel,
        activity: Activity,
        animatorSet: AnimatorSet,
        planId: String,
        planDuration: String,
        depositAmount: String,
        referralAmount: String,
        couponAmount: String,
        progressBar: View,
        onSubscription: (String) -> Unit,
    ) {
        val body = JsonObject().apply {
            addProperty("planId", planId)
            addProperty("planDuration", planDuration)
            addProperty("deposit_amount", depositAmount)
            addProperty("referral_amount", referralAmount)
            addProperty("coupon_amount", couponAmount)
        }
        viewModel.submitRentRequest(body)
        // The cast requires the activity to be a LifecycleOwner. The observer stays attached
        // through other emissions and is removed on the first final result, so later emissions do
        // not call onSubscription again.
        viewModel.errorMessage.observe(activity as LifecycleOwner, object : Observer<ResourceEvent<ApiResult<Any>>> {
            override fun onChanged(value: ResourceEvent<ApiResult<Any>>) {
                val result = value.getContentIfNotHandled()
                // Any other result, including content already handled, returns here with the
                // observer still attached.
                if (result !is ApiResult.Success && result !is ApiResult.Error) return
                viewModel.errorMessage.removeObserver(this)
                animatorSet.cancel()
                progressBar.visibility = View.GONE
                val response = result.data as RazorpaySubscriptionRes?
                if (result is ApiResult.Success && response?.status == true && !response.data?.subId.isNullOrEmpty()) {
                    onSubscription(response.data?.subId.orEmpty())
                } else {
                    Toast.makeText(activity, response?.message ?: result.message, Toast.LENGTH_SHORT).show()
                    onSubscription("")
                }
            }
        })
    }
}
