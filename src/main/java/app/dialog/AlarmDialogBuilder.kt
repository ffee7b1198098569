/*
 * Shows a non-cancelable alarm popup with a transparent window background, a bouncing drop image
 * and the given message, and reports which of three buttons the user tapped. showAlarm builds and
 * shows the dialog, then wires each button to a companion handler that passes a fixed string to
 * the optional callback and then dismisses. Dismissing also stops the animation through the
 * dismiss listener.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.valnoria.safedrink.R

class AlarmDialogBuilder (context: Context?, private val message: String) : AlertDialog.Builder(context) {

	fun showAlarm(callback: ((String) -> Unit)?) {
		val alarmDialog = this.context?.let { Dialog(it) }
		alarmDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
		alarmDialog?.setContentView(R.layout.layout_alarm)
		// Back presses and outside taps do not close the popup, so the user has to pick one of the
		// buttons.
		alarmDialog?.setCancelable(false)
		alarmDialog!!.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
		alarmDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

		alarmDialog.show()
		val yes = alarmDialog.findViewById<TextView>(R.id.missedAlarm)
		val no = alarmDialog.findViewById<TextView>(R.id.snoozeAlarm)
		val sip = alarmDialog.findViewById<TextView>(R.id.sippedAlarm)
		val mess = alarmDialog.findViewById<TextView>(R.id.message)

		val drop = alarmDialog.findViewById<ImageView>(R.id.water)

		// Bounce the drop up and down endlessly
		val objectAnimator = ObjectAnimator.ofFloat(drop, "translationY", 0f, -50f, 0f)
		// One cycle goes from 0 to -50 px and back in 1000 ms. The three keyframes are evenly
		// spaced, so each leg takes 500 ms at constant speed.
		objectAnimator.duration = 1000
		objectAnimator.repeatCount = ValueAnimator.INFINITE
		objectAnimator.repeatMode = ValueAnimator.RESTART
		objectAnimator.interpolator = LinearInterpolator()
		objectAnimator.start()
		objectAnimator.start()
		// Without this listener the infinite animator would keep running after the dialog closes.
		alarmDialog.setOnDismissListener { objectAnimator.cancel() }
		mess.text = message

		yes?.setOnClickListener { view -> handleMissed(callback, alarmDialog, view) }

		no?.setOnClickListener { view -> handleSnooze(callback, alarmDialog, view) }

		sip?.setOnClickListener { view -> handleSipped(callback, alarmDialog, view) }

	}

	/**
	 * Each handler invokes the callback before dismissing, so the callback runs while the dialog
	 * is still on screen.
	 */
	companion object {

		private fun handleSipped(callback: ((String) -> Unit)?,
								 alarmDialog: Dialog, view: View) {
			callback?.invoke("sipped")
			alarmDialog.dismiss()
		}

		private fun handleSnooze(callback: ((String) -> Unit)?, alarmDialog: Dialog, view: View) {
			callback?.invoke("snooze")
			alarmDialog.dismiss()
		}

		private fun handleMissed(callback: ((String) -> Unit)?, alarmDialog: Dialog, view: View) {
			callback?.invoke("missed")
			alarmDialog.dismiss()
		}
	}
}
