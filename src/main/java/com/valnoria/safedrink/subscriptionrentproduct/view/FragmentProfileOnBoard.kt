/*
 * Shows the signed-in user's profile screen: it builds three view models, hides the optional
 * labels, then loads one of two product feeds depending on whether the stored settings report
 * expiry, and also loads the profile and prints the app version. Every remote call follows the
 * same pattern: trigger a fetch on a view model, then observe its LiveData and map Success, Error
 * and Empty onto the shared header loader, toasts and views. Logout starts only after a bottom
 * sheet confirms it, and then clears AppHelper fields and stored settings. appContext is set in
 * onAttach, and every later step depends on it, including the Activity casts used to build the
 * factories.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import app.adapter.ConfirmProductListAdapter
import app.adapter.DemoProductAdapter
import analytics.events.AnalyticsTracker
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.valnoria.safedrink.R
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.logout.LogOutResponse
import com.valnoria.safedrink.model.profile.ProfileRequest
import com.valnoria.safedrink.model.profile.ProfileResponse
import com.valnoria.safedrink.subscriptionrentproduct.data.DemoListItem
import com.valnoria.safedrink.subscriptionrentproduct.data.ListDataOrderConfirm
import com.valnoria.safedrink.subscriptionrentproduct.data.OrderConfirmData
import com.valnoria.safedrink.subscriptionrentproduct.data.SubDataModelResponse
import com.moengage.core.MoECoreHelper
import app.ui.binding.ProfileBinding
import app.dialog.BottomSheetBuilder
import app.network.ApiResult
import app.network.AppHelper
import app.network.getContentIfNotHandled
import profile.BaseUrlRepository
import profile.ProfileObserver
import app.velrefen.viewmodel.VelreFenViewModel
import repository.RentProductRepository
import app.viewmodel.LogOutViewModel
import app.viewmodel.ProfileViewModel

class FragmentProfileOnBoard : Fragment() {

    /**
     * Only this class can assign it, in onAttach; each cast of it to Activity assumes the host is
     * an Activity.
     */
    var appContext: Context? = null
        private set

    /**
     * Lazy, so it is built on first use after onAttach; if first read while appContext is still
     * null, the cached value stays null for this fragment.
     */
    private val database: SettingsRepository? by lazy {
        appContext?.let { SettingsRepository(it) }
    }

    lateinit var binding: ProfileBinding

    /**
     * One loader animation is shared by all request flows, so a Success or Error in any flow
     * cancels it.
     */
    private lateinit var animatorSet: AnimatorSet
    private var UserID: String? = ""

    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var ourProductModel: VelreFenViewModel
    private lateinit var logoutViewModel: LogOutViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = ProfileBinding.inflate(inflater, group, false)

        val repository = ProfileObserver()
        val viewModelFactory =
            ProfileViewModel.Factory((appContext as Activity).application, repository)
        // Scoping with this ties the view model to the fragment, so it is kept across
        // configuration changes.
        profileViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ProfileViewModel::class.java)

        val baseUrlRepo = RentProductRepository()
        val velreFenVMFactory = VelreFenViewModel.ViewModelFactory(
            (appContext as Activity).application, baseUrlRepo
        )
        ourProductModel = ViewModelProvider(this, velreFenVMFactory)
            .get(VelreFenViewModel::class.java)

        return binding.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        super.onViewCreated(v, s)

        AnalyticsTracker(appContext as Activity).trackScreenView(database?.isRegistered())

        val baseUrl = BaseUrlRepository()
        val vmProduct = LogOutViewModel.Factory((appContext as Activity).application, baseUrl)
        logoutViewModel = ViewModelProvider(this, vmProduct)
            .get(LogOutViewModel::class.java)

        // Must be loaded before loadOrderConfirm and loadProfile run, because both call start() on
        // this lateinit field.
        animatorSet = AnimatorInflater.loadAnimator(appContext, R.animator.loading_animation) as AnimatorSet
        UserID = database?.isRegistered()
        animatorSet.setTarget(binding.header.loader)

        // Hides every optional label first; only the expired branch below shows label3 and label7
        // again.
        binding.badge.visibility = View.GONE
        binding.label5.visibility = View.GONE
        binding.subtitle.visibility = View.GONE
        binding.label2.visibility = View.GONE
        binding.label4.visibility = View.GONE
        binding.label10.visibility = View.GONE
        binding.label3.visibility = View.GONE
        binding.label7.visibility = View.GONE

        // A null database and a false result both take the subscription path.
        if (database?.isExpired() == true) {
            binding.label3.visibility = View.VISIBLE
            binding.label7.visibility = View.VISIBLE
            loadOrderConfirm()
        } else {
            observeSubscriptionData()
        }

        binding.label3.setOnClickListener { onRentClick(it) }
        binding.label7.setOnClickListener { onSubscribeClick(it) }
        binding.label1.setOnClickListener { onLogoutClick(it) }
        binding.label11.visibility = View.GONE
        binding.label6.setOnClickListener { onHelpClick(it) }

        // Runs in both branches, so the profile request runs alongside the product request and
        // both drive the same loader.
        loadProfile()
        showAppVersion()
    }

    private fun loadOrderConfirm() {
        animatorSet.start()
        binding.header.loader.visibility = View.VISIBLE

        ourProductModel.fetchOrderConfirm()
        // getContentIfNotHandled may return null; a null value matches none of the when branches
        // and is ignored.
        ourProductModel.loadingState.observe(viewLifecycleOwner) { e ->
            val st = e.getContentIfNotHandled<ApiResult<OrderConfirmData>?>()

            when {
                st is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.header.loader.visibility = View.GONE

                    // Only statusCode 200 fills the list; any other code shows the server message,
                    // or an empty toast when it is null.
                    if (st.data?.statusCode == 200) {
                        // Only the "refer now" entries are shown
                        val demoList = ArrayList<ListDataOrderConfirm>()
                        // The title must equal "refer now" exactly. For three entries where the
                        // 2nd and 3rd match, the adapter is set after the 2nd with one item and
                        // replaced after the 3rd with two; if none match, the list stays hidden.
                        for (i in 0..<st.data!!.data.demoList?.size!!) {
                            if (st.data!!.data.demoList[i].iconTitle == "refer now") {
                                demoList.add(st.data!!.data.demoList[i])
                                displayReferList(demoList)
                            }
                        }
                    } else {
                        Toast.makeText(appContext, st.data?.message ?: "", Toast.LENGTH_SHORT).show()
                    }
                }

                st is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.header.loader.visibility = View.GONE
                    if (st.message != null) {
                        Toast.makeText(appContext, st.message, Toast.LENGTH_SHORT).show()
                    }
                }

                // Empty is treated as still loading, so the loader is restarted.
                st is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.header.loader.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun observeSubscriptionData() {
        // Called before the observer is attached; the results come from getRentalState() below.
        ourProductModel.fetchErrorState()

        ourProductModel.getRentalState().observe(viewLifecycleOwner) { e ->
            val st = e.getContentIfNotHandled<ApiResult<SubDataModelResponse>?>()

            when {
                st is ApiResult.Success -> {
                    if (st.data?.statusCode == 200) {
                        val list = ArrayList<DemoListItem>()
                        // The size falls back to 0 when any link in the chain is null, so the loop
                        // is skipped and the list keeps its earlier state; null items are skipped
                        // but the list is still rebound.
                        for (i in 0..<(st.data?.data?.subDataList?.demoList?.size ?: 0)) {
                            val item = st.data!!.data!!.subDataList!!.demoList[i]
                            if (item != null) list.add(item)
                            displayDemoList(list)
                        }
                    }
                }

                st is ApiResult.Error -> {
                    if (st.message != null) {
                        Toast.makeText(appContext, st.message, Toast.LENGTH_SHORT).show()
                    }
                }

                // Unlike the other flows, Empty leaves the loader untouched here.
                st is ApiResult.Empty -> {}
            }
        }
    }

    private fun loadProfile() {
        animatorSet.start()
        binding.header.loader.visibility = View.VISIBLE

        // The request carries AppHelper.deviceAddress, which performLogout resets to an empty
        // string.
        val req = ProfileRequest(AppHelper.deviceAddress)
        profileViewModel.fetchProfile(req)

        profileViewModel.profile.observe(viewLifecycleOwner) { e ->
            val st = e.getContentIfNotHandled<ApiResult<ProfileResponse>?>()

            when {
                st is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.header.loader.visibility = View.GONE

                    val r = st.data
                    // A false status shows nothing and raises no toast, leaving the previous name
                    // and phone in place.
                    if (r != null && r.status) {
                        binding.label8.text = r.data?.userProfile?.name ?: "N/A"
                        binding.label9.text = r.data?.userProfile?.phoneNumber ?: "N/A"
                        // Stores the leadId through setPassword.
                        database?.setPassword(r.data?.userProfile?.leadId)

                        // Glide runs only for a non-blank URL, with user_dummy shown if the load
                        // fails; the catch also covers appContext!! throwing when the fragment is
                        // detached.
                        if (!r.data?.userProfile?.profileUrl.isNullOrBlank()) {
                            try {
                                Glide.with(appContext!!)
                                    .load(r.data?.userProfile?.profileUrl)
                                    .error(ContextCompat.getDrawable(appContext!!, R.drawable.user_dummy))
                                    .into(binding.avatar)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                st is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.header.loader.visibility = View.GONE
                    if (st.message != null) {
                        Toast.makeText(appContext, st.message, Toast.LENGTH_SHORT).show()
                    }
                }

                st is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.header.loader.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun performLogout() {
        // The observer below is added each time this runs, that is, each time the bottom sheet
        // confirms.
        logoutViewModel.startLogOut()

        logoutViewModel.state.observe(viewLifecycleOwner) { e ->
            val st = e.getContentIfNotHandled<ApiResult<LogOutResponse>?>()

            when {
                st is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.header.loader.visibility = View.GONE

                    // With no response body the flow stops here, with the loader already hidden.
                    val result = st.data ?: return@observe

                    // Runs before the status check, so it happens for every non-null response,
                    // including ones that fail.
                    MoECoreHelper.logoutUser(appContext as Activity)

                    when (result.statusCode) {
                        200 -> {
                            // In-memory AppHelper fields are cleared first, then the stored
                            // settings.
                            AppHelper.deviceName = ""
                            AppHelper.deviceAddress = ""
                            AppHelper.userId = ""

                            database?.clearAll()

                            // This reads the database after clearAll, so the values sent are the
                            // ones left after clearing.
                            AnalyticsTracker(appContext as Activity)
                                .trackLogoutEvent(database?.isRegistered(), database?.regionCode, database?.region)

                            AppHelper.logoutUser(appContext as Activity, appContext as Activity)
                        }
                        // Code 500 and every other non-200 code both show the server message.
                        500 -> Toast.makeText(appContext, result.message, Toast.LENGTH_SHORT).show()
                        else -> Toast.makeText(appContext, result.message, Toast.LENGTH_SHORT).show()
                    }
                }

                st is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.header.loader.visibility = View.GONE
                    if (st.message != null) {
                        Toast.makeText(appContext, st.message, Toast.LENGTH_SHORT).show()
                    }
                }

                st is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.header.loader.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onRentClick(view: View?) {
        // Navigates with no arguments, using the navigation options from
        // AppHelper.buildSettings(); the same pattern is used for the subscribe and help targets.
        findNavController().navigate(
            R.id.navigation_rent_product_list,
            null,
            AppHelper.buildSettings()
        )
    }

    private fun onSubscribeClick(view: View?) {
        findNavController().navigate(
            R.id.navigation_subs_thank_msg,
            null,
            AppHelper.buildSettings()
        )
    }

    private fun onLogoutClick(view: View?) {
        // The sheet's callback is the only path into performLogout.
        BottomSheetBuilder(appContext).showSheet { performLogout() }
    }

    private fun onHelpClick(view: View?) {
        findNavController().navigate(
            R.id.navigation_faq,
            null,
            AppHelper.buildSettings()
        )
    }

    private fun showAppVersion() {
        val pkgMgr: PackageManager? = appContext?.packageManager
        var pkg: PackageInfo? = null

        if (appContext != null && pkgMgr != null) {
            // Uses requireContext() inside the null check, so the call runs only while the
            // fragment is attached.
            pkg = pkgMgr.getPackageInfo(requireContext().packageName, 0)
        }
        val ver = pkg?.versionName
        // When appContext is null, ver stays null and the text reads "App Ver. null v".
        binding.appVersion.text = "App Ver. $ver v"
    }

    private fun displayDemoList(demoList: ArrayList<DemoListItem>) {
        // displayDemoList and displayReferList share binding.list, so whichever ran last decides
        // the adapter shown.
        binding.list.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        // Calling toString on the nullable secret gives the text "null" when database or secret is
        // null.
        val adapter = DemoProductAdapter(appContext, demoList, database, database?.secret.toString())
        binding.list.adapter = adapter
        binding.list.visibility = View.VISIBLE
    }

    private fun displayReferList(demoList: ArrayList<ListDataOrderConfirm>) {
        binding.list.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        val adapter = ConfirmProductListAdapter(appContext, demoList, database, database?.secret.toString())
        binding.list.adapter = adapter
        binding.list.visibility = View.VISIBLE
    }
}
