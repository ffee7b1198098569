/*
 * Tints the seek bar of a standard media controller once it is attached to an anchor view, by
 * reading the controller's "mProgress" field via reflection and color-filtering both track and
 * thumb.
 */
package app.network

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.MediaController
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.res.ColorRes

class ColoredMediaController(context: Context) : MediaController(context) {


    override fun setAnchorView(view: View) {
        // The super call comes first because it builds the controller's views; any lookup or cast
        // failure is printed and the default colors stay.
        super.setAnchorView(view)
        try {
            val progressField = MediaController::class.java.getDeclaredField("mProgress")
            progressField.isAccessible = true
            val progressBar = progressField.get(this) as SeekBar

            progressBar.progressDrawable.setColorFilter(
                ContextCompat.getColor(context, ColorRes.mediaProgressTint),
                PorterDuff.Mode.SRC_IN
            )
            progressBar.thumb.setColorFilter(
                ContextCompat.getColor(context, ColorRes.mediaProgressTint),
                PorterDuff.Mode.SRC_IN
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
