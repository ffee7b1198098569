/*
 * Shows the user's subscription plan and referral offer, lets the user share plain text through
 * the system chooser, and navigates onward. On view creation it builds DashboardViewModel4 with a
 * DashboardRepository, starts the referral-code and master-plan loads, and observes both streams
 * with the view lifecycle owner. Each event is unwrapped through getContent, and success bodies
 * branch on statusCode: 200 fills the form, 401 logs the user out, and any other code shows the
 * server message. Both observers write labelTwoText, and referralCode decides whether a plan
 * failure may overwrite it. The context kept in onAttach is cast to Activity for analytics, the
 * factory, logout and sharing.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import analytics.events.AnalyticsTracker
import analytics.events.ShareHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.valnoria.safedrink.database.SettingsRepository
import app.ui.binding.ScrollFormBinding
import app.network.ApiResult
import app.network.AppHelper
import app.network.Logger
import profile.DashboardRepository
import app.res.StringRes
import app.res.ViewIds
import app.viewmodel.DashboardViewModel4
import java.text.SimpleDateFormat
import java.util.Locale

class FragmentUploadKyc : Fragment() {
    /**
     * Stays empty until the referral observer gets a 200 response, and the plan observer reads it
     * to decide whether it may reset the offer label.
     */
    private var referralCode: String = ""
    private lateinit var userReferralCodeViewModel: DashboardViewModel4
    /**
     * Set in onAttach; the casts below throw ClassCastException if the host context is not an
     * Activity.
     */
    var attachedContext: Context? = null
        private set
    /**
     * The lazy value is computed once, so if it is first read while attachedContext is null it
     * stays null; callers use safe calls and pass null on.
     */
    private val database by lazy { attachedContext?.let { SettingsRepository(it) } }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ScrollFormBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored before any view callback runs, because onViewCreated and both observers depend on
        // it.
        this.attachedContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ScrollFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The registration flag passed on is null whenever database is null.
        val tracker =AnalyticsTracker(attachedContext as Activity)
        tracker.trackScreenView(database?.isRegistered())

        val repository = DashboardRepository()
        // A factory is needed because the ViewModel takes the application and the repository as
        // constructor arguments.
        val factory = DashboardViewModel4.DashboardViewModelFactory((attachedContext as Activity).application, repository)

        // Scoped to this fragment, so the same instance survives configuration changes while the
        // fragment lives.
        userReferralCodeViewModel = ViewModelProvider(this, factory)[DashboardViewModel4::class.java]
        // Each observe call also triggers its own load, so the referral request is issued before
        // the plan request.
        observeReferralCode()
        observePlanDetails()

        binding.subtitleText.setOnClickListener {
            navigateToNext(it)
        }
        binding.titleText.setOnClickListener {
            shareReferralCode(it)

        }

    }

    private fun observePlanDetails() {
        // The load is requested before observing; LiveData hands the latest value to an observer
        // once it becomes active, so an early result still arrives.
        userReferralCodeViewModel.loadMasterPlan()

        userReferralCodeViewModel.masterPlan.observe(viewLifecycleOwner) { event ->
            event.getContent()?.let {
                when (it) {
                    is ApiResult.Success -> {
                        it.data?.let { data ->
                            when (data.statusCode) {
                                200 -> {
                                    binding.valueTwoText.setText(data.data?.planDetails?.PlanName)
                                    binding.labelThreeText.setText(data.data?.planDetails?.Model)
                                    // Units are appended here, for example Liters "20" shows as
                                    // "20 Ltr" and Amount "499" below as "499 /month".
                                    binding .footerText.setText(data.data?.planDetails?.Liters+" Ltr")

                                    binding .valueOneText.setText(data.data?.planDetails?.Amount+" /month")
                                    // A null date also passes this check, and formatDate returns
                                    // an empty string for any input it cannot parse.
                                    if (!data.data?.planDetails?.BillingStartDate.equals("")) {
                                        binding .valueThreeText.setText(formatDate(data.data?.planDetails?.BillingStartDate))
                                    }

                                }

                                // The same Activity is passed for both logout arguments.
                                401 -> {
                                    // Handle unauthorized
                                    AppHelper
                                        .logoutUser(attachedContext as Activity, attachedContext as Activity)

                                }

                                500 -> {


                                    // Shows the message from the response body, not a fixed text.
                                    Toast.makeText(
                                        attachedContext,
                                        data.message,
                                        Toast.LENGTH_SHORT
                                    ).show()

                                    // This shares labelTwoText with the referral observer.
                                    // The zero-amount wording is only set while no referral code
                                    // has been loaded, so a loaded referral offer is kept.
                                    if (referralCode.isEmpty()) binding.labelTwoText.setText("Earn ₹0 Amazon voucher on every successful referral, ₹100 OFF for availing subscription.")

                                }  // Handle server error



                                else -> {

                                    // Any status other than 200, 401 or 500 lands here and is
                                    // handled like 500.
                                    Toast.makeText(
                                        attachedContext,
                                        data.message,
                                        Toast.LENGTH_SHORT
                                    ).show()

                                    if (referralCode.isEmpty()) binding.labelTwoText.setText("Earn ₹0 Amazon voucher on every successful referral, ₹100 OFF for availing subscription.")
                                } // Handle error
                            }
                        }
                    }

                    is ApiResult.Error -> { it.message?.let { msg ->
                        Toast.makeText(attachedContext, msg, Toast.LENGTH_SHORT).show() }

                    } // Handle error
                    is ApiResult.Empty -> {
                        // Nothing to do
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }

    }


    /**
     * Converts a timestamp such as one with hour 14 and minute 07 into "2:07 PM ,day-month-year";
     * on any exception it logs and returns the empty string.
     */
    private fun formatDate(isoDate: String?): String {
        var mDate = ""
        try {
            // The pattern has no zone, so the value is read in the device's default time zone, and
            // parse ignores text after the seconds such as a fraction or zone suffix.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("h:mm a ,dd-MMM-yyyy", Locale.getDefault())
            val date = inputFormat.parse(isoDate)

            mDate = outputFormat.format(date)
            Logger.log("livpurelogs", "mDate", mDate)
        } catch (e: Exception) {
            Logger.log("livpurelogs", "Exception", e.toString())
        }
        return mDate
    }

    /**
     * Observe ViewModel logic
     **/
    private fun observeReferralCode() {
        // Same pattern as the plan load: request first, then observe the result.
        userReferralCodeViewModel.loadReferralCode()

        userReferralCodeViewModel.referralCode.observe(viewLifecycleOwner) { event ->
            event.getContent()?.let {
                when (it) {
                    is ApiResult.Success -> {
                        it.data?.let { data ->
                            when (data.statusCode) {
                                200 -> {
                                    val referralCode = data.data?.referralCode
                                    // Writes the fragment field, not the local of the same name,
                                    // so the plan observer sees that a code was loaded.
                                    this@FragmentUploadKyc.referralCode = referralCode!!
                                    // With offerAmount 50 the label reads "Earn ₹ 50 Amazon
                                    // voucher...", replacing any zero-amount text set earlier.
                                    binding.labelTwoText.setText("Earn ₹ "+data.data?.offerAmount+" Amazon voucher on every successful referral, ₹100 OFF for availing subscription.")

                                }

                                401 -> {
                                    // Handle unauthorized
                                    AppHelper
                                        .logoutUser(attachedContext as Activity, attachedContext as Activity)

                                }

                                500 -> {


                                    Toast.makeText(
                                        attachedContext,
                                        data.message,
                                        Toast.LENGTH_SHORT
                                    ).show()

                                    // Unlike the plan observer, this reset is unconditional, since
                                    // this observer owns the referral state.
                                    binding.labelTwoText.setText("Earn ₹0 Amazon voucher on every successful referral, ₹100 OFF for availing subscription.")

                                }  // Handle server error



                                else -> {

                                    Toast.makeText(
                                        attachedContext,
                                        data.message,
                                        Toast.LENGTH_SHORT
                                    ).show()

                                    binding.labelTwoText.setText("Earn ₹0 Amazon voucher on every successful referral, ₹100 OFF for availing subscription.")
                                } // Handle error
                            }
                        }
                    }

                    is ApiResult.Error -> { it.message?.let { msg ->
                        Toast.makeText(attachedContext, msg, Toast.LENGTH_SHORT).show() }

                    } // Handle error
                    is ApiResult.Empty -> {
                        // Nothing to do
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Interaction Logic
     **/
    private fun shareReferralCode(it: View?) {
        database?.getCreatedAt()


        // The chooser lists every app that accepts plain-text ACTION_SEND, and the shared text
        // comes from getUpdatedAt.
        val whatsappIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                database?.getUpdatedAt()
            )
        }
        startActivity(
            Intent.createChooser(
                whatsappIntent,
                attachedContext?.resources?.getString(StringRes.share_referral_code_with)
            )
        )

        // startActivity returns at once, so this records the share attempt, not whether the user
        // completed it.
        val tracker = ShareHelper()
        tracker.shareText(database?.isRegistered(),attachedContext as Activity)


    }




    private fun navigateToNext(it: View) {

        // Navigation uses only the action id; the clicked view is ignored.
        findNavController().navigate(ViewIds.action_next)

    }


}
