/*
 * Shows a non-cancelable bottom sheet with a confirm button and a cancel button, using a custom
 * theme and a transparent window background. Confirm runs the optional callback and then dismisses
 * the sheet. Cancel only dismisses it, so the callback fires only on confirm.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.valnoria.safedrink.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetBuilder(context: Context?) : AlertDialog.Builder(context) {
	fun showSheet(callback: (() -> Unit)?) {
		val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogThemeX)
		bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet)
		bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		// Because cancelling is disabled, the user can only leave the sheet through one of its two
		// buttons.
		bottomSheetDialog.setCancelable(false)
		bottomSheetDialog.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
		bottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		bottomSheetDialog.show()
		// The buttons are looked up after show(). The safe calls below skip wiring any button
		// whose id is absent from the layout.
		val yes = bottomSheetDialog.findViewById<TextView>(R.id.yesAd)
		val no = bottomSheetDialog.findViewById<TextView>(R.id.noAd)

		yes?.setOnClickListener { view -> onConfirmClicked(callback, bottomSheetDialog, view) }

		no?.setOnClickListener { view -> onCancelClicked(bottomSheetDialog, view) }

	}

	companion object {
		private fun onConfirmClicked(callback: (() -> Unit)?, bottomSheetDialog: BottomSheetDialog, view: View) {
			callback?.invoke()
			bottomSheetDialog.dismiss()
		}

		private fun onCancelClicked(bottomSheetDialog: BottomSheetDialog, view: View) {
			bottomSheetDialog.dismiss()
		}
	}
}
