package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS Retriever broadcast (SmsRetriever.SMS_RETRIEVED_ACTION) that OtpVerifyFragment
 * registers for, takes the four-digit code out of the message and hands it to the listener.
 */
class SmsReceiver : BroadcastReceiver() {

    interface Listener {
        fun onCode(otp: String?)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode != CommonStatusCodes.SUCCESS) return
        val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        Regex("\\d{4}").find(message)?.let { listener?.onCode(it.value) }
    }
}
