/*
 * Home screen that, once its view exists, records a screen view, builds two view models over one
 * shared DashboardRepository, and starts two loads, one for the referral code and one for plan
 * details. Each load's result is observed on the view lifecycle: Empty shows a loading overlay,
 * Error hides it and toasts, and Success branches on the response statusCode to fill views, clear
 * them or log out. The share button sends the stored updatedAt value as plain text through a
 * chooser, then calls ShareHelper. The repeated casts of mContext to Activity need the host
 * context to be an Activity.
 */
package com.valnoria.safedrink.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import analytics.events.AnalyticsTracker
import analytics.events.ShareHelper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.dialog.LoadingOverlay
import app.network.ApiResult
import app.network.AppHelper
import app.res.StringRes
import app.ui.binding.FragmentHomeBinding
import app.viewmodel.DashboardViewModel4
import app.viewmodel.UserPlanViewModel
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.referralCode.UserReferralCodeResponse
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsRequest
import com.valnoria.safedrink.model.userPlanDetails.UserPlanDetailsResponse
import profile.DashboardRepository

class HomeFragment : Fragment() {

    lateinit var binding: FragmentHomeBinding
    /**
     * Set in onAttach and read by both lazy properties, so neither may be touched before the
     * fragment is attached.
     */
    var mContext: Context? = null
        private set
    private lateinit var userReferralCodeViewModel: DashboardViewModel4
    private lateinit var userPlanDetailViewModel: UserPlanViewModel
    private var userId: String? = ""
    private var referralCode = ""
    private var offerAmount = ""
    private val progressDialog by lazy {
        // The Activity cast runs on first use, which happens inside an observer callback, not at
        // construction.
        LoadingOverlay(mContext as Activity)
    }

    /**
     * Would stay null if first read before attach; its first read is in onViewCreated, after
     * onAttach has set mContext.
     */
    private val databaseHelper by lazy { mContext?.let { SettingsRepository(it) } }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same isRegistered value becomes userId two lines below.
        AnalyticsTracker(mContext as Activity).trackScreenView(databaseHelper?.isRegistered)
        initViewModels()
        // Must be set before fetchPlanDetails runs, because that method copies userId into its
        // request.
        userId = databaseHelper?.isRegistered
        binding.trackNowButton.setOnClickListener {
            onTrackNowClick(it)
        }
        binding.shareButton.setOnClickListener {
            onShareClick(it)
        }

        // Each fetch starts its load before attaching its observer; LiveData hands a new observer
        // the latest value, so an early result is still delivered.
        fetchReferralCode()
        fetchPlanDetails()
    }

    private fun initViewModels() {
        // One repository instance backs both view models.
        val dashboardRepository = DashboardRepository()

        // Scoped to the fragment, so these view models outlive a recreated view, while the
        // observers are re-added on each onViewCreated.
        userReferralCodeViewModel = ViewModelProvider(
            this,
            DashboardViewModel4.DashboardViewModelFactory(
                (mContext as Activity).application,
                dashboardRepository
            )
        )[DashboardViewModel4::class.java]

        userPlanDetailViewModel = ViewModelProvider(
            this, UserPlanViewModel.Factory(
                (mContext as Activity).application,
                dashboardRepository
            )
        )[UserPlanViewModel::class.java]
    }

    private fun fetchPlanDetails() {
        val params = UserPlanDetailsRequest(userId)
        userPlanDetailViewModel.loadPlanDetails(params)

        userPlanDetailViewModel.state.observe(viewLifecycleOwner, Observer {
            val apiResult = it.content
            // A null content ends the callback without touching the overlay or views.
            if (apiResult == null) return@Observer

            if (apiResult is ApiResult.Error) {
                progressDialog.hide()
                // An Error without a message hides the overlay but leaves the plan views as they
                // were.
                apiResult.message?.let { message ->
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
                        .show()
                    clearPlanViews()
                }
            } else if (apiResult is ApiResult.Empty) {
                progressDialog.showMessage("Please Wait...")
            } else if (apiResult is ApiResult.Success<*>) {
                // The overlay is hidden only inside this block, so it runs only when data is
                // non-null.
                apiResult.data?.let { data ->
                    data as UserPlanDetailsResponse
                    progressDialog.hide()
                    when (data.statusCode) {
                        200 -> {

                            binding.planName.text = data.data?.planDetail?.planName ?: "N/A"
                            binding.model.text = data.data?.planDetail?.model ?: "N/A"
                            // A waterLimit of "500" shows "500/Ltr"; a missing one shows
                            // "N/A/Ltr".
                            binding.waterLimit.text = (data.data?.planDetail?.waterLimit ?: "N/A") + "/Ltr"

                            // A planAmount of "499" shows "₹ 499/month", with the rupee sign from
                            // the escape.
                            binding.amount.text = "\u20b9 " + (data.data?.planDetail?.planAmount
                                ?: "N/A") + "/month"

                            binding.startDate.text = data.data?.planDetail?.plantStart ?: "N/A"
                        }

                        // Clears the views without a toast, unlike the else branch, which also
                        // shows data.message.
                        500 -> {
                            clearPlanViews()
                        }

                        401 -> {
                            // A 401 response logs the user out and leaves the views untouched.
                            AppHelper.instance.logoutUser(mContext as Activity, mContext as Activity)

                        }

                        else -> {
                            Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT)
                                .show()
                            clearPlanViews()
                        }
                    }
                }
            }
        })
    }


    private fun fetchReferralCode() {
        userReferralCodeViewModel.loadReferralCode()

        userReferralCodeViewModel.referralCode.observe(viewLifecycleOwner, Observer { result ->
            val apiResult = result.content
            if (apiResult == null) return@Observer

            if (apiResult is ApiResult.Error) {
                progressDialog.hide()
                apiResult.message?.let { message ->
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
                        .show()
                }
            } else if (apiResult is ApiResult.Empty) {
                progressDialog.showMessage("Please Wait...")
            } else if (apiResult is ApiResult.Success<*>) {
                apiResult.data?.let { data ->
                    data as UserReferralCodeResponse
                    progressDialog.hide()
                    when (data.statusCode) {
                        200 -> {
                            // A missing offerAmount reaches buildReferralMessage as the text
                            // "null", because toString on a null value gives that string.
                            binding.referralText.text = AppHelper.instance.buildReferralMessage(data.data?.offerAmount.toString())
                            // A 200 response missing either value keeps "N/A" for it.
                            referralCode = data.data?.referralCode ?: "N/A"
                            offerAmount = data.data?.offerAmount ?: "N/A"
                        }

                        // Logging out here leaves referralCode and offerAmount at their previous
                        // values.
                        401 -> {
                            AppHelper.instance.logoutUser(mContext as Activity, mContext as Activity)
                        }

                        // The 500 branch and the else branch do the same work: toast, reset both
                        // fields to "N/A", and rebuild the message from "N/A".
                        500 -> {
                            Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show()
                            referralCode = "N/A"
                            offerAmount = "N/A"
                            binding.referralText.text = AppHelper.instance.buildReferralMessage(offerAmount)
                        }

                        else -> {
                            Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show()
                            referralCode = "N/A"
                            offerAmount = "N/A"
                            binding.referralText.text = AppHelper.instance.buildReferralMessage(offerAmount)
                        }
                    }
                }
            }
        })
    }

    /**
     * Blanks every plan field; called on an Error with a message, on a 500, and on any unmatched
     * status code.
     */
    private fun clearPlanViews() {
        binding.planName.text = ""
        binding.model.text = ""
        binding.waterLimit.text = ""
        binding.amount.text = ""
        binding.startDate.text = ""
    }



    private fun onTrackNowClick(it: View) {
        // Shows a fixed toast and does nothing else.
        Toast.makeText(mContext, "Track Now", Toast.LENGTH_SHORT).show()
    }

    private fun onShareClick(it: View) {
        // Create the message to share
        val message = databaseHelper?.updatedAt
        // Create the intent to share the message
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, message)
        // Start the activity to share the message
        val title: String? = mContext?.resources?.getString(StringRes.share_title)
        startActivity(Intent.createChooser(shareIntent, title))
        // startActivity returns at once, so ShareHelper runs right after the chooser opens,
        // whether or not anything is shared.
        ShareHelper().share(databaseHelper?.isRegistered, mContext as Activity)
    }
}
