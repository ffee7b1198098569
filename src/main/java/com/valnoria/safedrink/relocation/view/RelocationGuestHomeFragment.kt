/*
 * Builds a relocation guest home screen. When the view is created, it makes two view models,
 * starts three loads (referral code, master plan, profile) and observes each result. The results
 * fill text views and are cached as strings in fields. The confirm row later packs those fields
 * into a Bundle, so the next screen gets whatever has arrived by the tap, and empty strings before
 * then. A stored relocation flag picks which row is visible, and a 401 status leads to logoutUser.
 * The context kept in onAttach backs the lazy settings repository and every cast to Activity.
 */
package com.valnoria.safedrink.relocation.view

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
import analytics.events.ShareHelper
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.profile.ProfileRequest
import databinding.ScrollActivityRelocationGuestHomeBinding
import app.network.ApiResult
import app.network.AppHelper
import app.network.Logger
import profile.DashboardRepository
import profile.ProfileObserver
import com.valnoria.safedrink.R
import app.viewmodel.ProfileViewModel
import viewmodel.UserReferralCodeViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class RelocationGuestHomeFragment : Fragment() {
    private lateinit var userReferralCodeViewModel: UserReferralCodeViewModel
    lateinit var binding: ScrollActivityRelocationGuestHomeBinding
    var mContext: Context? = null
    /**
     * Set only on a 200 referral response, and falls back to "N/A" when the payload has no code.
     */
    private var referralCode = "";
    /**
     * These fields start empty and are overwritten only by the plan and profile observers.
     * navigateToConfirm sends whatever they hold at tap time.
     */
    private var userName = ""
    private var phoneNumber = ""
    private var emailId = ""
    /**
     * The plan fields are filled with toString on nullable values, so a missing value becomes the
     * text "null", not an empty string.
     */
    private var transactionId = ""
    private var planName = ""
    private var planDuration = ""
    private var monthlyRental = ""
    private var totalRental = ""
    private var securityDeposit = ""
    private var amountPayable = ""
    private var addressHome = ""

    private lateinit var profileViewModel: ProfileViewModel
    /**
     * The lazy block runs once, on first access. If that came before onAttach, the null result
     * would be cached for good. Here the first access is in onViewCreated, after mContext is set.
     */
    private val databaseHelper: SettingsRepository? by lazy {
        mContext?.let { SettingsRepository(it) }
    }

    /**
     * Turns an ISO-like timestamp into display text: hour 14, minute 07 comes out as "2:07 PM"
     * followed by " ,day-month-year". Both formats use the default locale, so AM/PM and month
     * names follow it. Null or unparseable input leaves the result as the empty string.
     */
    private fun parseAndFormatDate(inputDate: String?): String {
        var mDate = ""
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("h:mm a ,dd-MMM-yyyy", Locale.getDefault())
            // A null input throws here from the !!, and the catch below keeps mDate empty.
            // DateFormat.parse(String) may stop before the end of the text, so trailing parts such
            // as fractions can be ignored.
            val date = inputFormat.parse(inputDate!!)
            mDate = outputFormat.format(date!!)
            Logger.log("livpurelogs", "mDate", mDate)
        } catch (e: Exception) {
            Logger.log("livpurelogs", "Exception", e.toString())
        }
        return mDate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every later Activity cast and the settings repository depend on this value.
        this.mContext = context  // Context saved
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = ScrollActivityRelocationGuestHomeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dashboardRepository = DashboardRepository()
        // Assumes the attached context is an Activity; any other context would throw
        // ClassCastException.
        val application = (mContext as Activity).application
        val viewModelFactory = UserReferralCodeViewModel.Factory(application, dashboardRepository)

        // Scoped to this fragment through ViewModelProvider(this), so the instance survives view
        // recreation, while the load below runs again each time onViewCreated does.
        userReferralCodeViewModel = ViewModelProvider(this, viewModelFactory)[UserReferralCodeViewModel::class.java]

        val factory = ProfileViewModel.Factory(
            (mContext as Activity).application,
            ProfileObserver()
        )
        profileViewModel = ViewModelProvider(this, factory)[ProfileViewModel::class.java]

        userReferralCodeViewModel.loadReferralCode()

        userReferralCodeViewModel.referralCode.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { response ->
                when (response) {
                    is ApiResult.Loading -> { }
                    is ApiResult.Empty -> { }

                    is ApiResult.Success -> {
                        response.data?.let { data ->

                            when(data.statusCode) {
                                200 -> {
                                    // offerAmount goes through toString, so a null amount reaches
                                    // buildReferralMessage as the text "null".
                                    this.referralCode = data.data?.referralCode ?: "N/A"
                                    binding.valueTwo.text = AppHelper.buildReferralMessage(data.data?.offerAmount.toString())
                                }
                                401 -> {
                                    // The same Activity is passed for both parameters.
                                    AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                                }

                                500 -> {
                                    Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show()
                                    binding.valueTwo.text = AppHelper.buildReferralMessage(data.data?.offerAmount.toString())
                                }
                                else -> {
                                    Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show()
                                    binding.valueTwo.text = AppHelper.buildReferralMessage("0".toString())
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // Errors without a message show nothing.
                        response.message?.let { msg ->
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        userReferralCodeViewModel.loadMasterPlan()

        userReferralCodeViewModel.masterPlan.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { response ->
                when (response) {
                    is ApiResult.Loading -> { }
                    is ApiResult.Empty -> { }

                    is ApiResult.Success -> {
                        response.data?.let { data ->

                            when(data.statusCode) {
                                200 -> {
                                    // A 200 fills the plan views. For example, Liters 20 shows "20
                                    // Ltr" and Amount 499 shows "499 /month"; null values show as
                                    // "null Ltr" and "null /month".
                                    binding.valueFive.text = data.data?.planDetails?.PlanName
                                    binding.valueThree.text = data.data?.planDetails?.Model
                                    binding.valueEight.text = "${data.data?.planDetails?.Liters} Ltr"
                                    binding.valueFour.text = "${data.data?.planDetails?.Amount} /month"
                                    // On a null BillingStartDate, equals("") is false, so the
                                    // branch runs and parseAndFormatDate(null) writes an empty
                                    // string into valueSix.
                                    if (!data.data?.planDetails?.BillingStartDate.equals("")){
                                        binding.valueSix.text =  parseAndFormatDate(data.data?.planDetails?.BillingStartDate)
                                    }
                                    // These copies exist only for the confirm bundle built in
                                    // navigateToConfirm.
                                    this.transactionId = data.data?.planDetails?.transactionId.toString()
                                    this.planName = data.data?.planDetails?.PlanName.toString()
                                    this.planDuration = data.data?.planDetails?.planDuration.toString()
                                    this.monthlyRental = data.data?.planDetails?.Amount.toString()
                                    this.totalRental = data.data?.planDetails?.totalAmount.toString()
                                    this.securityDeposit = data.data?.planDetails?.depositAmount.toString()
                                    this.amountPayable = data.data?.planDetails?.netTotalAmount.toString()
                                }
                                401 -> {
                                    AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                                }

                                500 -> {
                                    Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show()
                                    // The plan's failure paths write into valueTwo, the view the
                                    // referral observer also fills, so whichever response lands
                                    // last sets its text.
                                    binding.valueTwo.text = AppHelper.buildReferralMessage("0")
                                }
                                else -> {
                                    Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show()
                                    binding.valueTwo.text = AppHelper.buildReferralMessage("0".toString())
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        response.message?.let { msg ->
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        // If the repository is null, the request carries a null user id.
        profileViewModel.fetchProfile(ProfileRequest(databaseHelper?.getUserId()))

        profileViewModel.profile.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { response ->
                when (response) {
                    is ApiResult.Loading -> { }
                    is ApiResult.Empty -> { }

                    is ApiResult.Success -> {
                        response.data?.let { data ->

                            if (data.status == true){
                                // A null or empty address leaves addressHome as it was, "" unless
                                // an earlier response set it. For example, ",A,B" is stored as
                                // "A,B".
                                if ((data.data?.userProfile?.address ?: "" ).isNotEmpty()){
                                    addressHome =  if ((data.data?.userProfile?.address ?: "" ).startsWith(",")){
                                        // A leading comma (an empty first address part) is
                                        // dropped.
                                        data.data?.userProfile?.address.toString().drop(1)
                                    }else data.data?.userProfile?.address.toString()
                                }
                                // Missing name, phone or email becomes "N/A", which the confirm
                                // screen then receives.
                                userName = data.data?.userProfile?.name ?: "N/A"
                                phoneNumber = data.data?.userProfile?.phoneNumber ?: "N/A"
                                emailId = data.data?.userProfile?.email ?: "N/A"
                            }else{
                                // Failures with codes other than 401 are not shown to the user.
                                if (data.statusCode == 401){
                                    AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        response.message?.let { msg ->
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        // The stored flag decides which of the two rows is shown
        if (databaseHelper?.getRelocationStatus() == true) {
            binding.rowThree.visibility = View.VISIBLE
        } else {
            // A null repository counts as false, so rowTwo is shown. The row not set here keeps
            // whatever visibility the layout gives it.
            binding.rowTwo.visibility = View.VISIBLE
        }

        // Each title view forwards its click to one of the private methods below.
        binding.titleFour.setOnClickListener {
            navigateToPlans(it)
        }

        binding.titleThree.setOnClickListener {
            navigateToHistory(it)
        }


        binding.titleOne.setOnClickListener {
            navigateToConfirm(it)
        }

        binding.titleTwo.setOnClickListener {
            shareReferral(it)
        }
    }

    private fun navigateToPlans(view: View) {
        // Plain navigation with no arguments, unlike the confirm action.
        findNavController().navigate(R.id.action_relocationGuestHomeFragment_to_relocationGuestPlanFragment2)
    }

    private fun navigateToHistory(view: View) {
        findNavController().navigate(R.id.action_relocationGuestHomeFragment_to_relocationGuestOrderHistoryFragment2)
    }


    private fun navigateToConfirm(view: View) {
        // The keys are string literals, so the receiving screen must read the same names. Values
        // are the cached fields at the moment of the tap.
        val bundle = Bundle()
        bundle.putString("UserName", userName)
        bundle.putString("PhoneNumber", phoneNumber)
        bundle.putString("EmailId", emailId)
        bundle.putString("Transaction",transactionId)
        bundle.putString("PlanName",planName)
        bundle.putString("PlanDuration",planDuration)
        bundle.putString("MonthlyRental",monthlyRental)
        bundle.putString("TotalRental",totalRental)
        bundle.putString("SecurityDeposit",securityDeposit)
        bundle.putString("AmountPayable",amountPayable)
        bundle.putString("AddressHome",addressHome)
        findNavController().navigate(R.id.action_relocationGuestHomeFragment_to_relocationGuestConfirmOrder2, bundle )
    }

    private fun shareReferral(view: View) {
        // Called just before getShareMessage is read into the intent below.
        databaseHelper?.prepareShareMessage()
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, databaseHelper?.getShareMessage())
        }
        // May be null if the context is gone, and createChooser accepts a null title.
        val title =
            mContext?.resources?.getString(R.string.share_referral)
        // startActivity returns at once, so the line below runs whether or not the user completes
        // a share.
        startActivity(Intent.createChooser(shareIntent, title))
        // Hands the stored user id and the host Activity to ShareHelper after the chooser is
        // launched.
        ShareHelper().share(databaseHelper?.getUserId(), mContext as Activity)
    }

}
