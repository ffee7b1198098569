/*
 * Adapts the registration-complete listener to one abstract callback, so subclasses receive just
 * the resulting token.
 */
package analytics.events

import com.moengage.firebase.listener.OnFcmRegistrationCompleteListener
import com.moengage.pushbase.model.TokenRegistrationResult

// For Moengage
abstract class FcmTokenCallback : OnFcmRegistrationCompleteListener {
    override fun onComplete(result: TokenRegistrationResult) {
        onTokenReceived(result.token)
    }

    abstract fun onTokenReceived(token: String?)

}
