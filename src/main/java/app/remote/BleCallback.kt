package app.remote

/**
 * Written for this build (the interface was not in the tree): BleManager reports each change of the
 * GATT link through it; BleForegroundService implements it and mirrors the value into its state flow.
 */
interface BleCallback {
    fun onConnectionChanged(connected: Boolean)
}
