package app.network

import android.app.Activity
import android.content.Context

/**
 * Keyboard and focus helpers the form screens call when a spinner or date field takes the focus:
 * the soft keyboard is hidden (through AppHelper.hideKeyboard) and, for clearFocus, the focused
 * field gives up its focus.
 */
object FocusUtils {

    fun hideSoftKeyboard(activity: Activity) {
        AppHelper.hideKeyboard(activity)
    }

    fun hideKeyboard(context: Context?) {
        (context as? Activity)?.let { AppHelper.hideKeyboard(it) }
    }

    fun clearFocus(activity: Activity) {
        activity.currentFocus?.clearFocus()
        AppHelper.hideKeyboard(activity)
    }
}
