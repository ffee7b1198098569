/*
 * Offers a call button that opens the phone dialer with a number read from the settings
 * repository. The only listener is on callButton, and onCallClick records an analytics event,
 * reads the stored number and builds a tel: URI from it, using a fixed number when the stored one
 * is null or blank. If the dialer cannot be launched, the exception is logged and not rethrown.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import binding.FragmentCustomerCareBinding
import com.valnoria.safedrink.database.SettingsRepository

class FragmentCustomerCare : Fragment() {

    private lateinit var binding: FragmentCustomerCareBinding

    /**
     * Set in onAttach, and onCallClick casts it to Activity, which assumes the host context is an
     * Activity.
     */
    var mContext: Context? = null
        private set

    /**
     * Created lazily from mContext, and stays null if first read before onAttach.
     */
    private val databaseHelper: SettingsRepository? by lazy {
        mContext?.let { SettingsRepository(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentCustomerCareBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.callButton.setOnClickListener { onCallClick(it) }

    }

    private fun onCallClick(view: View) {
        AnalyticsTracker(mContext as Activity).trackAppOpen(databaseHelper?.isRegistered())
        // For example, a stored "12345" becomes "tel:12345", while null or whitespace-only values
        // use the fallback.
        val phoneNumber = databaseHelper?.getPriority()
        Log.e("applogs", "onViewCreated: phoneNumber: $phoneNumber")

        // Fall back to the default support number when none is stored
        val dialNumber =
            if (phoneNumber.isNullOrBlank()) "tel:00000000000" else "tel:" + phoneNumber
        // ACTION_DIAL only fills in the dialer and needs no call permission, and if no app handles
        // it the ActivityNotFoundException is caught and logged.
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(dialNumber))
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("applogs", e.toString())
        }
    }


}
