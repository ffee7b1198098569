/*
 * Draws and measures text with a given typeface, faking bold or italic when the paint's current
 * style has them but the new typeface lacks them.
 */
package app.network

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(
    family: String?,
    private val newType: Typeface
) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        StyleApplier.apply(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        StyleApplier.apply(paint, newType)
    }

    companion object StyleApplier {

        private fun apply(paint: Paint, newTypeface: Typeface) {
            applyStyle(paint, newTypeface)
            paint.typeface = newTypeface
        }

        private fun applyStyle(paint: Paint, newTypeface: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            // These are the style bits set in the old typeface but absent from the new one. For
            // example, an old BOLD_ITALIC (3) with a new NORMAL (0) gives 3, so both fake bold and
            // skew are applied.
            val missingStyle = oldStyle and newTypeface.style.inv()

            if ((missingStyle and Typeface.BOLD) != 0) {
                paint.isFakeBoldText = true
            }
            if ((missingStyle and Typeface.ITALIC) != 0) {
                paint.textSkewX = -0.25f
            }
        }
    }
}
