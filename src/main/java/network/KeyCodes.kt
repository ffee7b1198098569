package network

import android.view.KeyEvent

/** The digit-key test the OTP and PIN boxes use: true for KEYCODE_0 to KEYCODE_9. */
object KeyCodes {
    fun isDigit(keyCode: Int): Boolean = keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9
}
