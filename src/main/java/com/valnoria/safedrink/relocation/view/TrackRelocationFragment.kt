/*
 * Shows a request's tracking steps, loaded through RegistrationViewModel, in a list with a
 * request-ID footer, and handles back, secondary and per-step navigation. onAttach must run first
 * because appContext is cast to Activity in both onCreateView and onViewCreated. onCreateView sets
 * binding, areaViewModel and the shared AppHelper.instance.isLocked flag, and onViewCreated then
 * starts loading and observing. When a successful response arrives, bindTrackData marks which
 * steps show a next icon and hands the list to the adapter, which calls back into onActionClick.
 */
package com.valnoria.safedrink.relocation.view

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiResult
import app.network.AppHelper
import app.res.ViewIds
import app.ui.adapter.TrackOrderAdapter as TrackAdapter
import app.ui.binding.RecyclerItemBinding
import app.viewmodel.RegistrationViewModel
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.relocation.data.TrackOrderModel
import profile.AreaRepository

class TrackRelocationFragment : Fragment(),TrackAdapter.TrackActionListener {

    lateinit var binding: RecyclerItemBinding
    private lateinit var areaViewModel: RegistrationViewModel
    /**
     * Built from appContext the first time it is read. If that first read happens before onAttach,
     * the lazy value stays null for the fragment's life.
     */
    private val database: SettingsRepository? by lazy { appContext?.let { SettingsRepository(it) } }
    var appContext: Context? = null
        private set


    /**
     * Every other member reads the context through appContext.
     */
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        appContext = context
    }

    /**
     * Adapter callback. It navigates with no arguments, using the options built by
     * AppHelper.instance.buildSettings().
     */
    override fun onActionClick() {
        findNavController().navigate(
            ViewIds.trackActionDestination,
            null,
            AppHelper.instance.buildSettings()
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerItemBinding.inflate(inflater, container, false)

        val repository = AreaRepository()
        // The factory needs the Application, which it gets by casting appContext to Activity.
        areaViewModel = ViewModelProvider(
            this,
            RegistrationViewModel.Factory(
                (appContext as Activity).application,
                repository
            )
        )[RegistrationViewModel::class.java]

        // Missing arguments or a missing key both give false. The flag sits on the shared
        // AppHelper instance and is read later by the firstText click handler.
        AppHelper.instance.isLocked = arguments?.getBoolean("isFromAddress",false) ?: false

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker(appContext as Activity).trackScreenView(database?.isRegistered())

        // Set click listeners
        binding.firstText.setOnClickListener {
            Log.e("livpurelogs", "onViewCreated: isFromAddressTrack "+AppHelper.instance.isLocked )
            // When locked, it pops this screen and then pops back through the address destination,
            // including it, so the user lands before the address step.
            if (AppHelper.instance.isLocked) {
                findNavController().popBackStack()
                findNavController().popBackStack(
                   ViewIds.addressDestination,
                    true
                )
            } else {
                findNavController().popBackStack()
            }
        }
       binding.secondaryText.setOnClickListener {
            findNavController().navigate(ViewIds.secondaryDestination)
        }

        // Fetch order tracking data
        observeTrackOrder()
    }

    private fun observeTrackOrder() {
        areaViewModel.loadTrackOrder()

        // Only results that come back non-null from getContentIfNotHandled are acted on; a null
        // result falls into the empty branch.
        areaViewModel.trackOrder.observe(viewLifecycleOwner) { event ->

            when (val result = event.getContentIfNotHandled()) {
                is ApiResult.Loading -> {
                }

                is ApiResult.Success -> {
                    // Content is bound only when the body has data and statusCode is 200.
                    // Otherwise nothing changes and contentLayout keeps its current visibility.
                    result.data?.let { response ->
                        if (response.data != null && response.statusCode == 200) {

                            bindTrackData(response.data!!)
                        }

                    }
                }

                is ApiResult.Error -> {
                    result.message?.let {
                        Toast.makeText(appContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {}
                null -> {}
            }
        }
    }

    private fun bindTrackData(data: TrackOrderModel.Data) {
        binding.recyclerList.layoutManager = LinearLayoutManager(appContext)

        // Stopping one short of the size keeps i + 1 in range. For isEnable values [true, true,
        // false, false], steps 1 and 2 get isShowNextIcon. A null list gives 0 and an empty list
        // gives -1, so the loop does not run in either case.
        val completedIndex = data.trackList?.size?.minus(1) ?: 0
        for (i in 0 until completedIndex) {
            if (data.trackList?.get(i)?.isEnable == true) {
                data.trackList?.get(i + 1)?.isShowNextIcon = true
            }
        }

        // The whole data object is passed along with the list, and this fragment is passed as the
        // listener that receives onActionClick.
        val adapter = TrackAdapter(appContext,data.trackList, data,this)
        binding.recyclerList.adapter = adapter

        // Footer text = request ID
        binding.footerText.text = data.requestId ?: ""

        // Show loaded content
        binding.contentLayout.visibility = View.VISIBLE
    }


}
