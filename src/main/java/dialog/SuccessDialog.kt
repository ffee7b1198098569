package dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.valnoria.safedrink.R

/**
 * The "request submitted" dialog RaiseCancellationFragment shows after a successful submit: one
 * message and an OK button; OK closes it and runs the caller's next step.
 */
class SuccessDialog(private val context: Context?) {

    fun show(onDone: () -> Unit) {
        val ctx = context ?: return
        val dialog = Dialog(ctx)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_success)
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.successOkButton).setOnClickListener {
            dialog.dismiss()
            onDone()
        }
        dialog.show()
    }
}
