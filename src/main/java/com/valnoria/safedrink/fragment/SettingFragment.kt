/*
 * Builds the account and settings screen: it inflates ProfileBinding, creates five view models
 * through factories, wires each row to a navigation action or to logout, and hides rows according
 * to flags read from SettingsRepository. In onViewCreated it starts several loads: the
 * subscription check, plan details, the recharge plan, the profile and the order list. Their
 * LiveData observers fill views and a set of plan fields that the Renewal row reads only when
 * tapped. All loaders share one AnimatorSet on the header progress bar, which each Success or
 * Error stops and each Empty restarts. Logout runs only after the user confirms in a bottom sheet,
 * and then drives its own overlay and clean-up steps.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ConfirmProductAdapter
import analytics.events.AnalyticsTracker
import app.ui.binding.ProfileBinding
import app.dialog.BottomSheetBuilder
import app.dialog.LoadingOverlay
import app.network.ApiResult
import app.network.AppHelper
import repository.RentProductRepository
import profile.BaseUrlRepository
import profile.DashboardRepository
import profile.ProfileObserver
import viewmodel.RechargeViewModel
import app.velrefen.viewmodel.VelreFenViewModel
import repository.AppRepository
import com.valnoria.safedrink.R
import subscription.SubscriptionChecker
import app.viewmodel.LogOutViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.UserPlanViewModel
import com.bumptech.glide.Glide
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsRequest
import com.valnoria.safedrink.serviceBluetooth.BleForegroundService
import com.moengage.core.MoECoreHelper
import com.valnoria.safedrink.subscriptionrentproduct.data.ListDataOrderConfirm

class SettingFragment : Fragment() {

    /**
     * Lazy, so the cast to Activity runs on first use, which is when a logout result arrives, long
     * after onAttach has set mContext.
     */
    private val progressDialog: LoadingOverlay by lazy {
        LoadingOverlay(mContext as Activity)
    }

    /**
     * Kotlin's lazy caches the first result, including null. If this is first read while mContext
     * is null it stays null for the fragment's life, and every call through ?. then does nothing.
     */
    private val database: SettingsRepository? by lazy {
        mContext?.let { SettingsRepository(it) }
    }

    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var ourProductModel: VelreFenViewModel
    private lateinit var rechargeViewModel: RechargeViewModel
    private lateinit var logoutViewModel: LogOutViewModel
    private lateinit var userPlanDetailViewModel: UserPlanViewModel
    /**
     * Loaded and targeted in onViewCreated before any observer or SubscriptionChecker can start
     * it. Each Success or Error from any loader cancels it, so the first load to finish stops the
     * animation even while others are still pending.
     */
    private lateinit var animatorSet: AnimatorSet

    /**
     * Set in onAttach and read as a Context or cast to Activity throughout. Nothing in this class
     * clears it.
     */
    var mContext: Context? = null
        private set

    /**
     * Read from the database in onViewCreated before observeUserPlanDetails builds its request
     * from it.
     */
    private var userId: String? = ""
    /**
     * Renewal goes to checkout while this is empty and to subscription details otherwise. It
     * starts empty, so checkout is the route until the subscription check reports a subId.
     */
    private var activeSubId: String? = ""
    private var planAmount: String = "0"
    private var planDuration: String = ""
    private var planDurationNum: String = ""
    private var planId: String = ""
    private var planName: String = ""
    private var city: String = ""
    private var modelName: String = ""
    private var pricePerMonth: String = "0"
    private var finalPrice: String = "0"

    lateinit var binding: ProfileBinding

    /**
     * Stores the host context for the view model factories, the casts and the toasts that follow.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Each view model is scoped to this fragment by ViewModelProvider. When an instance already
     * exists for the owner, the provider returns it and does not use the factory, so the fresh
     * repository built here is then not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileBinding.inflate(inflater, container, false)

        // The ProfileObserver instance and the application are handed to the profile view model's
        // factory.
        var factory = ProfileObserver().let { ProfileViewModel.Factory(
            (mContext as Activity).application,
            it
        ) }

        profileViewModel = ViewModelProvider(this, factory).get(ProfileViewModel::class.java)

        var repository = RentProductRepository()
        var factory2 = VelreFenViewModel.ViewModelFactory(
            (mContext as Activity).application,
            repository
        )

        ourProductModel = ViewModelProvider(this, factory2).get(VelreFenViewModel::class.java)

        var repository1 = AppRepository()
        var factory4 = RechargeViewModel.ViewModelFactory(
            (mContext as Activity).application,
            repository1
        )

        rechargeViewModel = ViewModelProvider(this, factory4).get(RechargeViewModel::class.java)

        var repository2 = DashboardRepository()
        var factory3 = UserPlanViewModel.Factory(
            (mContext as Activity).application,
            repository2
        )

        userPlanDetailViewModel = ViewModelProvider(this, factory3).get(UserPlanViewModel::class.java)

        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen view is reported with the value returned by isRegistered, which is null when
        // database is null.
        AnalyticsTracker(mContext as Activity).trackScreenView(database?.isRegistered())

        var repository3 = BaseUrlRepository()
        var factory6 = LogOutViewModel.Factory(
            (mContext as Activity).application,
            repository3
        )

        // Unlike the other view models, the logout one is built here. It is only needed by
        // logoutUserSession, which runs from a click after this point.
        logoutViewModel = ViewModelProvider(this, factory6).get(LogOutViewModel::class.java)

        // loadAnimator returns a plain Animator, so the resource's root must be a set or this cast
        // throws ClassCastException.
        animatorSet = AnimatorInflater.loadAnimator(
            mContext,
            R.animator.loading_animator
        ) as AnimatorSet

        // Must run before observeUserPlanDetails, which sends this id in its request.
        userId = database?.isRegistered()

        animatorSet.setTarget(binding.header.progressBar)

        // Navigate to My Orders
        binding.badge.setOnClickListener {
            // Every row in this group navigates with the options built by
            // AppHelper.buildSettings(), so each one gets the same transition behaviour.
            findNavController()
                .navigate(
                    R.id.action_settingFragment_from_myOrderFragment_,
                    null,
                    AppHelper.buildSettings()
                )
        }

        // Navigate to Addresses
        binding.label3.setOnClickListener {
            findNavController()
                .navigate(
                    R.id.action_settingFragment_from_alladdressesFragment,
                    null,
                    AppHelper.buildSettings()
                )
        }

        // Navigate to Annual Maintenance
        binding.label7.setOnClickListener {
            findNavController()
                .navigate(
                    R.id.action_settingFragment_to_annualMaintenanceFragment,
                    null,
                    AppHelper.buildSettings()
                )
        }

        // Navigate to ProductPrivacyFragment
        binding.label5.setOnClickListener {
            findNavController()
                .navigate(
                    R.id.action_settingFragment_to_ProductPrivacyFragment,
                    null,
                    AppHelper.buildSettings()
                )
        }

        // Navigate to Rate the App
        binding.subtitle.setOnClickListener {
            findNavController()
                .navigate(
                    R.id.action_settingFragment_to_ratePlaystoreFragment,
                    null,
                    AppHelper.buildSettings()
                )
        }

        // Navigate to Personal Information
        binding.label2.setOnClickListener {
            findNavController()
                .navigate(
                    R.id.action_settingFragment_to_Personal_,
                    null,
                    AppHelper.buildSettings()
                )
        }

        // Navigate to Rental History
        binding.label4.setOnClickListener {
            findNavController()
                .navigate(
                    R.id.action_settingFragment_to_rentalHistoryFragment,
                    null,
                    AppHelper.buildSettings()
                )
        }

        // Navigate to Release Device
        binding.label10.setOnClickListener {
            val currentDest = findNavController().currentDestination
            if (currentDest != null && currentDest.id == R.id.applianceManagement) {
                findNavController()
                    .navigate(
                        R.id.action_settingFragment_to_releaseDeviceActivity,
                        null,
                        AppHelper.buildSettings()
                    )
            }
        }

        // In default mode these seven rows are hidden. The synced/default branch further down runs
        // later and partly overrides this.
        if (database?.isDefault() == true) {
            binding.label7.visibility = View.GONE
            binding.label5.visibility = View.GONE
            binding.subtitle.visibility = View.GONE
            binding.label2.visibility = View.GONE
            binding.label11.visibility = View.GONE
            binding.label10.visibility = View.GONE
            binding.label3.visibility = View.GONE
        }

        // Logout
        binding.label1.setOnClickListener {
            // The logout request is sent only from the bottom sheet's confirm callback, never
            // straight from the tap.
            BottomSheetBuilder(mContext).showSheet {
                logoutUserSession()
            }
        }

        // Renewal
        binding.label11.setOnClickListener {
            // The route depends on activeSubId: empty goes to checkout with the plan bundle, and
            // any value goes to subscription details. The three price strings must parse as Double
            // here. For example, planAmount "499" is stored as 499.0, and a non-numeric value
            // throws NumberFormatException.
            if (activeSubId!!.isEmpty()) {
                val bundle = Bundle().apply {
                    putDouble("amount", planAmount.toDouble())
                    // business_type, serial_no, autoPayCheck and dataSet are fixed values. Only
                    // the plan fields vary, and each one holds whatever the last observer wrote.
                    putString("business_type", "WAAS")
                    putString("serial_no", "")
                    putString("planDuration", planDuration)
                    putString("planDurationNum", planDurationNum)
                    putString("planId", planId)
                    putString("planName", planName)
                    putString("city", city)
                    putString("modelName", modelName)
                    putDouble("finalPrice", finalPrice.toDouble())
                    putDouble("pricePerMonth", pricePerMonth.toDouble())
                    putBoolean("autoPayCheck", true)
                    putBoolean("dataSet", false)
                }

                // This is the only navigation here that passes arguments, and it passes no options
                // from AppHelper.buildSettings().
                findNavController()
                    .navigate(R.id.action_settingFragment_to_checkoutEmiFragment, bundle)
            } else {
                findNavController()
                    .navigate(
                        R.id.action_settingFragment_to_subDetailsFragment,
                        null,
                        AppHelper.buildSettings()
                    )
            }
        }

        // Help
        binding.label6.setOnClickListener {
            findNavController()
                .navigate(
                    R.id.action_settingFragment_to_helpFragment,
                    null,
                    AppHelper.buildSettings()
                )
        }

        val loader = binding.header.progressBar

        // The callback stores the subscription id from the result. A missing data or subId becomes
        // "", which keeps Renewal on the checkout route.
        SubscriptionChecker.checkActiveSub(
            ourProductModel,
            mContext as Activity,
            animatorSet,
            loader
        ) {
            activeSubId = it.data?.subId ?: ""
        }

        // This runs after the default-mode block above, so label7 and label10 end up visible here
        // even in default mode, while the other hides from that block still apply. The plan details
        // fill the Renewal bundle; where Renewal shows, the recharge plan loads too and both write
        // planId.
        if (database?.isSynced() == true || database?.isDefault() == true) {
            // Plan details load in both branches, because the Renewal bundle needs city, model,
            // plan name, amount and duration.
            observeUserPlanDetails()

            binding.list.visibility = View.GONE
            binding.label3.visibility = View.GONE
            binding.label7.visibility = View.VISIBLE
            binding.label10.visibility = View.VISIBLE
            binding.label5.visibility = View.GONE
            binding.label11.visibility = View.GONE
            binding.subtitle.visibility = View.GONE
            binding.label6.visibility = View.GONE
            binding.badge.visibility = View.GONE
        } else {
            // Outside synced/default mode the recharge plan also loads. It may hide Renewal and
            // fills planId, finalPrice and pricePerMonth.
            observeUserPlanDetails()
            observeDorlaZo()
        }

        // observeProfile and observeProductOrder each restart the header animation and show the
        // loader as soon as they are called.
        setAppVersion()
        observeProfile()
        observeProductOrder()
    }

    /**
     * Reads this app's own package info with flags 0. The version comes from versionName, and a
     * null value appears in the text as "null". For example, "2.3" gives "App Ver. 2.3 v".
     */
    private fun setAppVersion() {
        val pInfo = mContext?.packageManager?.getPackageInfo(
            requireContext().packageName,
            0
        )
        val version = pInfo?.versionName
        binding.title.text = "App Ver. $version v"
    }

    /**
     * Lays the ordered products out horizontally and makes the list visible. The adapter gets the
     * context, the list, the repository and the secret as a string. Kotlin's toString on a null
     * value yields the text "null".
     */
    private fun setupDemoList(dList: ArrayList<ListDataOrderConfirm>) {
        binding.list.layoutManager = LinearLayoutManager(
            mContext, LinearLayoutManager.HORIZONTAL, false
        )

        val listAdapter = ConfirmProductAdapter(
            mContext,
            dList,
            database,
            database?.getSecret().toString()
        )

        binding.list.adapter = listAdapter
        binding.list.visibility = View.VISIBLE

        // Adds space between items: every item except the first gets a left inset of size_xs, and
        // the last item's right inset is set to 0. With three items, position 0 gets no inset,
        // while positions 1 and 2 get the left gap.
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val left = parent.getChildAdapterPosition(view)
                val lastItemIndex = state.itemCount

                // NO_POSITION is returned for a view that has no adapter position, for example one
                // being removed, so its offsets stay at zero.
                if (left == RecyclerView.NO_POSITION) {
                    // skip
                } else {
                    if (left > 0) {
                        outRect.left = resources.getDimensionPixelSize(R.dimen.size_xs)
                    }

                    if (left == lastItemIndex - 1) {
                        outRect.right = 0
                    }
                }
            }
        })
    }

    /**
     * Shows the loader, asks for the order confirmation, then observes the shared loading state. A
     * null content is ignored, so the loader keeps its current state.
     */
    private fun observeProductOrder() {
        animatorSet.start()
        binding.header.progressBar.isVisible = true

        ourProductModel.fetchOrderConfirm()
        ourProductModel.loadingState.observe(viewLifecycleOwner, Observer {
            val result = it.content
            if (result != null) {
                if (result is ApiResult.Success) {
                    animatorSet.cancel()
                    binding.header.progressBar.isVisible = false

                    val response = result.data

                    if (response != null) {
                        // The list is filled and shown only for statusCode 200. Any other code
                        // leaves it as it was, which is GONE after the synced/default branch.
                        if (response.statusCode == 200) {
                            setupDemoList(response.data.demoList)
                        }
                    }
                } else if (result is ApiResult.Error) {
                    animatorSet.cancel()
                    binding.header.progressBar.isVisible = false

                    result.message?.let { mgs ->
                        Toast.makeText(mContext, mgs, Toast.LENGTH_SHORT).show()
                    }
                } else if (result is ApiResult.Empty) {
                    // An Empty result restarts the shared animation, even if another loader has
                    // already stopped it.
                    animatorSet.start()
                    binding.header.progressBar.isVisible = true
                }
            }
        })
    }

    /**
     * Requests the recharge plan and observes it. A success with a true status writes planId,
     * finalPrice and pricePerMonth, which the Renewal bundle reads later.
     */
    private fun observeDorlaZo() {
        rechargeViewModel.loadRecharge()
        rechargeViewModel.recharge.observe(viewLifecycleOwner, Observer {
            val result = it.content

            if (result != null) {
                if (result is ApiResult.Success) {
                    animatorSet.cancel()
                    binding.header.progressBar.isVisible = false

                    val bleOne = result.data

                    if (bleOne?.status == true) {
                        // Calling toString on a null planId gives "null". Whichever of this
                        // observer and observeUserPlanDetails runs last decides the planId that
                        // Renewal sends.
                        planId = bleOne.data?.currentplans?.planId.toString()
                        finalPrice = bleOne.data?.currentplans?.price?.firstOrNull()?.price ?: "0"
                        pricePerMonth =
                            bleOne.data?.currentplans?.price?.firstOrNull()?.pricePerMonth ?: "0"

                        // Hide Renewal for plan 52
                        if (planId == "52") {
                            binding.label11.visibility = View.GONE
                        }
                    } else {
                        // A 401 status logs the user out through AppHelper. Any other false status
                        // shows the server message, which may be null.
                        if (bleOne?.statusCode == 401) {
                            AppHelper.logoutUser(
                                mContext as Activity,
                                mContext as Activity
                            )
                        } else {
                            Toast.makeText(
                                mContext,
                                bleOne?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else if (result is ApiResult.Error) {
                    animatorSet.cancel()
                    binding.header.progressBar.isVisible = false

                    result.message?.let { mgs ->
                        Toast.makeText(mContext, mgs, Toast.LENGTH_SHORT).show()
                    }
                } else if (result is ApiResult.Empty) {
                    animatorSet.start()
                    binding.header.progressBar.isVisible = true
                }
            }
        })
    }

    /**
     * Requests plan details for userId and observes the result. On statusCode 200 it fills every
     * plan field used by the Renewal bundle except finalPrice and pricePerMonth.
     */
    private fun observeUserPlanDetails() {
        val request = UserPlanDetailsRequest(userId)
        userPlanDetailViewModel.loadPlanDetails(request)
        userPlanDetailViewModel.state.observe(viewLifecycleOwner, Observer {
            val result = it.content

            if (result != null) {
                if (result is ApiResult.Success) {
                    animatorSet.cancel()
                    binding.header.progressBar.isVisible = false

                    val response = result.data

                    if (response != null) {
                        when (response.statusCode) {
                            200 -> {
                                // Missing text fields fall back to "N/A", and so does planId,
                                // while planAmount falls back to "0" so it can still be parsed as
                                // a Double.
                                city = response.data?.userCity ?: "N/A"
                                planName = response.data?.planDetail?.planName ?: "N/A"
                                modelName = response.data?.planDetail?.model ?: "N/A"
                                planId = response.data?.planDetail?.planId ?: "N/A"
                                planAmount = response.data?.planDetail?.planAmount ?: "0"
                                // Calling toString on a null duration gives "null".
                                // planDurationNum keeps the raw number, while planDuration is
                                // turned into a label below.
                                planDurationNum = response.data?.planDetail?.duration.toString()

                                planDuration = response.data?.planDetail?.duration.toString()

                                // A duration of 1 becomes "28 days", and any other value gets "
                                // Months" appended. For example, "6" becomes "6 Months", and a
                                // null duration becomes "null Months".
                                planDuration = if (planDuration == "1") {
                                    "28 days"
                                } else {
                                    "$planDuration Months"
                                }
                            }

                            401 -> {
                                AppHelper.logoutUser(
                                    mContext as Activity,
                                    mContext as Activity
                                )
                            }

                            500 -> {
                                // Server error: no message shown
                            }

                            else -> {
                                // Any status other than 200, 401 or 500 shows the response message
                                // as a toast.
                                Toast.makeText(
                                    mContext,
                                    response.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else if (result is ApiResult.Error) {
                    animatorSet.cancel()
                    binding.header.progressBar.isVisible = false

                    result.message?.let { mgs ->
                        Toast.makeText(mContext, mgs, Toast.LENGTH_SHORT).show()
                    }
                } else if (result is ApiResult.Empty) {
                    animatorSet.start()
                    binding.header.progressBar.isVisible = true
                }
            }
        })
    }

    /**
     * Loads the profile for the stored device address, then fills the name, phone and avatar. A
     * missing name or phone shows "N/A".
     */
    @SuppressLint("SetTextI18n")
    private fun observeProfile() {
        animatorSet.start()
        binding.header.progressBar.isVisible = true

        val request = ProfileRequest(AppHelper.deviceAddress)
        profileViewModel.fetchProfile(request)
        profileViewModel.profile.observe(viewLifecycleOwner, Observer {
            val result = it.content
            if (result != null) {
                if (result is ApiResult.Success) {
                    animatorSet.cancel()
                    binding.header.progressBar.isVisible = false

                    val response = result.data

                    if (response != null) {
                        if (response.status) {
                            binding.label8.text = response.data?.userProfile?.name ?: "N/A"
                            binding.label9.text = response.data?.userProfile?.phoneNumber ?: "N/A"

                            // The leadId from the profile is stored through setPassword, which
                            // happens on every successful load with a true status.
                            database?.setPassword(response.data?.userProfile?.leadId)

                            val imageUrl = response.data?.userProfile?.profileUrl

                            // The avatar is loaded only for a non-blank URL, so otherwise it keeps
                            // its layout image. When the load fails, Glide shows the avatar_3d
                            // drawable instead.
                            if (!imageUrl.isNullOrBlank()) {
                                try {
                                    Glide
                                        .with(mContext!!)
                                        .load(imageUrl)
                                        .error(
                                            AppCompatResources.getDrawable(
                                                mContext!!,
                                                R.drawable.avatar_3d
                                            )
                                        )
                                        .into(binding.avatar)
                                } catch (e: Exception) {
                                    // An exception thrown while setting up the image request is
                                    // printed and ignored, so the rest of the profile stays
                                    // filled.
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                } else if (result is ApiResult.Error) {
                    animatorSet.cancel()
                    binding.header.progressBar.isVisible = false

                    result.message?.let { mgs ->
                        Toast.makeText(mContext, mgs, Toast.LENGTH_SHORT).show()
                    }
                } else if (result is ApiResult.Empty) {
                    animatorSet.start()
                    binding.header.progressBar.isVisible = true
                }
            }
        })
    }

    /**
     * Observers left from an earlier tap are removed before a new logout starts, so each confirmed
     * tap has a single observer handling the result.
     */
    private fun logoutUserSession() {
        logoutViewModel.state.removeObservers(viewLifecycleOwner)
        logoutViewModel.startLogOut()
        logoutViewModel.state.observe(viewLifecycleOwner, Observer {
            val result = it.content
            if (result != null) {
                if (result is ApiResult.Success) {
                    // The overlay opened by the Empty state below is hidden on both Success and
                    // Error.
                    progressDialog.hide()

                    val response = result.data

                    if (response != null) {
                        // The analytics user is logged out for any non-null response, before the
                        // status code is checked, including the 500 and other failures.
                        MoECoreHelper.logoutUser(mContext as Activity)

                        when (response.statusCode) {
                            // On 200, the BLE service is stopped first, and the host must be a
                            // DashboardActivity when it is running. Next, the stored device name,
                            // address and user id are cleared, the logout is reported and the
                            // repository is wiped. Finally the user is logged out.
                            200 -> {
                                // Stop Service
                                if (BleForegroundService.isRunning()) {
                                    (mContext as DashboardActivity).stopBleService()
                                }

                                // The device and user fields kept in memory are blanked before the
                                // final logout call.
                                AppHelper.deviceName = ""
                                AppHelper.deviceAddress = ""
                                AppHelper.userId = ""

                                // This report reads the registration and region values from the
                                // database, so it must run before clearAll erases them.
                                AnalyticsTracker(mContext as Activity).trackLogout(
                                    database?.isRegistered(),
                                    database?.getRegionCode(),
                                    database?.getRegion()
                                )

                                database?.clearAll()

                                AppHelper.logoutUser(
                                    mContext as Activity,
                                    mContext as Activity
                                )
                            }

                            // A 500 status and any other non-200 status both show the server
                            // message and leave the user logged in locally.
                            500 -> {
                                Toast.makeText(
                                    mContext,
                                    response.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            else -> {
                                Toast.makeText(
                                    mContext,
                                    response.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else if (result is ApiResult.Error) {
                    progressDialog.hide()

                    result.message?.let { mgs ->
                        Toast.makeText(mContext, mgs, Toast.LENGTH_SHORT).show()
                    }
                } else if (result is ApiResult.Empty) {
                    // The "Please Wait..." overlay stays up until a Success or Error result hides
                    // it.
                    progressDialog.showMessage("Please Wait...")
                }
            }
        })
    }
}
