/*
 * Shows the user's water subscription: plan details, water usage, cancellation state, relocation
 * options and pickup prices. Loading runs as one chain started in onViewCreated: the cancellation
 * status request, on success, loads the subscription. Showing the plan loads the profile, and
 * showing the profile loads the pickup types. Each step observes a LiveData on its view model with
 * the view lifecycle owner. The fragment keeps the usage figures in fields so the water report
 * button can pass them on. A 401 status inside a successful subscription or cancellation response
 * logs the user out instead of going on.
 */
package com.valnoria.safedrink.mysubscription.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.profile.ProfileDataResponse
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.profile.ProfileResponse
import com.valnoria.safedrink.mysubscription.data.CancellationStatusModel
import com.valnoria.safedrink.mysubscription.data.MySubscriptionResponse
import com.valnoria.safedrink.mysubscription.data.PickUpTypeModel
import databinding.FragmentMySubscriptionBinding
import app.network.ApiResult
import app.network.AppHelper
import app.network.ResourceEvent
import profile.AreaRepository
import profile.ProfileObserver as ProfileRepository
import repository.ServiceRequestRepository
import com.valnoria.safedrink.R
import app.subscription.SafeDrinkViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.RegistrationViewModel

/**
 * The host context is cast to Activity in several places, so this fragment must be attached to an
 * Activity.
 */
class MySubscriptionFragment : Fragment() {

    /**
     * Set from the plan data but not read by any code in this class.
     */
    private var remainWater = 0
    private lateinit var areaViewModel: RegistrationViewModel
    /**
     * Usage shown on the progress bar, capped at waterLimit, and passed to the water report
     * screen.
     */
    private var consumedWater = 0
    private var totalWaterConsumption = 0
    private var waterLimit = 0
    lateinit var binding: FragmentMySubscriptionBinding
    /**
     * Kept from onAttach and used for toasts, resources, casts to Activity and building the
     * settings repository.
     */
    var attachedContext: Context? = null
        private set
    /**
     * Saved from the plan's expiry date as text; a missing date is stored as the string "null".
     */
    private var expiryDate = ""
    private var pendingMessage = ""
    /**
     * Filled in step with pickTypeId by PickupTypeObserver, so the same index refers to the same
     * pickup item in both lists.
     */
    private var pickTypeTitle: ArrayList<String> = ArrayList()
    private var pickTypeId: ArrayList<String> = ArrayList()

    private lateinit var subscriptionViewModel: SafeDrinkViewModel
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * The lazy value is fixed on first read, so the first read must come after onAttach has set
     * attachedContext. A read before that would keep null, and every later call on it would be
     * skipped.
     */
    private val databaseHelper by lazy { attachedContext?.let { SettingsRepository(it) } }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached to the container here; the fragment manager does that.
        binding = FragmentMySubscriptionBinding.inflate(inflater, container, false)

        val repository = ServiceRequestRepository()
        // Each view model is scoped to this fragment, so a new fragment instance gets new view
        // models with their own repositories.
        val factory = SafeDrinkViewModel.ViewModelFactory((attachedContext as Activity).application, repository)
        subscriptionViewModel = ViewModelProvider(this, factory)[SafeDrinkViewModel::class.java]


        val profileFactory = ProfileViewModel.Factory(
            (attachedContext as Activity).application, ProfileRepository()
        )
        profileViewModel = ViewModelProvider(this, profileFactory)[ProfileViewModel::class.java]

        val areaFactory = RegistrationViewModel.Factory(
            (attachedContext as Activity).application, AreaRepository()
        )
        areaViewModel = ViewModelProvider(this, areaFactory)[RegistrationViewModel::class.java]


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are set before any data loads, so a tap on the water report button before
        // the plan arrives sends zeros.
        binding.backArrow.setOnClickListener { backButton() }
        binding.renewButton.setOnClickListener { homeClick() }
        binding.waterReportButton.setOnClickListener { waterReportClick() }

        // The cancellation status load goes on to load the subscription, then the profile
        loadCancellationStatus()

    }

    /**
     * Runs once the subscription has loaded. A null plan only shows a toast and leaves the
     * progress bar as it was, but the profile is still loaded at the end either way.
     */
    private fun showPlanDetails(data: MySubscriptionResponse.Data?) {
        if (data?.planDetails != null) {
            binding.progressBar.visibility = View.GONE
            binding.planCard.visibility = View.VISIBLE
            binding.planDetailsLayout.visibility = View.VISIBLE
            binding.usageLayout.visibility = View.VISIBLE
            binding.planActionsLayout.visibility = View.VISIBLE

            // expiryDate is stored but not read elsewhere in this class.
            expiryDate = data.planDetails?.planExpiryDate.toString()
            binding.expiryDateText.text = "Expiry Date ${data.planDetails?.planExpiryDate}"
            binding.planNameText.text = data.planDetails?.planName

            val amountText = attachedContext?.resources?.getString(R.string.planAmount)
            binding.planAmountText.text = "${amountText} ${data.planDetails?.planAmount} /month"

            totalWaterConsumption = data.planDetails?.totalWaterConsumption ?: 0
            remainWater = data.planDetails?.remainWater ?: 0

            // Caps usage at the plan limit so the progress bar never goes past full. With 1200
            // litres used and a limit of 1000, consumedWater becomes 1000; with 600 used, it stays
            // 600. A missing limit counts as 0.
            if (totalWaterConsumption > (data.planDetails?.waterLimit?.toInt() ?: 0)) {
                waterLimit = data.planDetails?.waterLimit?.toInt() ?: 0
                consumedWater = data.planDetails?.waterLimit?.toInt() ?: 0
            } else {
                waterLimit = data.planDetails?.waterLimit?.toInt() ?: 0
                consumedWater = totalWaterConsumption
            }
            binding.consumedWaterText.text = "$consumedWater Litres water"
            binding.waterLimitText.text = "consumed of $waterLimit litres"
            // max is set before progress so that progress is checked against the new limit.
            binding.waterProgress.max = waterLimit
            binding.waterProgress.progress = consumedWater
            if (data.planDetails?.perLiterPrice?.isNotEmpty() == true) binding.additionalUsageText.text =
                "Additional usage @ ${data.planDetails?.perLiterPrice}/Liter"
            // The button is hidden when the plan model contains any of four fixed names. The
            // branches below may show it again.
            binding.waterReportButton.visibility = if (data.planDetails?.model?.run { contains("Zinger") || contains("HydroBoost-Unlimited") || contains("Stealth") || contains("HydroBoost Family Plan") } == true) View.GONE else View.VISIBLE

            // Brand label "CC" always hides the water report button. Otherwise, a plan that is
            // holiday-eligible, or not eligible but with plan id "52", shows it and hides renew.
            if (databaseHelper?.brandLabel == "CC") {
                binding.waterReportButton.visibility = View.GONE
                binding.renewButton.visibility = View.VISIBLE
            } else {
                if (!data.isHolidayEligible) {
                    if (data.planDetails?.planId == "52") {
                        binding.waterReportButton.visibility = View.VISIBLE
                        binding.renewButton.visibility = View.GONE
                    }
                } else {
                    binding.waterReportButton.visibility = View.VISIBLE
                    binding.renewButton.visibility = View.GONE
                }
            }

            // Runs last, so renewability alone decides whether the renew button shows, whatever
            // the branches above chose.
            if (data.planDetails?.isPlanRenewable != true) binding.renewButton.visibility =
                View.GONE else binding.renewButton.visibility = View.VISIBLE

            if (AppHelper.instance.hasStoredContact(attachedContext)) binding.contactLayout.contactButton.visibility =
                View.VISIBLE else binding.contactLayout.contactButton.visibility = View.GONE

            // This listener is set only when plan details exist; the request status listener below
            // is set in both cases.
            binding.contactLayout.contactButton.setOnClickListener { dialNumberClick() }
        } else {
            Toast.makeText(attachedContext, "No Data Found", Toast.LENGTH_SHORT).show()
        }
        binding.requestStatusButton.setOnClickListener { whatsappClick() }
        loadProfile()
    }


    /**
     * The SELF_PICK flag tells the services screen to open in self-pickup mode. relocateClick
     * opens the same destination with no arguments.
     */
    private fun selfPickClick() {

        val bundle = Bundle()
        bundle.putBoolean("SELF_PICK", true)
        findNavController().navigate(R.id.servicesFrgment2, bundle, AppHelper.instance.buildSettings())

    }

    private fun relocateClick() {
        findNavController().navigate(R.id.servicesFrgment2, null, AppHelper.instance.buildSettings())
    }

    /**
     * The lists are cleared before the request so a reload does not add duplicates.
     */
    private fun loadPickupTypes() {
        pickTypeTitle.clear()
        pickTypeId.clear()
        areaViewModel.loadPickUpType()
        // Each call adds another observer to the same LiveData, so every call made while the view
        // lives also adds another handler.
        areaViewModel.pickUp.observe(viewLifecycleOwner, PickupTypeObserver())
    }

    /**
     * Builds the two pickup lists and shows the first two pickup items. Null items are skipped;
     * items with a null title or id throw. At least two titles are needed for the indexing below.
     */
    private inner class PickupTypeObserver : (ResourceEvent<ApiResult<PickUpTypeModel>>) -> Unit {
        override fun invoke(resource: ResourceEvent<ApiResult<PickUpTypeModel>>) {
            when (val result = resource.data) {
                is ApiResult.Success -> {
                    val pickup = result.data
                    pickup?.data?.let { data ->
                        if (pickup.statusCode == 200) {
                            val pickupList = data.pickupList
                            pickupList?.forEach { item ->
                                if (item != null) {
                                    pickTypeTitle.add(item.title!!)
                                    pickTypeId.add(item.pickupId!!)
                                }
                            }
                            Log.e("subscriptionlogs", "getPickTypeList: ${pickTypeTitle[0]}")
                            Log.e("subscriptionlogs", "getPickTypeList: ${pickTypeTitle[1]}")
                            // The amounts are read from the raw list by position, while the titles
                            // come from the filtered list. The two match only when the first
                            // entries are not null.
                            binding.firstPickupAmount.text = resources.getString(R.string.amount1) + (pickupList?.get(0)?.amount ?: "")
                            binding.secondPickupAmount.text = resources.getString(R.string.amount2) + (pickupList?.get(1)?.amount ?: "")
                            binding.firstPickupTitle.text = pickTypeTitle[0]
                            binding.secondPickupTitle.text = pickTypeTitle[1]
                        }
                    }
                }

                is ApiResult.Error -> result.message?.let { Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show() }
                else -> {}
            }
        }
    }

    private fun homeClick() {
        findNavController().navigate(R.id.homeFragment)
    }

    /**
     * The water report gets the capped usage under "totalWaterConsuption" and the plan limit under
     * "remaingWater".
     */
    private fun waterReportClick() {
        val bundle = Bundle()
        bundle.putInt("totalWaterConsuption", consumedWater)
        bundle.putInt("remaingWater", waterLimit)
        findNavController().navigate(R.id.waterAnalyticsFragment, bundle)
    }

    /**
     * Though named for dialing, this opens WhatsApp through AppHelper. whatsappClick only shows
     * the pending message toast.
     */
    private fun dialNumberClick() {
        AppHelper.instance.openWhatsApp(attachedContext)
    }

    private fun whatsappClick() {
        Toast.makeText(attachedContext, attachedContext?.resources?.getString(R.string.pend_mssg), Toast.LENGTH_SHORT).show()
    }

    private fun loadSubscription() {
        subscriptionViewModel.fetchMySubscription()
        subscriptionViewModel.subscription.observe(viewLifecycleOwner, SubscriptionObserver())
    }

    private inner class SubscriptionObserver : (ResourceEvent<ApiResult<MySubscriptionResponse>>) -> Unit {
        override fun invoke(event: ResourceEvent<ApiResult<MySubscriptionResponse>>) {
            handleSubscriptionResult(event)
        }
    }

    /**
     * Empty shows the progress bar while loading, and Error hides it. On success the progress bar
     * is hidden only by showPlanDetails when plan details are present.
     */
    private fun handleSubscriptionResult(event: ResourceEvent<ApiResult<MySubscriptionResponse>>) {
        when (val result = event.data) {
            is ApiResult.Success -> {
                // A 401 status can arrive inside a successful result, so it is checked before the
                // plan is shown.
                if (result.data?.statusCode == 401) {
                    AppHelper.instance.logoutUser(attachedContext as Activity, attachedContext as Activity)
                    return
                }
                showPlanDetails(result.data?.data)
            }

            is ApiResult.Error -> {
                binding.progressBar.visibility = View.GONE
                result.message?.let { Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show() }
            }

            is ApiResult.Empty -> binding.progressBar.visibility = View.VISIBLE
            else -> {}
        }
    }

    /**
     * Starts the loading chain. The request sends the settings value firmwareVersion under the key
     * "MobileNo", along with a fixed type string.
     */
    private fun loadCancellationStatus() {
        val jsonParams = JsonObject().apply {
            addProperty("MobileNo", databaseHelper?.firmwareVersion)
            addProperty("type", "track_cancel_request")
        }

        subscriptionViewModel.fetchCancellationStatus(jsonParams)
        subscriptionViewModel.cancellationStatus.observe(viewLifecycleOwner, CancellationObserver())
    }

    private inner class CancellationObserver : (ResourceEvent<ApiResult<CancellationStatusModel>>) -> Unit {
        override fun invoke(event: ResourceEvent<ApiResult<CancellationStatusModel>>) {
            handleCancellationResult(event)
        }
    }

    /**
     * Any success other than 401 goes on to loadSubscription, whether or not a cancellation is
     * active. An Error stops the chain, so the plan and profile are then not loaded.
     */
    private fun handleCancellationResult(event: ResourceEvent<ApiResult<CancellationStatusModel>>) {
        when (val result = event.data) {
            is ApiResult.Success -> {
                if (result.data?.statusCode == 401) {
                    AppHelper.instance.logoutUser(attachedContext as Activity, attachedContext as Activity)
                    return
                }
                // A missing request or status counts as no active cancellation.
                val statusActive = result.data?.data?.requestReceived?.status == true
                if (statusActive) {
                    // Shows the plan area with its action buttons hidden. showPlanDetails runs
                    // later and sets those two buttons again, replacing the choices made here.
                    binding.apply {
                        planCard.visibility = View.VISIBLE
                        planDetailsLayout.visibility = View.VISIBLE
                        usageLayout.visibility = View.VISIBLE
                        waterReportButton.visibility = View.GONE
                        renewButton.visibility = View.GONE
                        requestStatusButton.text = getString(R.string.subm_resp)
                        cancelRequestLayout.visibility = View.VISIBLE
                    }
                }
                loadSubscription()
            }

            is ApiResult.Error -> {
                binding.progressBar.visibility = View.GONE
                // isAdded guards the toast in case the result arrives after the fragment has left
                // its activity.
                result.message?.let { if (isAdded) Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show() }
            }

            is ApiResult.Empty -> {}
            else -> {}
        }
    }

    /**
     * The request is built from the settings value isRegistered; a null helper passes null.
     */
    private fun loadProfile() {
        val request = ProfileRequest(databaseHelper?.isRegistered)
        profileViewModel.fetchProfile(request)
        profileViewModel.profile.observe(viewLifecycleOwner, ProfileObserver())
    }

    private inner class ProfileObserver : (ResourceEvent<ApiResult<ProfileResponse>>) -> Unit {
        override fun invoke(event: ResourceEvent<ApiResult<ProfileResponse>>) {
            handleProfileResult(event)
        }
    }

    /**
     * Only a response with status true is acted on. It saves three relocation flags to settings
     * first, then updates the screen.
     */
    private fun handleProfileResult(event: ResourceEvent<ApiResult<ProfileResponse>>) {
        when (val result = event.data) {
            is ApiResult.Success -> {
                val profileResponse = result.data
                if (profileResponse?.status == true) {
                    databaseHelper?.setNotificationFlags(
                        profileResponse.data?.userProfile?.isRelocation,
                        profileResponse.data?.userProfile?.isRelocationEkyc,
                        profileResponse.data?.userProfile?.isRequiredIdProof
                    )
                    showProfile(profileResponse.data)
                }
            }

            is ApiResult.Error -> result.message?.let { Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show() }
            is ApiResult.Empty -> {}
            else -> {}
        }
    }

    /**
     * Everything below, including the button listeners and the pickup request, runs only when
     * userProfile is present. Relocation views change only when relocation is enabled.
     */
    private fun showProfile(data: ProfileDataResponse?) {
        data?.userProfile?.apply {
            if (enableRelocation == true) {
                binding.relocationLayout.visibility = View.VISIBLE
                binding.relocationText.text = resources.getString(R.string.relocate_a_product)

                if (isReInstallReq == true) binding.reinstallLayout.visibility = View.VISIBLE

                // A relocation without e-KYC shows the status layout. With e-KYC done, the next
                // block shows the same views without that layout; pickup is hidden in both cases.
                if (isRelocation == true && isRelocationEkyc != true) {
                    binding.relocationStatusLayout.visibility = View.VISIBLE
                    binding.pickupLayout.visibility = View.GONE
                    binding.relocationLayout.visibility = View.VISIBLE
                    binding.reinstallButton.visibility = View.VISIBLE
                    binding.relocationText.text = resources.getString(R.string.alr_relocated)
                }

                if (isRelocationEkyc == true) {
                    binding.pickupLayout.visibility = View.GONE
                    binding.relocationLayout.visibility = View.VISIBLE
                    binding.reinstallButton.visibility = View.VISIBLE
                    binding.relocationText.text = resources.getString(R.string.alr_relocated)
                }

                // The profile's isRelEkycLater value is saved to the settings repository.
                databaseHelper?.setAutoUpdate(isRelEkycLater)
            }
            binding.selfPickButton.setOnClickListener { selfPickClick() }
            binding.relocateButton.setOnClickListener { relocateClick() }
            binding.supportButton.setOnClickListener { supportClick() }
            binding.reinstallButton.setOnClickListener { reinstallClick() }
            binding.cancelPlanButton.setOnClickListener { findNavController().navigate(R.id.subscription) }

            loadPickupTypes()
        }
    }

    /**
     * Goes back through the activity's back dispatcher, so any registered back callbacks run, as
     * they would for a system back press.
     */
    private fun backButton() {
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun supportClick() {
        findNavController().navigate(R.id.action_mySubscriptionfragment_to_supportFragment, null, AppHelper.instance.buildSettings())
    }

    private fun reinstallClick() {
        findNavController().navigate(R.id.action_mySubscriptionfragment_to_reInstallFragment, null, AppHelper.instance.buildSettings())
    }
}
