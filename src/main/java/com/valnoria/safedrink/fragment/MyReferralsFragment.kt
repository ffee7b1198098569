/*
 * Shows the referral screen: a profile image, a referral line with the code set in bold, a grid of
 * past referrals with earnings totals, and back, WhatsApp and share buttons. The context arrives
 * in onAttach. onCreateView then reads the stored settings and the ReferCode argument and inflates
 * the blink animator. onViewCreated builds the view model, starts loading and wires the views.
 * Results come back through a LiveData observer tied to the view lifecycle, which starts or stops
 * a blinking placeholder and either fills the grid or shows a toast.
 */
package com.valnoria.safedrink.fragment

import analytics.events.AnalyticsTracker
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.network.ApiResult
import app.network.AppHelper
import app.network.CustomTypefaceSpan
import app.ui.adapters.ReferralHistoryAdapter as MyReferralAdapter
import app.ui.binding.FragmentMyReferralsBinding
import app.viewmodel.ReferralHistoryViewModel
import com.bumptech.glide.Glide
import com.valnoria.safedrink.R
import com.valnoria.safedrink.database.SettingsRepository
import repository.ReferralRepository

class MyReferralsFragment : Fragment() {
    lateinit var binding: FragmentMyReferralsBinding
    var mContext: Context? = null
    private var shareLink: String? = null
    private var referCode: String = ""
    private lateinit var myReferralViewModel: ReferralHistoryViewModel
    private lateinit var animatorSet: AnimatorSet
    /**
     * Built on first access from mContext. If that access happens while mContext is still null,
     * lazy keeps the null for the fragment's lifetime, and every later database?. call is skipped.
     */
    private val database: SettingsRepository? by lazy {
        mContext?.let { SettingsRepository(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before database or any mContext!! is used below, which holds because onAttach
        // precedes onCreateView in the fragment lifecycle.
        context.also { this.mContext = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Inflate the layout for this fragment
        binding = FragmentMyReferralsBinding.inflate(inflater,container,false)
        // The value stored under getOwnerName becomes shareLink, which onViewCreated loads as the
        // image source.
        shareLink = database?.getOwnerName()

        referCode = arguments?.getString("ReferCode") ?: ""
        // Inflated here so it already exists when onViewCreated sets its target and when the
        // observer starts or cancels it.
        animatorSet = AnimatorInflater.loadAnimator(mContext, R.animator.animator_blink_effect) as AnimatorSet
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the attached context to be an Activity; any other context throws
        // ClassCastException here.
        val analyticsTracker = AnalyticsTracker(mContext as Activity)
        analyticsTracker.trackScreenView(database?.getIsRegistered())

        val myReferralRepository = ReferralRepository()
        val applicationMy: Application = (mContext as Activity).application
        val factory = ReferralHistoryViewModel.ReferralHistoryViewModelFactory(applicationMy, myReferralRepository)

        // Scoped to this fragment, with the factory supplying the application and the repository.
        myReferralViewModel =
            ViewModelProvider(this, factory)[ReferralHistoryViewModel::class.java]

        observeReferralHistory()
        animatorSet.setTarget(binding.layoutErrorViewProfile.viewMethodCalledBinding)
        // Lays out the referral history grid with three columns per row.
        binding.refRecycler.layoutManager = GridLayoutManager(activity, 3)

        binding.backImage.setOnClickListener { onBackClicked(it) }

        // The WhatsApp entry is shown only when AppHelper.hasStoredContact returns true.
        if (AppHelper.hasStoredContact(mContext)) {
            binding.layoutWhatsappRef.constraintLayout1.visibility = View.VISIBLE
        } else {
            binding.layoutWhatsappRef.constraintLayout1.visibility = View.GONE
        }
        binding.layoutWhatsappRef.constraintLayout1.setOnClickListener { onReferralClicked(it) }

        // With a link, Glide loads it and falls back to the placeholder drawable on error. Without
        // one, the placeholder itself is loaded directly.
        if (!shareLink.isNullOrEmpty()) {
            val requestManager = Glide.with(mContext!!)
            var requestBuilder = requestManager.load(shareLink)
            requestBuilder.error(
                AppCompatResources.getDrawable(
                    mContext!!,
                    R.drawable.ic_background_image
                )
            ).into(binding.imageView)
        } else {
            Glide.with(mContext!!)
                .load(
                    AppCompatResources.getDrawable(
                        mContext!!,
                        R.drawable.ic_background_image
                    )
                )
                .into(binding.imageView)
        }

        val actionText = "${getString(R.string.refferral_id)} $referCode"
        val spannableString = SpannableString(actionText)
        // The span covers the first occurrence of the code in the full text. For example, a
        // 12-character label plus the space puts a code "AB12" at indices 13 to 17.
        val startIndexTof = actionText.indexOf(referCode)
        val endIndexFort = startIndexTof + referCode.length
        val typeface: Typeface? = ResourcesCompat.getFont(mContext!!, R.font.nunito_bold)

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold face from spreading to text inserted at either
        // edge of the code.
        spannableString.setSpan(
            CustomTypefaceSpan("", typeface!!), startIndexTof, endIndexFort,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.refIdText.text = spannableString

        binding.btnShareRef.setOnClickListener { onShareClicked(it) }
    }

    private fun observeReferralHistory() {
        myReferralViewModel.loadReferrals()
        // Each event is read through contentIfNotHandled. Null, or any result type other than the
        // three handled here, falls to the empty else branch.
        myReferralViewModel.result.observe(viewLifecycleOwner, Observer { event ->

            when (val result = event.contentIfNotHandled) {
                is ApiResult.Success -> {
                    // Success and Error both stop the blink and hide the placeholder view, while
                    // Empty starts it and shows the view.
                    animatorSet.cancel()
                    binding.layoutErrorViewProfile.viewMethodCalledBinding.visibility = View.GONE
                    val postResponse = result.data
                    if (postResponse != null) {
                        when (postResponse.statusCode) {
                            // A 401 logs the user out through AppHelper, and 200 fills the grid
                            // and totals. 500 and every other code show the server message as a
                            // toast.
                            401 -> {
                                AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                            }
                            200 -> {
                                // The adapter is null when either the list or mContext is null,
                                // which leaves the grid without items.
                                val myRefAdapter = postResponse.data?.referralHistoryList?.let { list -> mContext?.let { MyReferralAdapter(it, list) } }
                                binding.refRecycler.adapter = myRefAdapter
                                binding.refAmountText.text = "${getString(R.string.my_referral_amount)} ${ postResponse.data?.totalAmountEarned}"
                                binding.refCountText.text = "lifetime earnings from ${ postResponse.data?.totalReferrals} friends"
                            }
                            500 -> {
                                Toast.makeText(mContext, postResponse.message, Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                Toast.makeText(mContext, postResponse.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.layoutErrorViewProfile.viewMethodCalledBinding.visibility = View.GONE
                    val errorMessage = result.message
                    // No toast appears when the error carries no message.
                    errorMessage?.let {
                        Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                    }
                }
                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.layoutErrorViewProfile.viewMethodCalledBinding.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
    }
    private fun onBackClicked(view: View) {
        // Goes through the dispatcher so any registered back callbacks run before the default back
        // action.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onReferralClicked(view: View) {
        AppHelper.openWhatsApp(mContext)
    }

    private fun onShareClicked(view: View) {
        val analyticsTracker = AnalyticsTracker(mContext as Activity)
        // When database is null, toString on the null result yields the text "null".
        analyticsTracker.trackUserIdentified(database?.getIsRegistered().toString())

        database?.getCreatedAt()
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            // The shared text is whatever getUpdatedAt returns from the settings store.
            putExtra(Intent.EXTRA_TEXT, database?.getUpdatedAt())
        }
        // Wraps the send intent in a chooser, so the user picks the target app on every share.
        val shareIntent = Intent.createChooser(
            sendIntent,
            mContext?.resources?.getString(R.string.share_chooser_title)
        )
        startActivity(shareIntent)
    }
}
