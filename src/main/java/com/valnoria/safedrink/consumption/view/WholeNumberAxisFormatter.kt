/*
 * Axis labels drop fractions by truncating toward zero, so 7.9 shows as 7.
 */
package com.valnoria.safedrink.consumption.view

import com.github.mikephil.charting.formatter.ValueFormatter

class WholeNumberAxisFormatter : ValueFormatter() {
    override  fun getFormattedValue(value: Float): String {
        return value.toInt().toString()
    }
}
