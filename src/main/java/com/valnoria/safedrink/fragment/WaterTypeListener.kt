/*
 * Builds the temperature dialog's result listener, which sends the chosen water type and
 * temperature either as a formatted command over the running BLE service or as a JSON request
 * through the dashboard view model. The stored display name picks the route: an empty value or
 * exactly "bluetooth" goes to BLE, while anything else, including a null databaseHelper, goes to
 * the network. The network route re-registers an observer on the view model's logOut LiveData for
 * each selection and reacts to the response status code.
 */
package com.valnoria.safedrink.fragment

import android.app.Activity
import android.widget.Toast
import app.network.ApiResult
import app.network.AppHelper
import app.res.StringRes
import com.google.gson.JsonObject
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.model.logout.LogOutResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun DashboardFragment.createWaterTypeListener(): TemperatureDialog.ResultListener {
    return TemperatureDialog.ResultListener { waterType, temperature ->
        val connectionMode = databaseHelper?.getDisplayName()
        // Unlike the connection-state collector, this check is neither trimmed nor lowercased, so
        // "Bluetooth" or " bluetooth" takes the network route.
        if (connectionMode != null && connectionMode.isEmpty()
            || databaseHelper?.getDisplayName() == "bluetooth"
        ) {
            // Hot water selects the cmd 02 format and every other type the cmd 01 format; the
            // comparison uses the localized string, so a null context makes it fail.
            if (waterType == context?.resources?.getString(StringRes.hot_water)) {
                // The cast throws if the context is not a DashboardActivity, and a null from
                // isBleServiceRunning is treated as not running.
                val activity = requireContext() as DashboardActivity
                if (activity.isBleServiceRunning() == true) {
                    commandPublish(
                        String.format(AppHelper.arcCmd02Format, temperature)
                    )
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Please connect with Bluetooth!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                val activity = requireContext() as DashboardActivity
                if (activity.isBleServiceRunning() == true) {
                    commandPublish(
                        String.format(AppHelper.arcCmd01Format, temperature)
                    )
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Please connect with Bluetooth!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // The same 02 and 01 codes go into the JSON "cmd" field, with the temperature under
            // hotWater or warmWater.
            val obj = JsonObject()
            if (waterType == context?.resources?.getString(StringRes.hot_water)) {
                obj.addProperty("hotWater", temperature)
                obj.addProperty("cmd", "02")
            } else {
                obj.addProperty("warmWater", temperature)
                obj.addProperty("cmd", "01")
            }

            // Removing earlier observers first stops repeated selections from stacking observers
            // that would each handle the same response.
            dashboardViewModel.logOut.removeObservers(viewLifecycleOwner)
            dashboardViewModel.logOut(obj)
            // The observer is tied to viewLifecycleOwner, so it stops receiving results once the
            // fragment's view is destroyed.
            dashboardViewModel.logOut.observe(viewLifecycleOwner) { event ->
                when (val status = event.content) {
                    null -> {}
                    is ApiResult.Loading -> {}
                    is ApiResult.Empty -> {}
                    is ApiResult.Success -> {
                        val response = status.data as LogOutResponse?

                        if (response != null) {
                            when (response.statusCode) {
                                // On success the observer returns at once, and the BLE dialog
                                // appears 2000 ms later from the launched coroutine.
                                200 -> {
                                    // The fragment itself is the coroutine scope here
                                    launch {
                                        delay(2000)
                                        showBleDialog()
                                    }
                                }

                                // The hosting activity is passed as both arguments, so the cast
                                // throws if the context is not an Activity.
                                401 -> {
                                    AppHelper.logoutUser(
                                        requireContext() as Activity,
                                        requireContext() as Activity
                                    )
                                }

                                // Code 500 and every unlisted code behave the same, showing the
                                // server's message as a toast.
                                500 -> {
                                    Toast.makeText(
                                        requireContext(),
                                        response.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                                else -> {
                                    Toast.makeText(
                                        requireContext(),
                                        response.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // Errors that carry no message produce no feedback.
                        status.message?.let {
                            Toast.makeText(
                                requireContext(),
                                it,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }
            }
        }
    }
}
