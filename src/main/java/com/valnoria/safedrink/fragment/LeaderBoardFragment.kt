/*
 * Shows a referral leaderboard screen: three top-profile avatars passed in as arguments, the
 * signed-in user's rank, city and referral count, and a list of users for one month at a time.
 * onCreateView reads the avatar URLs and inflates the loading animator. onViewCreated builds the
 * view model, loads the avatars with Glide and wires the month arrows, then observeReferralState
 * requests the leaderboard and fills the shared lists months, monthNames and users. The arrow
 * listeners read those lists through currentIndex, and they ignore clicks while monthNames is
 * empty, so they act only after a successful load.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiResult
import app.network.AppHelper
import app.res.AnimatorIds
import app.res.DrawableRes
import app.res.StringRes
import app.ui.adapters.LeaderboardAdapter
import app.ui.binding.ProfileDetailBinding
import app.viewmodel.DashboardViewModel4 as DashboardViewModel
import app.viewmodel.DashboardViewModel4.DashboardViewModelFactory
import com.bumptech.glide.Glide
import com.valnoria.safedrink.model.LeaderBoardModel
import com.valnoria.safedrink.model.LeaderDataMonth
import com.valnoria.safedrink.model.LeaderUsers
import profile.DashboardRepository

class LeaderBoardFragment : Fragment() {

    /**
     * Avatar URLs for the top three; an empty string means no URL was passed, which makes
     * onViewCreated load the placeholder drawable instead.
     */
    private var firstProfileUrl = ""
    private var secondProfileUrl = ""
    private var thirdProfileUrl = ""

    /**
     * monthNames and months are filled together in response order, so one index addresses both a
     * month's name and its data; users holds only the rows currently shown and is handed to a new
     * adapter on each change.
     */
    private var monthNames = ArrayList<String>()
    private val months = ArrayList<LeaderDataMonth>()
    private val users = ArrayList<LeaderUsers>()
    /**
     * Position of the displayed month in months and monthNames; -1 until the first successful load
     * sets it to 0.
     */
    private var currentIndex: Int = -1

    /**
     * Set in onAttach and used as the context for Glide, resources, toasts and AppHelper; the !!
     * uses in onViewCreated rely on the fragment being attached.
     */
    var mContext: Context? = null
        private set

    lateinit var binding: ProfileDetailBinding
    /**
     * Inflated in onCreateView, targeted at the loading view in onViewCreated, then started or
     * cancelled by the observer depending on the result type.
     */
    private lateinit var animatorSet: AnimatorSet
    private lateinit var userReferralCodeViewModel: DashboardViewModel;

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileDetailBinding.inflate(inflater, container, false);

        // A missing arguments bundle or key falls back to an empty string, which selects the
        // placeholder branch in onViewCreated.
        firstProfileUrl = arguments?.getString("profileUrlFirst") ?: ""
        secondProfileUrl = arguments?.getString("profileUrlSecond") ?: ""
        thirdProfileUrl = arguments?.getString("profileUrlThird") ?: ""

        // Must run before onViewCreated sets the target and before the observer calls start or
        // cancel, because the field is lateinit.
        animatorSet = AnimatorInflater.loadAnimator(mContext, AnimatorIds.loadingAnimation) as AnimatorSet
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val repository = DashboardRepository()
        // The cast requires the attached context to be an Activity; any other context throws
        // ClassCastException here.
        val application = (mContext as Activity).application
        val factory = DashboardViewModelFactory(application, repository)
        // Scoped to this fragment through ViewModelProvider(this), so the view model lives as long
        // as the fragment, not the activity.
        userReferralCodeViewModel = ViewModelProvider(this, factory).get(DashboardViewModel::class.java)

        animatorSet.setTarget(binding.headerSection.loadingView) // Apply animation to the loading view

        binding.titleText.setOnClickListener {
            findNavController().navigateUp()
        }


        if (firstProfileUrl.isNotEmpty()) {
            // Pass the placeholder drawable to the image target
            Glide.with(mContext!!)
                .load(firstProfileUrl)
                .error(AppCompatResources.getDrawable(mContext!!, DrawableRes.profilePlaceholder))
                .into(binding.avatarPrimary)
        } else {
            Glide.with(mContext!!)
                .load(AppCompatResources.getDrawable(mContext!!, DrawableRes.profilePlaceholder))
                .into(binding.avatarPrimary)
        }


        // Same pattern as the first avatar: a failed URL load falls back to the placeholder via
        // error(), and an empty URL loads the placeholder directly.
        if (secondProfileUrl.isNotEmpty()) {
            Glide.with(mContext!!)
                .load(secondProfileUrl)
                .error(AppCompatResources.getDrawable(mContext!!, DrawableRes.profilePlaceholder))
                .into(binding.avatarSecondary)
        } else {
            Glide.with(mContext!!)
                .load(AppCompatResources.getDrawable(mContext!!, DrawableRes.profilePlaceholder))
                .into(binding.avatarSecondary)

        }

        if (thirdProfileUrl.isNotEmpty()) {
            Glide.with(mContext!!)
                .load(thirdProfileUrl)
                .error(AppCompatResources.getDrawable(mContext!!, DrawableRes.profilePlaceholder))
                .into(binding.avatarTertiary)
        } else {
            Glide.with(mContext!!)
                .load(AppCompatResources.getDrawable(mContext!!, DrawableRes.profilePlaceholder))
                .into(binding.avatarTertiary)

        }

        binding.itemsList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val nextMonthIcon = binding.badgeIcon
        nextMonthIcon.setOnClickListener {

            // Trace with three months and currentIndex 0: a click moves to 1, shows monthNames[1],
            // keeps this arrow visible because it is not the last name, and shows the previous
            // arrow; a second click moves to 2 and hides this arrow. Hiding at the last name is
            // what keeps the index inside the list; if two months share a name, the arrow hides at
            // the first match.
            if (monthNames.size > 0) {
                if (currentIndex >= 0) {
                    currentIndex++
                }
                binding.ratingText.text = monthNames[currentIndex]
                if (binding.ratingText.text.toString() == monthNames[monthNames.size-1]) {
                    binding.badgeIcon.visibility = View.GONE
                } else {
                    binding.badgeIcon.visibility = View.VISIBLE
                }
                binding.verifiedIcon.visibility = View.VISIBLE

                // Rank and referral count follow the selected month, while the city in nameText is
                // set only once, from the first month, in the observer.
                binding.dateText.text = months[currentIndex].userRank.rank.toString()
                binding.roleText.text = mContext?.resources?.getString(StringRes.rankLabel)
                binding.countText.text = months[currentIndex].userRank.referCount.toString()

                // Rebuilds users from the selected month and attaches a fresh adapter instead of
                // notifying the existing one.
                users.clear()
                for (userItem in months[currentIndex].users) {
                    if ( monthNames[currentIndex] == months[currentIndex].monthName ){
                        users.add(userItem)
                    }
                }
                val adapter = LeaderboardAdapter(mContext, users)
                binding.itemsList.adapter = adapter

            }

        }

        val previousMonthIcon = binding.verifiedIcon

        previousMonthIcon.setOnClickListener {

            // Mirror of the next arrow: decrement, hide this arrow once the first name is reached,
            // and always reshow the next arrow.
            if (monthNames.size > 0) {
                if (currentIndex >= 0) {
                    currentIndex--
                }
                binding.ratingText.text = monthNames[currentIndex]
                if (binding.ratingText.text.toString() == monthNames[0]) {
                    binding.verifiedIcon.visibility = View.GONE
                } else {
                    binding.verifiedIcon.visibility = View.VISIBLE
                }
                binding.badgeIcon.visibility = View.VISIBLE

                binding.dateText.text = months[currentIndex].userRank.rank.toString()
                binding.roleText.text = mContext?.resources?.getString(StringRes.rankLabel)
                binding.countText.text = months[currentIndex].userRank.referCount.toString()
                users.clear()
                for (userItem in months[currentIndex].users) {
                    if ( monthNames[currentIndex] == months[currentIndex].monthName ){
                        users.add(userItem)
                    }
                }
                val adapter = LeaderboardAdapter(mContext, users)
                binding.itemsList.adapter = adapter
            }

        }

        // The WhatsApp button is shown only when AppHelper reports a stored contact.
        if (AppHelper.hasStoredContact(mContext)) {
            binding.bottomSection.whatsAppButton.visibility = View.VISIBLE
        } else {
            binding.bottomSection.whatsAppButton.visibility = View.GONE
        }

        binding.bottomSection.whatsAppButton.setOnClickListener {
            AppHelper.openWhatsApp(mContext)
        }
        observeReferralState()
    }

    private fun observeReferralState() {
        userReferralCodeViewModel.loadLeaderBoard()
        // A null event.content skips the whole update, leaving the loader and lists as they were.
        userReferralCodeViewModel.leaderBoard.observe(viewLifecycleOwner, Observer { event ->

            event.content?.let { result: ApiResult<LeaderBoardModel?> ->
                when (result) {

                    is ApiResult.Success -> {

                        // Success stops the animation and hides the loader before the status code
                        // is examined, so non-200 responses also end the loading state.
                        animatorSet.cancel()

                        binding.headerSection.loadingView.visibility = View.GONE
                        val apiResponse = result.data

                        // A null payload ends here silently, with the loader already hidden.
                        apiResponse?.let { response ->

                            when (response.statusCode) {
                                200 -> {

                                    // With an empty months list, the previously loaded lists and
                                    // header stay as they were.
                                    if (response.data.months.size > 0) {
                                        // All three lists are cleared before refilling, so a
                                        // repeated emission does not duplicate entries.
                                        months.clear()
                                        monthNames.clear()
                                        users.clear()
                                        for (month in response.data.months) {
                                            months.add(month)

                                        }
                                        // users receives only the first month's rows, because each
                                        // month's name is compared against monthNames[0]; for
                                        // months A, B, C, monthNames becomes [A, B, C] and users
                                        // holds A's users.
                                        for (i in 0..months.size - 1) {

                                            monthNames.add(months[i].monthName)

                                            for (user in months[i].users) {
                                                if (monthNames[0] == months[i].monthName) {
                                                    users.add(user)
                                                }
                                            }

                                        }

                                        // The header starts on the first month, matching the users
                                        // list built above.
                                        binding.dateText.text = months[0].userRank.rank.toString()
                                        binding.roleText.text = mContext?.resources?.getString(StringRes.rankLabel)
                                        binding.nameText.text = months[0].userRank.city
                                        binding.countText.text = months[0].userRank.referCount.toString()

                                        val adapter = LeaderboardAdapter(mContext, users)
                                        binding.itemsList.adapter = adapter

                                    }

                                    // Every successful load resets the view to the first month;
                                    // the previous arrow is hidden, and the next arrow shows only
                                    // when there is more than one month, so a single month hides
                                    // both.
                                    if (monthNames.size > 0) {
                                        currentIndex = 0
                                        binding.ratingText.text = months[currentIndex].monthTitle
                                        if (binding.ratingText.text.toString() == monthNames[0]) {
                                            binding.verifiedIcon.visibility = View.GONE

                                        } else {
                                            binding.verifiedIcon.visibility = View.GONE
                                        }
                                        binding.badgeIcon.visibility = if (monthNames.size > 1) View.VISIBLE else View.GONE
                                    }
                                }

                                // 401 hands the activity to AppHelper.logoutUser in both
                                // parameters; 500 and any other code show the response message.
                                401 -> AppHelper.logoutUser(mContext as Activity, mContext  as Activity)
                                500 -> Toast.makeText(
                                    mContext,
                                    response.message,
                                    Toast.LENGTH_SHORT
                                ).show()

                                else -> Toast.makeText(
                                    mContext,
                                    response.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        }

                    }

                    is ApiResult.Error -> {

                        // Error stops the animation and hides the loader; the toast appears only
                        // when a message is present.
                        animatorSet.cancel()

                        binding.headerSection.loadingView.visibility = View.GONE

                        result.message?.let { error ->
                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        // Empty restarts the animation and shows the loader, while Loading leaves
                        // the screen unchanged.
                        animatorSet.start()
                        binding.headerSection.loadingView.visibility = View.VISIBLE
                    }

                    is ApiResult.Loading -> {}
                }

            }
        })
    }

}
