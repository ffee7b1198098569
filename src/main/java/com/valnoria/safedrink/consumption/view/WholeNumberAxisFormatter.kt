package com.valnoria.safedrink.consumption.view

/**
 * Truncates toward zero: 7.9 shows "7" and -0.5 shows "0".
 */
class WholeNumberAxisFormatter : H5.d_2() {
    override  fun d(value: Float): String {
        return value.toInt().toString()
    }
}
