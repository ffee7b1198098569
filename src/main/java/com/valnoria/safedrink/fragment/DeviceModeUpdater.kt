/*
 * Stores the developer-mode and rooted flags from a device response through databaseHelper;
 * skipped when databaseHelper is null.
 */
package com.valnoria.safedrink.fragment

import com.valnoria.safedrink.model.dashboard.GetDevicesByUserRes

internal fun DashboardFragment.updateDeviceMode(res: GetDevicesByUserRes) {
    databaseHelper?.setSoundAndVibration(res.data.checkDeveloperMode, res.data.checkRooted)
}
