/*
 * Tests whether text contains "RTC" anywhere; the match is case-sensitive.
 */
package com.valnoria.safedrink.serviceBluetooth

object RtcFilter {
    fun matchesRtc(text: String): Boolean = text.contains("RTC")
}
