/*
 * Shows the user's water plan screen by loading plan details, device info, filter health and, for
 * some accounts, recharge pricing, each through its own view model. onCreateView builds the view
 * models, and onViewCreated starts each request and registers its LiveData observer. Results can
 * arrive in any order and write into shared fields such as planId, amount, quotas and prices,
 * which the navigation bundles and the quota bottom sheet read later. All four observers share one
 * loader animation, and a separate coroutine follows the activity's BLE state flow to swap the
 * connectivity icons.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valnoria.safedrink.activity.DashboardActivity
import com.valnoria.safedrink.common.CircularLiterProgressBar
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.dashboard.DataGetDevicesByUserRes
import com.valnoria.safedrink.model.dashboard.GetDevicesByUserRes
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsRequest
import com.valnoria.safedrink.model.userSmartFeature.UserSmartFeatureRequest
import databinding.FragmentMyPlanBinding
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerTransformation
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.AppHelper
import app.network.BannerAdapter
import profile.DashboardRepository
import viewmodel.RechargeViewModel
import repository.AppRepository
import app.res.AnimatorIds
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StyleIds
import app.res.ViewIds
import app.viewmodel.AccountViewModel
import app.viewmodel.DashboardViewModel4
import app.viewmodel.SmartFeatureViewModel
import app.viewmodel.UserPlanViewModel

class FragmentMyPlan : Fragment(), CoroutineScope {

    /**
     * Created on first access from the context captured in onAttach; if that first access happened
     * while the context was still null, lazy would cache the null and every later ?. call on it
     * would be skipped. onViewCreated is the first reader, and it runs after attach.
     */
    private val databaseHelper by lazy { getActivityContext()?.let { SettingsRepository(it) } }

    /**
     * Activity-scoped, so the banner list it exposes is shared with the host activity, unlike the
     * fragment-scoped view models built in onCreateView.
     */
    private val planViewModel: BannerAdapter by activityViewModels<BannerAdapter>()

    /**
     * Created anew in onCreateView and cancelled in onDestroyView, so the fragment's own coroutine
     * scope lives only as long as its view; reading coroutineContext before onCreateView would
     * throw because the lateinit is still unset.
     */
    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = (job + Dispatchers.Main)

    private lateinit var binding: FragmentMyPlanBinding

    private lateinit var dashboardViewModel4: DashboardViewModel4
    private lateinit var userPlanDetailViewModel: UserPlanViewModel
    private lateinit var userSmartFeatureViewModel: SmartFeatureViewModel
    private lateinit var rechargeViewModel: RechargeViewModel
    private lateinit var dashboardViewModel: AccountViewModel
    private lateinit var deviceList: DataGetDevicesByUserRes
    /**
     * Holds the context passed to onAttach and shadows Fragment.getContext inside this class;
     * several handlers cast it to Activity, which requires the host context to be an Activity.
     */
    private var context : Context? = null
    private lateinit var animatorSet: AnimatorSet
    private var loaded  = false
    /**
     * Filled from the settings repository in onViewCreated and sent in the plan-details and
     * smart-feature requests.
     */
    private var userId: String? = ""
    private var modelName = ""
    /**
     * amount, duration, durationNum, planName, city and modelName come from the plan-details
     * response. planId is written by both the plan-details and recharge responses, so whichever
     * arrives last wins. These strings feed the navigation bundles.
     */
    private var amount = ""
    private var duration = ""
    private var durationNum = ""
    private var planId = ""
    private var planName = ""
    private var city = ""
    private var pricePerMonth = "0"
    private var finalPrice = "0"
    private var rollover : String? = ""
    /**
     * Quota figures in litres from the plan-details response; they stay 0 until it arrives and are
     * read by showQuotaDialog and onSettingsClick.
     */
    private var remainingLitres = 0
    private var currentQuota = 0
    private var currentQuotaRemaining = 0


    fun getActivityContext():Context? {
        return  context
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * Each view model comes from ViewModelProvider with this fragment as owner, so the instances
     * survive configuration changes but are not shared with other screens. Four of them share one
     * DashboardRepository instance; the recharge model gets its own AppRepository.
     */
    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?): View {
        job = Job()

        binding = FragmentMyPlanBinding.inflate(inflater, container, false)
        val repository = DashboardRepository()
        // The cast needs onAttach to have stored an Activity context; a null or non-Activity
        // context throws here.
        val application = (context as Activity).application
        val factory4 = UserPlanViewModel.Factory(application, repository)
        userPlanDetailViewModel = ViewModelProvider(this, factory4).get(UserPlanViewModel::class.java)
        val factory2 = AccountViewModel.ViewModelFactory(application, repository)
        dashboardViewModel = ViewModelProvider(this, factory2).get(AccountViewModel::class.java)
        val factory3 = DashboardViewModel4.DashboardViewModelFactory( application, repository)
        dashboardViewModel4 = ViewModelProvider(this, factory3).get(DashboardViewModel4::class.java)
        val factory5 = SmartFeatureViewModel.Factory(application, repository)
        userSmartFeatureViewModel = ViewModelProvider(this, factory5).get(SmartFeatureViewModel::class.java)
        val repository6 = AppRepository()
        val factory6 = RechargeViewModel.ViewModelFactory(application, repository6)
        rechargeViewModel = ViewModelProvider(this, factory6).get(RechargeViewModel::class.java)

        return  binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the job stops any coroutine launched in this fragment's own scope; an
        // exception here is only logged.
        try {
            job.cancel()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loaded = false
        // userId must be set before the two fetch calls below, because both put it into their
        // request objects.
        userId = databaseHelper?.isRegistered()
        // Each call starts a request and observes on viewLifecycleOwner. LiveData delivers only
        // once that owner is at least STARTED, which is after animatorSet is assigned below, so
        // the observers can use the animator.
        fetchPlanDetails()
        observeDashboard()
        fetchSmartFeatures()
        animatorSet = AnimatorInflater.loadAnimator(context, AnimatorIds.loader) as AnimatorSet
        animatorSet.setTarget(binding.loaderLayout.loaderView)
        binding.planButton.setOnClickListener(::onPlanClick)

        binding.renewButton.setOnClickListener(::onRechargeClick)
        binding.backButton.setOnClickListener(::onBackClick)
        binding.settingsButton.setOnClickListener(::onSettingsClick)
        binding.homeButton.setOnClickListener(::onHomeClick)
        binding.infoButton.setOnClickListener(::onInfoClick)
        // Accounts flagged isSynced or isDefault hide the recharge card and never start the
        // recharge request. In that case finalPrice and pricePerMonth keep their "0" defaults and
        // planId comes only from plan details. INVISIBLE keeps the card's layout space.
        if(databaseHelper?.isSynced == true || databaseHelper?.isDefault == true){
            binding.rechargeCard.visibility = View.INVISIBLE
            binding.rechargeLabel.visibility = View.INVISIBLE
        }else{
            binding.rechargeCard.visibility = View.VISIBLE
            binding.rechargeLabel.visibility = View.VISIBLE
            observeRecharge()
        }

        // Each emission picks the first banner whose screen is "myplan"; a missing entry or blank
        // URL hides the image. The click listener is attached on every emission, whether or not
        // the banner is visible.
        planViewModel.banners.observe(viewLifecycleOwner) { list ->
            // Only the banner meant for this screen is shown
            val item = list?.firstOrNull { it?.screen == "myplan" }
            val bannerImageUrl = item?.bannerImageUrl
            if (!bannerImageUrl.isNullOrBlank()) {
                binding.bannerImage.visibility = View.VISIBLE
                Glide
                    .with(requireContext())
                    .load(item?.bannerImageUrl)
                    .placeholder(DrawableRes.bannerPlaceholder)
                    .into(binding.bannerImage)
            } else {
                binding.bannerImage.visibility = View.GONE
            }
            binding.bannerImage.setOnClickListener(::onBannerClick)
        }

        // Collection runs inside repeatOnLifecycle on the fragment's lifecycle, so it stops when
        // the fragment drops below STARTED and restarts on return; the outer launch in the view's
        // scope ends with the view. The host must be a DashboardActivity or the cast throws.
        viewLifecycleOwner.lifecycleScope.launch {
            this@FragmentMyPlan.repeatOnLifecycle(Lifecycle.State.STARTED) {
                (activity as DashboardActivity).getBleStateFlow().collect {
                    // WiFi counts as connected when the stored displayName, trimmed and
                    // lowercased, equals "wifi"; for example " WiFi " matches. It is read again on
                    // each BLE emission rather than observed.
                    updateSourceIcons(it, databaseHelper?.displayName?.trim()?.lowercase() == "wifi")
                }
            }
        }

    }

    private fun onBannerClick(it: View) {
        findNavController().navigate(ViewIds.bannerDestination)
    }

    private fun onPlanClick(it: View) {
        findNavController().navigate(ViewIds.planDestination)
    }

    private fun onRechargeClick(it: View) {
        val bundle = Bundle().apply {
            putDouble("amount", amount.toDouble())
            putString("business_type", "WAAS")
            putString("serial_no", "")
            putString("planDuration", duration)
            putString("planDurationNum", durationNum)
            putString("planId", planId)
            putString("planName", planName)
            putString("city", city)
            putString("modelName", modelName)
            putDouble("finalPrice", finalPrice.toDouble())
            putDouble("pricePerMonth", pricePerMonth.toDouble())
            putBoolean(
                "autoPayCheck",
                false
            )
            putBoolean("dataSet", false)
        }
        findNavController().navigate(ViewIds.rechargeDestination, bundle)
    }

    private fun onBackClick(it: View) {
        findNavController().navigateUp()
    }
    /**
     * Quota figures are passed as strings under WaterLimit and RemainingWater, and they are 0
     * until plan details load.
     */
    private fun onSettingsClick(it: View) {
        val bundle = Bundle().apply {
            putString("city",city)
            putString("modelName", modelName)
            putString("WaterLimit", currentQuota.toString())
            putString("RemainingWater", currentQuotaRemaining.toString())
        }
        findNavController().navigate(ViewIds.settingsDestination, bundle)
    }
    private fun onHomeClick(it: View) {
        // Navigates only while the controller is still on this screen, so a second tap after
        // navigation has already left it does nothing.
        if (findNavController().currentDestination?.id == ViewIds.myPlanDestination) {
            findNavController().navigate(ViewIds.homeDestination)
        }
    }
    private fun onInfoClick(it: View) {

        showQuotaDialog()
    }

    /**
     * Stores the device payload in deviceList, loads its product image with rounded corners,
     * copies selected device fields into the settings repository and shows the last sync date.
     */
    private fun bindDevice(data: GetDevicesByUserRes) {
        deviceList = data.data
        // Any exception thrown while starting the Glide load falls back to the placeholder; an
        // empty or null URL skips loading and leaves the view as it was.
        try {
            if (!data.data.productImage.isNullOrEmpty()) {
                Glide
                    .with(context!!)
                    .load(data.data.productImage)
                    .transform(CornerTransformation(20))
                    .placeholder(DrawableRes.productPlaceholder)
                    .into(binding.productImage)
            }
        } catch (e: Exception) {
            binding.productImage.setImageResource(DrawableRes.productPlaceholder)
        }
        // Each field is written only when non-empty, so an empty value in a later response keeps
        // the stored one. serialNo goes to customerId, imeiNo to language and connectivity to
        // statusMessage.
        if (deviceList.serialNo?.isNotEmpty() == true) {
            databaseHelper?.customerId = deviceList.serialNo
        }
        if (deviceList.imeiNo?.isNotEmpty() == true) {
            databaseHelper?.language = deviceList.imeiNo
        }
        if (deviceList.connectivity?.isNotEmpty() == true) {
            databaseHelper?.statusMessage = deviceList.connectivity
        }
        binding.lastSyncText.text = deviceList.lastSyncDate

    }


    /**
     * Builds the quota bottom sheet from the current field values. setCancelable(false) blocks
     * back presses and outside taps, so only the close icon dismisses it.
     */
    private fun showQuotaDialog(){
        val dialog = BottomSheetDialog(requireActivity(), StyleIds.bottomSheetDialog)
        dialog.requestWindowFeature(1)
        dialog.setContentView(LayoutIds.quotaDialog)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        // Each view is looked up as nullable, so an id missing from the layout just skips that
        // update.
        val closeIcon : ImageView? = dialog.findViewById(ViewIds.closeIcon)
        val remainingWater : TextView? = dialog.findViewById(ViewIds.remainingWater)
        val outOf : TextView? = dialog.findViewById(ViewIds.outOf)
        val currentQuotaTxt : TextView? = dialog.findViewById(ViewIds.currentQuota)
        val rolloverTxt : TextView? = dialog.findViewById(ViewIds.rollover)
        val progress : CircularLiterProgressBar? = dialog.findViewById(ViewIds.progress)

        // Progress is remaining litres over quota plus rollover: with currentQuota 100, rollover
        // "20" and remainingLitres 60, totalQty is 120 and progress is 50. A null or non-numeric
        // rollover counts as 0, and a zero total shows 100 instead of dividing by zero.
        val rollOverQty = rollover?.toIntOrNull() ?: 0
        val totalQty = (currentQuota + rollOverQty)
        val currentRemaining  = remainingLitres
        val progressPercentage = if(totalQty !=0) (currentRemaining.toFloat() / totalQty.toFloat()) * 100 else 100f
        progress?.setProgress(progressPercentage)
        // outOf shows the remaining part of the current quota, while currentQuotaTxt shows the
        // full quota after "out of".
        outOf?.text = currentQuotaRemaining.toString() + " ltrs"
        currentQuotaTxt?.text = "out of $currentQuota"
        rolloverTxt?.text = if(rollover.isNullOrBlank()) "0 ltrs" else "$rollover ltrs"
        remainingWater?.text = remainingLitres.toString()+"\n ltrs"
        // Plan ids in this set replace every figure with "Unlimited" text and full progress;
        // fetchPlanDetails checks the same set.
        val unlimitedPlanIds = setOf("84","85","86","87")
        if(unlimitedPlanIds.contains(planId)){
            remainingWater?.text = "Unlimited ltrs"
            outOf?.text = "Unlimited ltrs"
            remainingWater?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            currentQuotaTxt?.text = ""
            progress?.setProgress(100f)

        }
        closeIcon?.setOnClickListener{
            dismissDialog(dialog,it)
        }
        dialog.show()
    }

    private fun dismissDialog(dialog : BottomSheetDialog,it: View) {
        dialog.dismiss()
    }

    /**
     * loadDevices is called before observing, and LiveData also hands a new observer its latest
     * value once the view is started.
     */
    private fun observeDashboard() {
        dashboardViewModel.loadDevices()
        dashboardViewModel.devices.observe(viewLifecycleOwner) { qEvent ->
            when (val q = qEvent.content) {
                is ApiResult.Success -> {
                    // The loader is shared by all four observers, so the first Success or Error
                    // from any of them cancels the animation and hides the loader view.
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    val data = q.data
                    // A null payload only hides the loader. Status 200 binds the device, 401 logs
                    // the user out, and any other code shows the server message.
                    if (data != null) {
                        if (data.statusCode == 200) {
                            bindDevice(data)
                        } else if (data.statusCode == 401) {
                            AppHelper.logoutUser(context as Activity, context as Activity)
                        } else {
                            Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    val errorMsg = q.message
                    errorMsg?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    // Empty is treated as a request in progress, so it restarts the loader
                    // animation and shows the loader view.
                    animatorSet.start()
                    binding.loaderLayout.loaderView.visibility = View.VISIBLE
                }

                null -> {}

                is ApiResult.Loading -> {}

            }
        }
    }

    /**
     * Runs only for accounts that show the recharge card. Success keys on the boolean status
     * rather than statusCode, and 401 is checked only when status is not true.
     */
    private fun observeRecharge() {
        rechargeViewModel.loadRecharge()
        rechargeViewModel.recharge.observe(viewLifecycleOwner) { qEvent ->
            when (val q = qEvent.content) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    val data = q.data
                    if (data?.status == true) {
                        // Overwrites the planId set by fetchPlanDetails when this response arrives
                        // later, and the recharge bundle then carries this value.
                        planId  = data.data?.currentplans?.planId.toString()
                        // Only the first price entry is used. An empty price list falls back to
                        // "0".
                        finalPrice = data.data?.currentplans?.price?.firstOrNull()?.price ?: "0"
                        pricePerMonth = data.data?.currentplans?.price?.firstOrNull()?.pricePerMonth ?: "0"

                    } else if (data?.statusCode == 401) {
                        AppHelper.logoutUser(context as Activity, context as Activity)
                    } else {
                        Toast.makeText(
                            context,
                            data?.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    val errorMsg = q.message
                    errorMsg?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.loaderLayout.loaderView.visibility = View.VISIBLE
                }

                null ->{}

                is ApiResult.Loading -> {}
            }
        }
    }




    /**
     * Sends the plan-details request for userId and, on a 200 response, fills the shared plan
     * fields and the main plan views.
     */
    private fun fetchPlanDetails(){
        userPlanDetailViewModel.loadPlanDetails(UserPlanDetailsRequest(userId))
        userPlanDetailViewModel.state.observe(viewLifecycleOwner) { qEvent ->
            when (val q = qEvent.content) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    val data = q.data
                    if (data != null) {
                        if(data.statusCode == 200){
                            city = data.data?.userCity ?: "N/A"
                            planName = data.data?.planDetail?.planName ?: "N/A"
                            modelName = data.data?.planDetail?.model ?: "N/A"
                            planId = data.data?.planDetail?.planId ?: "N/A"
                            amount = data.data?.planDetail?.planAmount ?: "0"
                            rollover = data.data?.planDetail?.rollover
                            remainingLitres = data.data?.planDetail?.remainingLitrevalue ?: 0
                            currentQuota =  data.data?.planDetail?.currentQuota ?: 0
                            currentQuotaRemaining =  data.data?.planDetail?.currentQuotaRemaining ?: 0


                            // Set before the unlimited check below, which can replace it with
                            // "100%".
                            binding.remainingLitresText.text = "${remainingLitres}"
                            binding.planNameText.text = data.data?.planDetail?.planName ?: "N/A"
                            binding.modelNameText.text = modelName
                            binding.planAmountText.text =
                                "\u20B9${data.data?.planDetail?.planAmount ?: "N/A"}" + "/mo"
                            binding.planAmountText.text = "\u20B9${data.data?.planDetail?.planAmount ?: "N/A"}" + "/mo"
                                // The expiry date arrives as dd/MM/yyyy and is shown as dd MMM
                                // yyyy with a short month name. A missing date shows "N/A", and a
                                // parse failure is logged and leaves the previous text.
                                try {
                                    val nextInputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                                    val nextDate = data.data?.planDetail?.planExpiryDate?.let {
                                        nextInputFormat.parse(it)
                                    }

                                    val nextOutputFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                                    binding.expiryDateText.setText(nextDate?.let { nextOutputFormat.format(it) } ?: "N/A")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            // Renewal button visibility follows isPlanRenewable, and null counts
                            // as not renewable.
                            if(data.data?.planDetail?.isPlanRenewable == true){
                                binding.renewButton.visibility = View.VISIBLE
                            }else{
                                binding.renewButton.visibility = View.GONE
                            }
                            // This try also wraps the duration, unlimited-plan and premium steps,
                            // so a start-date parse failure skips all of them and leaves duration
                            // at its earlier value.
                            try {
                                val nextInputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                                val nextDate = data.data?.planDetail?.plantStart?.let {
                                    nextInputFormat.parse(it)
                                }
                                val nextOutputFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                                binding.startDateText.text = nextDate?.let { nextOutputFormat.format(it) } ?: "N/A"
                                // durationNum keeps the raw value for the recharge bundle, while
                                // duration becomes display text: "1" gives "28 days" and "6" gives
                                // "6 Months".
                                durationNum = data.data?.planDetail?.duration.toString()
                                duration = data.data?.planDetail?.duration.toString()
                                if(duration == "1"){
                                    duration = "28 days"
                                }else{
                                    duration = "$duration Months"
                                }
                                val unlimitedPlanIds = setOf("84","85","86","87")
                                // Unlimited plans replace the litres text with "100%" and fill the
                                // water progress bar.
                                if(data.data?.planDetail?.planId in unlimitedPlanIds){
                                    binding.litresLeftText.text = "Unlimited ltrs left"
                                    binding.remainingLitresText.text = "100%"
                                    binding.waterProgress.setProgress(100f)
                                }
                                // Premium accounts lose the settings button.
                                if(databaseHelper?.isPremium == true){
                                    binding.settingsButton.visibility = View.GONE
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (data.statusCode == 401) {
                            AppHelper.logoutUser(context as Activity, context as Activity)
                        } else if (data.statusCode != 500) {
                            // A 500 status passes silently, and only other non-200, non-401 codes
                            // show the server message.
                            Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    val errorMsg = q.message
                    errorMsg?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.loaderLayout.loaderView.visibility = View.VISIBLE
                }
                null -> {}
                is ApiResult.Loading -> {}
            }
        }
    }

    /**
     * Requests smart features for userId and applies only entries titled "Filter Health" to the
     * filter status text and progress.
     */
    private fun fetchSmartFeatures(){
        val smartFeatureRequest = UserSmartFeatureRequest(userId)
        userSmartFeatureViewModel.loadSmartFeature(smartFeatureRequest)
        userSmartFeatureViewModel.state.observe(viewLifecycleOwner) { qEvent ->
            when (val q = qEvent.content) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    val data = q.data
                    if (data != null) {
                        if (data.statusCode == 200) {
                            // Iterates by index and treats a null list as empty; if several
                            // entries share the title, the last one's values remain.
                            for (i in 0 until (data.data?.smartFeature?.size ?: 0)) {
                                if (data.data!!.smartFeature!![i].title == "Filter Health") {
                                    // Any status other than exactly "Excellent", including null,
                                    // gets the alert colour.
                                    if (data.data!!.smartFeature!![i].status != "Excellent") {
                                        binding.filterStatusText.setTextColor(
                                            ContextCompat.getColor(
                                                context as Activity,
                                                ColorRes.filterAlert
                                            )
                                        )
                                    } else {
                                        binding.filterStatusText.setTextColor(
                                            ContextCompat.getColor(
                                                context as Activity,
                                                ColorRes.filterExcellent
                                            )
                                        )
                                    }
                                    binding.filterStatusText.text =
                                        data.data!!.smartFeature!![i].status ?: "N/A"
                                    binding.filterProgress.setProgress(data.data!!.smartFeature!![i].perc)
                                }
                            }
                        } else if (data.statusCode == 401) {
                            AppHelper.logoutUser(context as Activity, context as Activity)
                        } else {
                            Toast.makeText(
                                context,
                                data.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            // Non-200, non-401 responses clear the filter status text after the
                            // toast, while the progress bar keeps its previous value.
                            binding.filterStatusText.text = ""
                        }
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loaderLayout.loaderView.visibility = View.GONE
                    q.message?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.loaderLayout.loaderView.visibility = View.VISIBLE
                }

                null -> Unit

                is ApiResult.Loading -> {}
            }
        }
    }
    /**
     * Maps the two connection flags onto the Bluetooth and WiFi icons. Each of the four
     * combinations sets both icons, so no earlier icon state survives a call.
     */
    fun updateSourceIcons(isBLEConnected: Boolean, isWiFiConnected: Boolean) {
        when {
            isBLEConnected && isWiFiConnected -> {
                binding.bluetoothIcon.setImageResource(DrawableRes.bluetoothOn)
                binding.wifiIcon.setImageResource(DrawableRes.wifiOn)
            }
            isWiFiConnected -> {
                binding.wifiIcon.setImageResource(DrawableRes.wifiOn) // WiFi Connected
                binding.bluetoothIcon.setImageResource(DrawableRes.bluetoothOff) // Bluetooth disconnected
            }
            isBLEConnected -> {
                binding.bluetoothIcon.setImageResource(DrawableRes.bluetoothOn) // Bluetooth Connected
                binding.wifiIcon.setImageResource(DrawableRes.wifiOff) // WiFi disconnected
            }
            else -> {
                binding.bluetoothIcon.setImageResource(DrawableRes.bluetoothOff) // BLE disconnected
                binding.wifiIcon.setImageResource(DrawableRes.wifiOff) // WiFi disconnected
            }
        }
    }



}
