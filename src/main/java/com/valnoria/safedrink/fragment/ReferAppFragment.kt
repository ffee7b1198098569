/*
 * Builds a referral screen from three network streams and a few stored settings. onViewCreated
 * creates three ViewModels, wires the click handlers, and starts the observers. Each observer
 * first asks its ViewModel to fetch, then reacts to ApiResult events on the view lifecycle. The
 * order-confirm stream fills a horizontal product list, the referral-code stream sets the code
 * message and offer text, and the top-three stream fills rank names, amounts and images. Fields
 * keep the latest code and profile URLs so later clicks can pass them on as navigation arguments.
 * mContext must be set in onAttach before anything else runs.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ConfirmProductAdapter
import app.dialog.LoadingOverlay
import app.network.ApiResult
import app.network.AppHelper
import app.network.CustomTypefaceSpan
import repository.RentProductRepository
import app.velrefen.viewmodel.VelreFenViewModel
import app.ui.binding.RootLayoutBinding
import app.viewmodel.DashboardViewModel3
import app.viewmodel.DashboardViewModel4
import analytics.events.AnalyticsTracker
import com.bumptech.glide.Glide
import com.valnoria.safedrink.R
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.subscriptionrentproduct.data.ListDataOrderConfirm
import com.valnoria.safedrink.subscriptionrentproduct.data.OrderConfirmData
import profile.DashboardRepository

class ReferAppFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException, since
     * it is lateinit.
     */
    lateinit var binding: RootLayoutBinding
    /**
     * Loaded in onCreateView, aimed at the header loader image in onViewCreated, then started and
     * cancelled only by the order-confirm observer.
     */
    private lateinit var animatorSet: AnimatorSet
    private lateinit var ourProductModel: VelreFenViewModel
    private lateinit var userReferralCodeViewModel: DashboardViewModel4
    private lateinit var top3ReferralsViewModel: DashboardViewModel3
    /**
     * Assigned in onAttach and readable from outside, but only this class can change it.
     */
    var mContext: Context? = null
        private set
    private var userId: String? = ""
    /**
     * Holds the code, or "N/A" when a 200 response lacks it or the request returns a non-200
     * status; setupProducts hands its current value to the adapter.
     */
    private var referralCode = ""
    private var offerAmount = ""
    /**
     * The raw code, or an empty string; stays empty until a 200 referral-code response arrives,
     * and is what the paste button sends.
     */
    private var referralCodeText= ""
    /**
     * The three URLs are filled by the top-three observer, with a null URL stored as an empty
     * string; the leaderboard button sends them as they stand.
     */
    private var profileUrlFirst = ""
    private var profileUrlSecond = ""
    private var profileUrlThird = ""
    private var userName = ""
    /**
     * Built on first use by casting mContext to Activity, so the fragment must be attached to an
     * Activity by then.
     */
    private val loadingDialog by lazy { LoadingOverlay(mContext as Activity) }
    /**
     * Computed once, on first access; if mContext were still null at that moment, the null result
     * would be kept for good.
     */
    private val databaseHelper by lazy {mContext?.let { SettingsRepository(it) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Passing false leaves attaching the root view to the fragment machinery.
        binding = RootLayoutBinding.inflate(inflater, container, false)

        // mContext is already set here, because onAttach runs before onCreateView.
        animatorSet = AnimatorInflater.loadAnimator(mContext, R.animator.rotate) as AnimatorSet
        // Calling toString on a nullable value yields the text "null" when the helper or its
        // createdAt value is null.
        userName = databaseHelper?.createdAt.toString()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sends the stored isRegistered value with the screen-view event.
        AnalyticsTracker(mContext as Activity).trackScreenView(databaseHelper?.isRegistered)

        // ViewModels
        val dashboardRepository = DashboardRepository()

        // The fragment is the ViewModel owner, and both dashboard factories receive the same
        // repository instance.
        userReferralCodeViewModel = ViewModelProvider(
            this,
            DashboardViewModel4.DashboardViewModelFactory((mContext as Activity).application, dashboardRepository)
        )[DashboardViewModel4::class.java]

        top3ReferralsViewModel = ViewModelProvider(
            this,
            DashboardViewModel3.DashboardViewModelFactory((mContext as Activity).application, dashboardRepository)
        )[DashboardViewModel3::class.java]

        // Uses its own RentProductRepository rather than the shared dashboard repository.
        ourProductModel = ViewModelProvider(
            this,
            VelreFenViewModel.ViewModelFactory((mContext as Activity).application, RentProductRepository())
        )[VelreFenViewModel::class.java]

        // Reads the same isRegistered setting that the analytics calls use.
        userId = databaseHelper?.isRegistered

        // -------------------------- UI Actions --------------------------
        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        // The target must be set before observeOrderConfirm starts the animation below.
        animatorSet.setTarget(binding.headerBinding.loaderImage)

        // Logs the user with analytics, then offers the stored updatedAt value as plain text
        // through a chooser titled with the refer_earn string.
        binding.shareButton.setOnClickListener {
            AnalyticsTracker(mContext as Activity).trackUserIdentified(databaseHelper?.isRegistered.toString())
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, databaseHelper?.updatedAt)
            }
            startActivity(Intent.createChooser(sendIntent, mContext?.resources?.getString(R.string.refer_earn)))
        }

        binding.pasteCodeButton.setOnClickListener {
            val bundle = Bundle().apply {
                putString("ReferCode", referralCodeText)
            }
            // If no code has arrived yet, the destination receives an empty string under
            // "ReferCode".
            findNavController().navigate(R.id.pastesharefragment, bundle)
        }

        binding.leaderboardButton.setOnClickListener {
            val bundle = Bundle().apply {
                putString("profileUrlFirst", profileUrlFirst)
                putString("profileUrlSecond", profileUrlSecond)
                putString("profileUrlThird", profileUrlThird)
            }
            // The rank URLs are empty strings when the top-three response held no entry for that
            // rank.
            findNavController().navigate(R.id.topleadershipboard, bundle)
        }

        // Toggles the "how to refer" section and its arrow icon
        binding.labelEight.setOnClickListener {
            if (binding.layoutHowToRefer.visibility == View.VISIBLE) {
                binding.layoutHowToRefer.visibility = View.GONE
                // The four arguments are start, top, end and bottom, so the arrow sits at the end
                // of the label; a zero removes the drawable on that side.
                binding.labelEight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
            } else {
                binding.layoutHowToRefer.visibility = View.VISIBLE
                binding.labelEight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)
            }
        }

        // -------------------------- Observers --------------------------
        observeOrderConfirm()
        // Each observer starts its own request before it subscribes, and the LiveData hands over
        // its latest value when observed, so a result delivered before observe is not lost.
        observeReferralCode()
        observeTop3Referrals()
    }

    // -------------------------- Order Confirm Observer --------------------------
    private fun observeOrderConfirm() {
        // The spinner shows until a Success or Error arrives; an Empty event restarts it, and
        // Loading changes nothing.
        animatorSet.start()
        binding.headerBinding.loaderImage.visibility = View.VISIBLE

        ourProductModel.fetchOrderConfirm()
        ourProductModel.loadingState.observe(viewLifecycleOwner) { event ->
            event.content?.let { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.headerBinding.loaderImage.visibility = View.GONE
                        // Only a statusCode of 200 fills the list; other codes just stop the
                        // spinner.
                        val response = apiResult.data as OrderConfirmData?
                        if (response?.statusCode == 200) {
                            // Keeps only items whose iconTitle exactly equals "refer now"
                            // (case-sensitive). The list is rebuilt after each match, so matches
                            // at indexes 1 and 3 set the adapter twice, the second time with two
                            // items. With no match, no adapter is set.
                            val itemList = ArrayList<ListDataOrderConfirm>()
                            // Uses !!, so the data and its demoList must be non-null here;
                            // otherwise a NullPointerException is thrown.
                            for (i in 0 until apiResult.data?.data?.demoList!!.size) {
                                if (apiResult.data.data.demoList[i].iconTitle == "refer now") {
                                    itemList.add(apiResult.data.data.demoList[i])
                                    setupProducts(itemList)
                                }
                            }
                        }
                    }
                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.headerBinding.loaderImage.visibility = View.GONE
                        // An error with a null message stops the spinner without showing a toast.
                        apiResult.message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show() }
                    }
                    is ApiResult.Empty -> {
                        // Empty puts the spinner back, as if the request had started again.
                        animatorSet.start()
                        binding.headerBinding.loaderImage.visibility = View.VISIBLE
                    }
                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    // -------------------------- Top 3 Referrals Observer --------------------------
    private fun observeTop3Referrals() {
        // Events are skipped when their content is null, as with the other two observers.
        top3ReferralsViewModel.getDashboardRequest()
        top3ReferralsViewModel.dashboardEvent.observe(viewLifecycleOwner) { event ->
            event.content?.let { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        // The overlay is shown on Empty and hidden on Success or Error.
                        loadingDialog.hide()
                        val response = apiResult.data
                        if (response != null) {
                            when (response.statusCode) {
                                200 -> {
                                    // The user's own amount falls back to "N/A" when myRank or its
                                    // referAmount is missing.
                                    binding.labelFive.text = "\u20B9 " + (response.data?.myRank?.referAmount ?: "N/A")
                                    // Entries are placed by their referRank value, not by list
                                    // position. Ranks outside 1 to 3 are ignored, and a repeated
                                    // rank overwrites the earlier entry's views and URL.
                                    response.data?.topThreeRank!!.forEachIndexed { _, rank ->
                                        when (rank.referRank) {
                                            1 -> {
                                                profileUrlFirst = rank.profileUrl ?: ""
                                                if (profileUrlFirst.isNotEmpty()) {
                                                    // A URL that fails to load falls back to the
                                                    // arrowsssss drawable; an empty URL loads that
                                                    // drawable directly.
                                                    Glide.with(mContext!!).load(profileUrlFirst)
                                                        .error(AppCompatResources.getDrawable(mContext!!, R.drawable.arrowsssss))
                                                        .into(binding.firstRankImage)
                                                } else {
                                                    Glide.with(mContext!!).load(AppCompatResources.getDrawable(mContext!!, R.drawable.arrowsssss)).into(binding.firstRankImage)
                                                }
                                                binding.labelSeven.text = rank.referName
                                                binding.labelSix.text = "\u20B9 ${rank.referAmount}"
                                            }
                                            2 -> {
                                                profileUrlSecond = rank.profileUrl ?: ""
                                                if (profileUrlSecond.isNotEmpty()) {
                                                    Glide.with(mContext!!).load(profileUrlSecond)
                                                        .error(AppCompatResources.getDrawable(mContext!!, R.drawable.arrowsssss))
                                                        .into(binding.secondRankImage)
                                                } else {
                                                    Glide.with(mContext!!).load(AppCompatResources.getDrawable(mContext!!, R.drawable.arrowsssss)).into(binding.secondRankImage)
                                                }
                                                binding.labelEleven.text = rank.referName
                                                binding.labelTen.text = "\u20B9 ${rank.referAmount}"
                                            }
                                            3 -> {
                                                profileUrlThird = rank.profileUrl ?: ""
                                                if (profileUrlThird.isNotEmpty()) {
                                                    Glide.with(mContext!!).load(profileUrlThird)
                                                        .error(AppCompatResources.getDrawable(mContext!!, R.drawable.arrowsssss))
                                                        .into(binding.thirdRankImage)
                                                } else {
                                                    Glide.with(mContext!!).load(AppCompatResources.getDrawable(mContext!!, R.drawable.arrowsssss)).into(binding.thirdRankImage)
                                                }
                                                binding.labelFourteen.text = rank.referName
                                                binding.labelThirteen.text = "\u20B9 ${rank.referAmount}"
                                            }
                                        }
                                    }
                                }
                                // An unauthorized status hands off to AppHelper.logoutUser with
                                // the host Activity.
                                401 -> AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                                // The 500 branch and the else branch both blank the rank texts and
                                // show the server message.
                                500 -> {
                                    clearReferralViews()
                                    Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                                }
                                else -> {
                                    clearReferralViews()
                                    Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    is ApiResult.Error -> {
                        loadingDialog.hide()
                        // Clears only the texts; rank images and stored URLs keep their earlier
                        // values.
                        clearReferralViews()
                        apiResult.message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show() }
                    }
                    is ApiResult.Empty -> {
                        // The overlay shows "Please Wait..." until a Success or Error hides it.
                        loadingDialog.showMessage("Please Wait...")
                    }
                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    // -------------------------- Referral Code Observer --------------------------
    @SuppressLint("SetTextI18n")
    private fun observeReferralCode() {
        // The request starts before observing, matching the other observers.
        userReferralCodeViewModel.loadReferralCode()
        userReferralCodeViewModel.referralCode.observe(viewLifecycleOwner) { event ->
            event.content?.let { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        val response = apiResult.data
                        if (response != null) {
                            when (response.statusCode) {
                                200 -> {
                                    // A 200 response missing either value keeps "N/A" for it.
                                    referralCode = response.data?.referralCode ?: "N/A"
                                    offerAmount = response.data?.offerAmount ?: "N/A"

                                    // Example: if the string resource reads "Your code is" and the
                                    // code is "AB12", the message is "Your code is AB12", so start
                                    // is 13 and end is 17. An empty code gives start 0 and end 0,
                                    // a zero-length span.
                                    val fullMessage = "${mContext?.getString(R.string.referral_code_is)} ${response.data?.referralCode ?: ""}"
                                    val spannable = SpannableString(fullMessage)
                                    referralCodeText =  response.data?.referralCode ?: ""

                                    // Highlight the referral code inside the message
                                    val start = fullMessage.indexOf(referralCodeText)
                                    val end = start + referralCodeText.length

                                    val typeface = ResourcesCompat.getFont(mContext!!, R.font.arimo_)
                                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                                    // of the code out of the span.
                                    spannable.setSpan(CustomTypefaceSpan(family = "", newType = typeface!!), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                                    binding.labelNine.text = spannable
                                    // Receives "N/A" when the offer amount was missing.
                                    binding.labelTwelve.text = AppHelper.buildReferralMessage(offerAmount)
                                }
                                401 -> AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                                500 -> {
                                    Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                                    // On 500, every code-related value falls back to "N/A" so the
                                    // offer text is still rebuilt.
                                    binding.labelNine.text = "N/A"
                                    referralCode = "N/A"
                                    offerAmount = "N/A"
                                    binding.labelTwelve.text = AppHelper.buildReferralMessage(offerAmount)
                                }
                                else -> {
                                    Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                                    binding.labelNine.text = "N/A"
                                    referralCode = "N/A"
                                    offerAmount = "N/A"
                                    binding.labelTwelve.text = AppHelper.buildReferralMessage(offerAmount)
                                }
                            }
                        }
                    }
                    is ApiResult.Error -> apiResult.message?.let {
                        Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                        binding.labelNine.text = ""
                    }
                    is ApiResult.Empty -> {}
                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    // -------------------------- Helper Functions --------------------------
    private fun clearReferralViews() {
        binding.labelSeven.text = ""
        binding.labelSix.text = ""
        binding.labelEleven.text = ""
        binding.labelTen.text = ""
        binding.labelFourteen.text = ""
        binding.labelThirteen.text = ""
        binding.labelFive.text = ""
    }

    private fun setupProducts(items: ArrayList<ListDataOrderConfirm>) {
        // A horizontal, non-reversed layout; each call replaces both the layout manager and the
        // adapter.
        binding.itemList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // referralCode is read at call time, so a list built before the code response arrives gets
        // the empty initial value or whatever was set last.
        binding.itemList.adapter = ConfirmProductAdapter(mContext, items, databaseHelper,referralCode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context stored here must exist before onCreateView and the lazy fields are first
        // read.
        this.mContext = context
    }
}
