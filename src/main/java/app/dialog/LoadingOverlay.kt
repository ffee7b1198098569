/*
 * Displays a modal loading indicator: a dimmed full-window dialog holding a white-tinted spinner
 * and a message. The constructor inflates and styles the layout once and requires the context to
 * be an Activity. showMessage sets the text and shows the same dialog each time, and hide
 * dismisses it.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.valnoria.safedrink.R

class LoadingOverlay(context: Context?) {
	private val messageView: TextView
	private val cardView: CardView
	private val progressBar: ProgressBar
	private val dialog: OverlayDialog

	/**
	 * The decor root is painted with the black70 color. The decor view returns system window
	 * insets as consumed instead of applying them.
	 */
	class OverlayDialog(context: Context) : Dialog(context, R.style.DialogCustom) {
		init {
			window?.decorView?.rootView?.setBackgroundResource(R.color.black70)

			window?.decorView?.setOnApplyWindowInsetsListener { view, insets -> consumeInsets(view, insets) }
		}

		companion object {
			private fun consumeInsets(view: View, insets: WindowInsets): WindowInsets {
				return insets.consumeSystemWindowInsets()
			}
		}
	}

	init {
		// The cast fails at construction for a null context or one that is not an Activity.
		val activity = context as Activity
		val layout = activity.layoutInflater.inflate(R.layout.alert_dialog, null)

		messageView = layout.findViewById(R.id.loadingText)
		cardView = layout.findViewById(R.id.card)
		progressBar = layout.findViewById(R.id.progress)
		// The alpha byte is 00, so the card itself is fully transparent and only the dialog's dim
		// background shows behind the spinner.
		cardView.setCardBackgroundColor(Color.parseColor("#00FFFFFF"))

		val d = progressBar.indeterminateDrawable
		val tint = ResourcesCompat.getColor(activity.resources, R.color.white, null)
		// BlendModeColorFilter exists only from API 29. Older versions use the PorterDuff
		// overload, and both paint the white tint with SRC_ATOP over the spinner's opaque pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			val blendModeColorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
			d.colorFilter = blendModeColorFilter
		} else {
			d.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
		}

		messageView.setTextColor(Color.BLACK)

		dialog = OverlayDialog(context)
		dialog.setContentView(layout)
	}

	fun showMessage(title: String) {
		messageView.text = title

		dialog.setCancelable(false)
		dialog.setCanceledOnTouchOutside(false)
		dialog.show()
	}

	fun hide() {
		dialog.dismiss()
	}
}
