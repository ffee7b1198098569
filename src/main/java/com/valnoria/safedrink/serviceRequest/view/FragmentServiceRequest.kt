/*
 * Drives a support screen: buttons lead to navigation destinations, the phone dialer, an email app
 * and a store page, and three view models fill the video, profile and ticket sections from
 * LiveData results that arrive wrapped in events. onViewCreated builds the view models and, unless
 * settings report isSynced, starts the three loads. Each load first triggers its request, then
 * observes the result against the view lifecycle. onResume picks up a delivery_date left on this
 * screen's back stack entry and posts it; a successful post shows a confirm dialog that reloads
 * the profile. The context captured in onAttach feeds the lazy settings repository, the analytics
 * calls and the toasts.
 */
package com.valnoria.safedrink.serviceRequest.view

import analytics.events.AnalyticsTracker
import app.network.ApiResult
import app.network.AppHelper
import app.res.LayoutIds
import app.res.ViewIds
import app.servicerequest.ServiceRequestViewModel
import app.subscription.SafeDrinkViewModel
import app.ui.binding.FragmentServiceRequestBinding
import app.viewmodel.ProfileViewModel
import app.viewmodel.RegistrationViewModel
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.profile.ProfileResponse
import com.valnoria.safedrink.serviceRequest.data.SupportVideoModel
import com.valnoria.safedrink.serviceRequest.data.TicketHisRes
import profile.AreaRepository
import profile.ProfileObserver
import service.adapter.TroubleShootAdapter
import api.ServiceRequestApi
import repository.ServiceRequestRepository
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

class FragmentServiceRequest : Fragment() {
    /**
     * Set in onAttach; later code casts it to Activity, so the host context must be an Activity.
     */
    var attachedContext: Context? = null
        private set

    private lateinit var binding: FragmentServiceRequestBinding
    private lateinit var serviceRequestModel: ServiceRequestViewModel
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var registrationViewModel: RegistrationViewModel
    private lateinit var subscriptionViewModel: SafeDrinkViewModel


    /**
     * Built on first access from attachedContext. If it is read before onAttach, lazy caches the
     * null result, and every settings call after that is skipped through the safe calls.
     */
    private val settingsRepository by lazy { attachedContext?.let { SettingsRepository(it) } }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned root view itself.
        binding = FragmentServiceRequestBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onResume() {
        super.onResume()

        // Reads a delivery_date value placed on this screen's back stack entry. The check runs on
        // every resume, so a value left while another destination was open is seen on return.
        val selectedDate = findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.get<String>("delivery_date")

        if (selectedDate != null) {
            if (selectedDate.isNotEmpty()) {
                postReInstallDate(selectedDate)
            }

            // The key is removed after handling so the next resume does not post the same date
            // again; an empty string is cleared without sending a request.
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>("delivery_date")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the context is null or not an Activity.
        val eventTracker = AnalyticsTracker(attachedContext as Activity)
        val isRegistered = settingsRepository?.isRegistered
        eventTracker.trackScreenView(isRegistered)
        val api: ServiceRequestApi = ServiceRequestApi()
        val application = (attachedContext as Activity).application

        // Each factory hands the application plus an API or repository to its view model. Scoping
        // to this fragment keeps the models across configuration changes but not after the
        // fragment is gone.
        val subscriptionFactory = SafeDrinkViewModel.ViewModelFactory(
            application,
            ServiceRequestRepository()
        )
        serviceRequestModel = ViewModelProvider(
            this,
            ServiceRequestViewModel.ViewModelFactory(application, api)
        )[ServiceRequestViewModel::class.java]

        profileViewModel =
            ViewModelProvider(this, ProfileViewModel.Factory(application, ProfileObserver()))[ProfileViewModel::class.java]

        registrationViewModel = ViewModelProvider(this, RegistrationViewModel.Factory(application, AreaRepository()))[RegistrationViewModel::class.java]


        subscriptionViewModel =
            ViewModelProvider(
                this,
                subscriptionFactory
            )[SafeDrinkViewModel::class.java]

        // This handler and the chat handler below make the same analytics call and open the same
        // chat destination.
        binding.callUsButton.setOnClickListener {
            val eventTracker = AnalyticsTracker(attachedContext as Activity)
            val isRegistered = settingsRepository?.isRegistered
            eventTracker.trackLoginFailure(isRegistered)
            findNavController().navigate(ViewIds.chatDestination)
        }
        binding.chatButton.setOnClickListener {
            val eventTracker = AnalyticsTracker(attachedContext as Activity)
            val isRegistered = settingsRepository?.isRegistered
            eventTracker.trackLoginFailure(isRegistered)
            findNavController().navigate(ViewIds.chatDestination)
        }
        binding.dialButton.setOnClickListener {
            val eventTracker = AnalyticsTracker(attachedContext as Activity)
            val regionCode = settingsRepository?.getRegionCode() ?: ""
            val firmwareVersion = settingsRepository?.getFirmwareVersion() ?: ""
            eventTracker.trackCallUs(regionCode, firmwareVersion)
            // Get priority number from settings, fall back to the default support number if not available
            val priorityNumber = settingsRepository?.getPriority()
            Log.e("servicelogs", "onViewCreated: phoneNumber: $priorityNumber")
            // Example: a stored priority of 1234 gives tel:1234, while a null, empty or
            // whitespace-only value uses the fixed number.
            val phoneNumber = if (!priorityNumber.isNullOrBlank()) {
                "tel:$priorityNumber"
            } else {
                "tel:08000000000"
            }
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. If no app can handle it, the exception is logged instead
                // of crashing.
                startActivity(Intent(Intent.ACTION_DIAL, phoneNumber.toUri()))
            } catch (e: Exception) {
                Log.e("servicelogs", e.toString())
            }
        }
        binding.emailButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = "mailto:".toUri()  // Only email apps
                // The recipient goes into EXTRA_EMAIL as an array, which is the form email apps
                // expect for that extra.
                putExtra(Intent.EXTRA_EMAIL, arrayOf("care@mail.example"))
            }
            try {
                startActivity(Intent.createChooser(intent, "Send Email"))
            } catch (e: Exception) {
                // Reached when starting the chooser throws; the toast uses the context captured in
                // onAttach.
                Toast.makeText(attachedContext, "No email app found", Toast.LENGTH_SHORT).show()
            }
        }
        binding.playStoreButton.setOnClickListener {
            val appPackageName = "com.sar.livsaath"
            // Opens the store listing URL with ACTION_VIEW, so the system picks a store app or a
            // browser.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    ("https://play.google.com/store/apps/details?id=$appPackageName".toUri())
                )
            )
        }

        binding.serviceButton.setOnClickListener {
            val navController = findNavController()
            // Navigates without nav options. The destinations below instead pass NavOptions from
            // AppHelper.instance.buildSettings().
            navController.navigate(
                ViewIds.serviceDestination, null,
                null
            )
        }

        binding.ekycButton.setOnClickListener {
            val navController = findNavController()
            navController.navigate(
                ViewIds.relocationDestination, null,
                AppHelper.instance.buildSettings()
            )
        }

        binding.ekycSection.setOnClickListener {
            val navController = findNavController()
            navController.navigate(
                ViewIds.ekycDestination, null,
                AppHelper.instance.buildSettings()
            )
        }

        binding.reinstallButton.setOnClickListener {
            findNavController().navigate(
                ViewIds.reinstallDestination,
                null,
                AppHelper.instance.buildSettings()
            )
        }
        binding.ticketHistoryButton.setOnClickListener {
            findNavController().navigate(
                ViewIds.ticketHistoryDestination,
                null,
                AppHelper.instance.buildSettings()
            )
        }

        // The ticket summary card opens the same ticket history destination as the history button.
        binding.ticketCard.setOnClickListener {
            findNavController().navigate(
                ViewIds.ticketHistoryDestination,
                null,
                AppHelper.instance.buildSettings()
            )
        }

        // When isSynced is true, the content sections stay hidden, only the login prompt, login
        // button and email button show, and no request is made. Any other value, including a null
        // repository, runs all three loads.
        if (settingsRepository?.isSynced == true){
                binding.relocationLayout.visibility=View.GONE
                binding.relocationHint.visibility=View.GONE
                binding.ticketCard.visibility=View.GONE
                binding.ticketSection.visibility=View.GONE
                binding.faqSection.visibility=View.GONE
                binding.supportVideosRecycler.visibility=View.GONE
                binding.loginPrompt.visibility=View.VISIBLE
                binding.loginButton.visibility=View.VISIBLE
                binding.emailButton.visibility=View.VISIBLE
        }else{
        loadSupportVideos()
        loadProfile()
        loadTicketHistory()}

    }

    private fun loadSupportVideos() {
        // The fetch starts before the observer is added. A newly active LiveData observer still
        // receives the latest value, so a result that arrives first is not lost.
        serviceRequestModel.fetchSupportVideos()
        serviceRequestModel.supportVideos.observe(
            viewLifecycleOwner,
            Observer { event ->
                val result = event?.consumeContent<ApiResult<*>>()

                result?.let { result ->
                    if (result is ApiResult.Success) {
                        (result.data as SupportVideoModel?)?.let { response ->
                            if (response.status == true) {
                                binding.supportVideosRecycler.clipToPadding = false
                                binding.supportVideosRecycler.scrollToPosition(0)

                                // The decoration reads its spacing through this fragment's
                                // resources.
                                binding.supportVideosRecycler.addItemDecoration(
                                    SpacingDecoration(
                                        this
                                    )
                                )

                                binding.supportVideosRecycler.layoutManager =
                                    LinearLayoutManager(
                                        context,
                                        LinearLayoutManager.HORIZONTAL,
                                        false
                                    )

                                // The adapter receives troubleShootList exactly as returned, which
                                // may be null.
                                val thumbnail = TroubleShootAdapter(
                                    attachedContext,
                                    response.data?.troubleShootList
                                )
                                binding.supportVideosRecycler.adapter = thumbnail
                            }
                        }
                    }
                }
            })
    }

    private fun loadProfile() {
        // The profile request is built from the isRegistered setting alone.
        val request = ProfileRequest(settingsRepository?.isRegistered)
        profileViewModel.fetchProfile(request)
        profileViewModel.profile.observe(viewLifecycleOwner, Observer { event ->
            val result = event?.consumeContent<ApiResult<*>>()

            result?.let { it ->
                when (result) {
                    is ApiResult.Success -> {
                        (result.data as ProfileResponse?)?.let { response ->
                            if (response.status == true) {
                                settingsRepository?.let {
                                    // The flags are saved before the UI branches, so settings hold
                                    // the latest server values even when the isDefault branch
                                    // ignores the response.
                                    it.saveFeatureFlags(
                                        response.data?.userProfile?.isRelocation,
                                        response.data?.userProfile?.isRelocationEkyc,
                                        response.data?.userProfile?.isRequiredIdProof,
                                        response.data?.userProfile?.isRelEkycLater
                                    )
                                }
                                // A true isDefault in settings overrides the profile: the
                                // relocation block shows, and its hint turns INVISIBLE, so it
                                // keeps its space.
                                if (settingsRepository?.isDefault == true) {
                                    binding.relocationLayout.visibility = View.VISIBLE
                                    binding.relocationHint.visibility = View.INVISIBLE

                                } else {
                                    // Example: with isRelocation true, isRelocationEkyc false and
                                    // isReInstallReq true, relocationLayout is hidden and the
                                    // options, the eKYC section, the eKYC button and the reinstall
                                    // button all show. A null isRelocationEkyc leaves that button
                                    // as it was, since only an explicit false shows it.
                                    if (response.data?.userProfile?.isRelocation == true) {
                                        binding.relocationLayout.visibility =
                                            View.GONE
                                        binding.relocationOptions.visibility =
                                            View.VISIBLE
                                        binding.ekycSection.visibility =
                                            View.VISIBLE

                                        if (response.data?.userProfile?.isRelocationEkyc == false)
                                            binding.ekycButton.visibility = View.VISIBLE
                                        if (response.data?.userProfile?.isReInstallReq == true)
                                            binding.reinstallButton.visibility = View.VISIBLE
                                    } else {
                                        // Both branches show relocationLayout and hide the
                                        // options. They differ only in that a false or null
                                        // enableRelocation also makes the hint INVISIBLE.
                                        if (response.data?.userProfile?.enableRelocation == true) {
                                            binding.relocationLayout.visibility =
                                                View.VISIBLE
                                            binding.relocationOptions.visibility =
                                                View.GONE
                                        } else {
                                            binding.relocationLayout.visibility =
                                                View.VISIBLE
                                            binding.relocationOptions.visibility =
                                                View.GONE

                                            binding.relocationHint.visibility =
                                                View.INVISIBLE
                                        }
                                    }
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // Errors show the server message as a toast; a null message shows nothing.
                        result.message?.let { Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show() }
                    }

                    is ApiResult.Empty -> {

                    }
                    else -> {}
                }
            }
        })
    }

    private fun loadTicketHistory() {
        val request = JsonObject().apply {
            // The userId property is filled from the isRegistered setting, and a null value is
            // written as JSON null.
            addProperty("userId", settingsRepository?.isRegistered)
        }
        serviceRequestModel.getTicketHistoryRequest(request)
        serviceRequestModel.ticketHistory.observe(viewLifecycleOwner, Observer { event ->
            val result = event?.consumeContent<ApiResult<*>>()
            result?.let {
                when (result) {
                    is ApiResult.Success -> {
                        (result.data as TicketHisRes?)?.let { response ->
                            val createdTicket = response.data?.serviceHistory?.firstOrNull {
                                // The match is exact and case-sensitive on created, and only the
                                // first such ticket is shown; null entries and null statuses never
                                // match.
                                it?.status?.equals("created") == true
                            }

                            if (createdTicket != null) {
                                binding.ticketCard.visibility = View.VISIBLE
                                binding.statusText.text = createdTicket.status
                                binding.dateText.text = createdTicket.createdDate
                                binding.problemText.text = createdTicket.relatedProblem
                            } else {
                                // A list with no created ticket, an empty list or a null list all
                                // hide the card.
                                binding.ticketCard.visibility = View.GONE
                            }
                        }
                    }

                    else -> {}
                }
            }
        })
    }

    private fun postReInstallDate(deliveryDate: String) {
        val request = JsonObject().apply {
            // The date is sent as reInstallReqDate in the same string form it was read from the
            // back stack.
            addProperty("reInstallReqDate", deliveryDate)
        }
        // The request goes through the subscription model's fetchLogin and its login LiveData. Any
        // Success, whatever its body, shows the confirmation dialog.
        subscriptionViewModel.fetchLogin(request)
        subscriptionViewModel.login.observe(viewLifecycleOwner, Observer { event ->
            val result = event?.consumeContent<ApiResult<*>>()
            result?.let {
                when (result) {
                    is ApiResult.Success -> {
                        showDialog()
                    }

                    is ApiResult.Error -> {
                        result.message?.let { Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show() }
                    }

                    is ApiResult.Empty -> {
                    }
                    else -> {}
                }
            }
        })
    }

    private fun showDialog() {
        // The dialog is null when the fragment has no context, and then every step below is
        // skipped.
        val dialog: Dialog? = context?.let { context -> Dialog(context) }

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog?.setContentView(LayoutIds.dialogReinstall)

        dialog?.setCancelable(true)

        val window = dialog?.window
        try {
            // Sets full width and wrapped height on a transparent background, so the layout's own
            // shape shows. Any failure from the non-null assertions is swallowed, and the dialog
            // keeps its default size.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (ignored: Exception) {
        }

        // Confirm dismisses the dialog and calls loadProfile, so the relocation section refreshes
        // after the reinstall request.
        dialog?.findViewById<TextView>(ViewIds.dialogConfirm)?.setOnClickListener {
            dialog?.dismiss()
            loadProfile()
        }

        dialog?.show()
        // Set to false after show, so once visible the dialog ignores back presses and outside
        // taps, and only the confirm view closes it.
        dialog?.setCancelable(false)
    }
}
