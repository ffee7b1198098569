/*
 * Applies colors and icon appearance to the status and navigation bars through a
 * WindowInsetsControllerCompat that is built once from the window and view. Each apply method sets
 * the light-appearance flag first, then reads it back to decide whether to pass the color through
 * a caller-supplied transform before writing it as an ARGB int.
 */
package app.ui.systembars

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class EdgeToEdgeBarsController(
    private val view: View,
    private val window: Window?
) : SystemBarsController {
    /**
     * This is null whenever window is null, which turns every appearance call into a no-op.
     */
    private val insetsController: WindowInsetsControllerCompat? = window?.let {
        WindowCompat.getInsetsController(it, view)
    }

    override fun setStatusBarLight(isLight: Boolean) {
        insetsController?.isAppearanceLightStatusBars = isLight
    }

    override fun applyNavigationBar(
        color: Long,
        isLightContent: Boolean,
        isContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        setNavigationBarLight(isLightContent)
        setNavigationBarContrast(isContrastEnforced)

        window?.let { win ->
            // color holds the packed Compose color value, not a plain ARGB int
            val normalized = if (isLightContent && insetsController?.isAppearanceLightNavigationBars != true) {
                // This branch runs when light content was requested but the appearance flag reads
                // back as not light, so the caller's transform replaces the color.
                transformColorForLightContent(Color(color.toULong())).value.toLong()
            } else {
                color
            }
            // Window bar colors take an ARGB int, so the packed value is rebuilt as a Color and
            // then converted.
            win.navigationBarColor = Color(normalized.toULong()).toArgb()
        }
    }

    override fun applyStatusBar(
        color: Long,
        isLightContent: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        setStatusBarLight(isLightContent)

        window?.let { win ->
            val normalized = if (isLightContent && insetsController?.isAppearanceLightStatusBars != true) {
                transformColorForLightContent(Color(color.toULong())).value.toLong()
            } else {
                color
            }
            win.statusBarColor = Color(normalized.toULong()).toArgb()
        }
    }

    fun setNavigationBarLight(isLight: Boolean) {
        insetsController?.isAppearanceLightNavigationBars = isLight
    }

    fun setNavigationBarContrast(enforced: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29 (Q), so older versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = enforced
        }
    }
}
