package common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * A small modal spinner over the screen while a request runs (PaymentReviewNewFragment's coupon
 * check): show() puts it up, hide() takes it down. Without a context both do nothing.
 */
class AnimProgressBar(context: Context?) {
    private val dialog: Dialog? = context?.let {
        Dialog(it).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(it))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun show() {
        if (dialog?.isShowing == false) dialog.show()
    }

    fun hide() {
        if (dialog?.isShowing == true) dialog.dismiss()
    }
}
