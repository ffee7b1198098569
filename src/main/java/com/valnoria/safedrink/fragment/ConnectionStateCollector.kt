/*
 * On every BLE state from the host DashboardActivity, refreshes the battery icons, passing true
 * only when the trimmed, lowercased display name is "wifi".
 */
package com.valnoria.safedrink.fragment

import com.valnoria.safedrink.activity.DashboardActivity

internal suspend fun DashboardFragment.collectConnectionState() {
    (activity as DashboardActivity).getBleStateFlow().collect { state ->
        when (databaseHelper?.getDisplayName()?.trim()?.lowercase()) {
            "wifi" -> updateBatteryIcons(state, true)
            "bluetooth" -> updateBatteryIcons(state, false)
            else -> updateBatteryIcons(state, false)
        }
    }
}
