/*
 * Starts the active-subscription request on the view model and observes its state with the
 * activity as lifecycle owner. Pending states show the loader and start its animation. Success or
 * Error hide the loader again and detach the observer, so one call gives at most one result. The
 * activity must be a LifecycleOwner.
 */
package subscription

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import app.network.ApiResult
import app.velrefen.viewmodel.VelreFenViewModel
import com.valnoria.safedrink.model.IfActiveSubExistRes

/**
 * Asks the server whether the user has an active autopay subscription and hands the answer to
 * onResult; the loader runs while the request is pending.
 */
object SubscriptionChecker {
    fun checkActiveSub(
        vm: VelreFenViewModel,
        activity: Activity,
        animatorSet: AnimatorSet,
        loader: View,
        onResult: (IfActiveSubExistRes) -> Unit
    ) {
        // The cast throws ClassCastException if the activity is not a LifecycleOwner.
        val owner = activity as LifecycleOwner
        vm.checkActiveSub()
        vm.activeSubState.observe(owner) { event ->
            when (val result = event.content) {
                is ApiResult.Success -> {
                    // Removes every observer this owner has on activeSubState, not only the one
                    // added here.
                    vm.activeSubState.removeObservers(owner)
                    animatorSet.cancel()
                    loader.visibility = View.GONE
                    // The cast throws if the success data is of any other type.
                    val response = result.data as IfActiveSubExistRes
                    // Any other status code hides the loader, calls no callback and shows no
                    // message.
                    if (response.statusCode == 200) onResult(response)
                }
                is ApiResult.Error -> {
                    vm.activeSubState.removeObservers(owner)
                    animatorSet.cancel()
                    loader.visibility = View.GONE
                    // A null message hides the loader without a toast.
                    result.message?.let { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
                }
                is ApiResult.Empty, is ApiResult.Loading -> {
                    animatorSet.start()
                    loader.visibility = View.VISIBLE
                }
                // Null content leaves the loader and the observer as they are.
                null -> {}
            }
        }
    }
}
