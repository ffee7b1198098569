/*
 * Shows a list of referrals fetched from the server and, when a row is tapped, sends that row's id
 * to a log-out request and then moves to the login screen. onViewCreated builds the view model
 * through its factory, sets the WhatsApp toolbar button and calls fetchReferrals. fetchReferrals
 * and onItemClick each post a request and observe the matching LiveData. Their observers act only
 * on content that getContentIfNotHandled returns, hide the loading bar once a result arrives, log
 * the user out on status 401 and show the server message in a toast for any other non-200 code.
 * The referrals field is shared: fetchReferrals fills it and onItemClick indexes it by adapter
 * position.
 */
package com.valnoria.safedrink.serviceRequest.view

import analytics.events.AnalyticsTracker
import app.network.ApiResult
import app.network.AppHelper
import app.servicerequest.ServiceRequestViewModel
import app.ui.binding.ProgressListBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.gson.JsonObject
import com.valnoria.safedrink.R
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.logout.LogOutResponse
import com.valnoria.safedrink.serviceRequest.data.ListReferralRes
import com.valnoria.safedrink.serviceRequest.data.ReferralDataListReferral
import service.adapter.ReferralAdapter
import service.listener.OnItemClickListener
import api.ServiceRequestApi

class ReferralDataFragment : Fragment(), OnItemClickListener {
    /**
     * Set in onAttach. Later code casts it to Activity, so it must be the host Activity or those
     * casts throw ClassCastException.
     */
    var appContext: Context? = null
    private lateinit var binding: ProgressListBinding
    /**
     * The lazy block runs once and caches its result, so a first read before onAttach would store
     * null for good. All reads here happen in onViewCreated or later.
     */
    private val databaseHelper: SettingsRepository? by lazy { appContext?.let { SettingsRepository(it) } }
    private lateinit var serviceRequestModel: ServiceRequestViewModel
    /**
     * Must stay the same list that the adapter shows, because onItemClick looks rows up by adapter
     * position.
     */
    private var referrals : ArrayList<ReferralDataListReferral>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProgressListBinding.inflate(layoutInflater)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tracker and the view model factory both need an Activity, taken from the attach
        // context.
        val analyticsTracker = AnalyticsTracker(appContext as Activity)
        val isRegistered = databaseHelper?.isRegistered
        analyticsTracker.trackScreenView(isRegistered)

        val homeRepository =
            ServiceRequestApi()
        val homeFactory =
            ServiceRequestViewModel.ViewModelFactory(
                (appContext as Activity).application,
                homeRepository
            )
        // Scoped to this fragment, so the view model and its LiveData outlive view recreation but
        // are not shared with other fragments.
        serviceRequestModel = ViewModelProvider(
            this@ReferralDataFragment,
            homeFactory
        )[ServiceRequestViewModel::class.java]

        // The button is shown only when a stored contact exists, so a tap always has a contact to
        // open.
        if (AppHelper.instance.hasStoredContact(appContext)) {
            binding.toolbarBinding.whatsappButton.visibility = View.VISIBLE
        } else {
            binding.toolbarBinding.whatsappButton.visibility = View.GONE
        }

        binding.toolbarBinding.whatsappButton.setOnClickListener {
            AppHelper.instance.openWhatsApp(appContext)
        }
        fetchReferrals()


    }

    private fun fetchReferrals() {
        binding.loadingBar.visibility = View.VISIBLE
        val paramsObject = JsonObject()
        // The firmwareVersion value is sent under the key phoneNo. If it is null, Gson stores
        // JsonNull for that key.
        val number = databaseHelper?.firmwareVersion
        paramsObject.addProperty("phoneNo", number)
        serviceRequestModel.fetchReferrals(paramsObject)
        // Each call adds another observer tied to the view's lifecycle. Any it adds are removed
        // when the view is destroyed.
        serviceRequestModel.referrals.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is ApiResult.Success -> {
                        // If data is null, no branch runs and the loading bar stays visible.
                        val res = it.data as ListReferralRes?
                        res?.let { result ->
                            binding.loadingBar.visibility = View.GONE
                            when (result.statusCode) {
                                200 -> {
                                    result.data?.let {
                                        referrals = it.referrals
                                        val layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false)
                                        binding.resultList.layoutManager = layoutManager
                                        // Throws if the response's referrals list is null.
                                        val adapter = ReferralAdapter(appContext, referrals!!)
                                        binding.resultList.adapter = adapter
                                        // Row taps from the adapter come back to onItemClick with
                                        // the row position.
                                        adapter.setListener(this@ReferralDataFragment)
                                    }
                                }
                                401 -> AppHelper.instance.logoutUser(appContext as Activity, appContext as Activity)
                                500 -> Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
                                else -> Toast.makeText(
                                    activity,
                                    result.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        binding.loadingBar.visibility = View.GONE
                        it.message?.let { error ->
                            Toast.makeText(
                                appContext,
                                error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        // An Empty result leaves the loading bar showing until a Success or Error
                        // arrives.
                        binding.loadingBar.visibility = View.VISIBLE

                    }
                    else -> {}
                }
            }
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        binding.loadingBar.visibility = View.VISIBLE
        val paramsObject = JsonObject()
        // For a three-row list, position 2 reads the third row's id. If referrals is null, the id
        // is null and goes out as JsonNull.
        val id = referrals?.get(position)?.id
        paramsObject.addProperty("id", id)
        serviceRequestModel.logOut(paramsObject)
        // Earlier observers are removed before a new one is added, so repeated taps don't stack
        // handlers that would each react to the same result.
        serviceRequestModel.logOut.removeObservers(viewLifecycleOwner)
        serviceRequestModel.logOut.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is ApiResult.Success -> {
                        val res = it.data as LogOutResponse?
                        res?.let { result ->
                            binding.loadingBar.visibility = View.GONE
                            when (result.statusCode) {
                                200 -> {
                                    // When status is false, only the loading bar is hidden and
                                    // nothing else happens.
                                    if (result.status) {
                                        Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
                                        // Navigates only while referralScreen is still the current
                                        // destination, so a late result doesn't trigger navigation
                                        // from some other screen.
                                        if (findNavController().currentDestination?.id == R.id.referralScreen) {
                                            findNavController().navigate(R.id.loginScreen)
                                        }
                                    }
                                }

                                401 -> AppHelper.instance.logoutUser(appContext as Activity, appContext as Activity)
                                500 -> Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
                                else -> Toast.makeText(
                                    activity,
                                    result.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        binding.loadingBar.visibility = View.GONE
                        it.message?.let { error ->
                            Toast.makeText(
                                appContext,
                                error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        // As in fetchReferrals, Empty keeps the loading bar visible.
                        binding.loadingBar.visibility = View.VISIBLE

                    }
                    else -> {}
                }
            }
        }
    }


}
