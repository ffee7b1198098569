/*
 * Shows a user profile fetched through ProfileViewModel, with a loader animation while the request
 * runs, and sends the user on to the edit screens. onAttach stores the context. onViewCreated
 * builds the repository, view model, animator and click listeners, then calls loadProfile, and
 * onResume calls it again. The observer in loadProfile branches on ApiResult to fill the views. It
 * also sets email and profilePic, which the edit-profile button later reads.
 */
package com.valnoria.safedrink.fragment

import analytics.events.AnalyticsTracker
import app.network.AppHelper
import app.res.AnimatorIds
import app.res.DrawableRes
import app.res.ViewIds
import app.ui.binding.MyProfileBinding as ProfileBinding
import app.viewmodel.ProfileViewModel
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.profile.ProfileRequest
import profile.ProfileObserver
import app.network.ApiResult

class ProfileFragment : Fragment() {

    /**
     * Set in onAttach and used as the Context for the repository, Glide, toasts and the Activity
     * casts; the private setter means only this class assigns it.
     */
    var appContext: Context? = null
        private set
    lateinit var binding: ProfileBinding
    private val logTag = "applogs"
    private lateinit var profileViewModel: ProfileViewModel
    private var email = ""
    /**
     * Starts as an empty string; onViewCreated replaces it with the repository's isRegistered()
     * result, which becomes the ProfileRequest id.
     */
    private var userId: String? = ""

    /**
     * Holds the last non-blank profile URL from a successful load and is passed to the
     * edit-profile screen; it stays null if no URL arrived.
     */
    private var profilePic: String? = null
    /**
     * The lazy block runs on the first read of databaseHelper and caches its result, so a read
     * before onAttach would fix it at null for the fragment's life; the first read is in
     * onViewCreated, after onAttach.
     */
    private val databaseLazy = lazy {
        appContext?.let { SettingsRepository(it) }
    }
    private val databaseHelper: SettingsRepository? by databaseLazy
    /**
     * Created in onViewCreated, so loadProfile must not run before that; onResume comes after
     * onViewCreated in the lifecycle.
     */
    private lateinit var animatorSet: AnimatorSet
    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadProfile()
    }

    private fun loadProfile() {
        animatorSet.start()
        binding.loadingLayout.loadingView.visibility = View.VISIBLE
        val profileRequest = ProfileRequest(userId)
        profileViewModel.fetchProfile(profileRequest)
        // Removing earlier observers first means the call from onViewCreated and each later
        // onResume leave a single observer, instead of stacking duplicates that would each update
        // the views.
        profileViewModel.profile.removeObservers(viewLifecycleOwner)
        profileViewModel.profile.observe(viewLifecycleOwner, {

            // Success fills the profile, Error shows its message, Empty keeps the loader running
            it.data?.let {
                when (it) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        val profileData = it.data
                        // Views are filled only when the response status is true; a false status
                        // just hides the loader.
                        if (profileData?.status == true) {
                            val me = profileData.data?.userProfile
                            val name = me?.name ?: "N/A"
                            binding.tvName.text = name
                            val phoneNumber = me?.phoneNumber ?: "N/A"
                            binding.tvPhone.text = phoneNumber


                            if (me?.address?.contains(",") == true) {
                                binding.tvAddress.text = me?.address
                            } else {
                                binding.tvAddress.text = me?.address ?: ""
                            }
                            email = me?.email ?: ""
                            // Because the test is >= 20, a 25-character email shows its first 20
                            // characters plus "..", and one of exactly 20 characters also gets
                            // "..". The full address stays in email for the edit screen.
                            if (email.length >= 20) {
                                binding.tvEmail.text = (email.substring(0, 20) + "..")
                            } else {
                                binding.tvEmail.text = me?.email ?: "N/A"
                            }
                            // Stores the profile's leadId through the repository's setPassword;
                            // this runs on every successful load.
                            databaseHelper?.setPassword(me?.leadId)

                            // When otherinfo is present, the add-details button is hidden and its
                            // fields fill the detail views; when it is absent, the button is shown
                            // instead.
                            me?.otherinfo?.let { info ->
                                binding.btnAddDetails.visibility = View.GONE
                                binding.tvGender.text = info.gender
                                binding.tvDob.text = info.dob
                                binding.tvOccupation.text = info.occupation
                                binding.tvFamilyMembers.text = info.familyMember
                                binding.tvHouseType.text = info.houseType
                                // A blank alternate number leaves the view's existing text
                                // unchanged.
                                if (info.alternatePhNo.isNotBlank())
                                    binding.tvAlternateNumber.text = info.alternatePhNo
                            } ?: run {
                                binding.btnAddDetails.visibility = View.VISIBLE

                            }

                            // Glide loads the image into ivProfile and swaps in the placeholder
                            // drawable if loading fails; exceptions thrown while building the
                            // request are printed and otherwise ignored.
                            if (me?.profileUrl?.isNotBlank() == true) {
                                profilePic = me?.profileUrl
                                try {
                                    Glide.with(appContext!!)
                                        .load(me?.profileUrl)
                                        .error(
                                            ContextCompat.getDrawable(
                                                appContext!!, DrawableRes.profilePlaceholder
                                            )
                                        )
                                        .into(binding.ivProfile)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.loadingLayout.loadingView.visibility = View.GONE
                        // Errors hide the loader and show a toast only when the message is
                        // non-null.
                        it.message?.let { errorMessage ->
                            Toast.makeText(appContext, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        // Empty restarts or keeps the loader visible, while Loading changes
                        // nothing.
                        animatorSet.start()
                        binding.loadingLayout.loadingView.visibility = View.VISIBLE
                    }

                    is ApiResult.Loading -> {}
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Casting appContext to Activity requires the host context to be an Activity, otherwise a
        // ClassCastException is thrown.
        val analytics = AnalyticsTracker(appContext as Activity)
        analytics.trackScreenView(databaseHelper?.isRegistered())
        // isRegistered() is read twice: once as the screen-view argument and once as the user id
        // for profile requests.
        userId = databaseHelper?.isRegistered()
        val observer = ProfileObserver()
        val factory = ProfileViewModel.Factory(
            (appContext as Activity).application, observer
        )
        // A ViewModelProvider scoped to this fragment returns the same ProfileViewModel across
        // configuration changes; the factory is used only when none exists yet.
        profileViewModel = ViewModelProvider(this, factory)[ProfileViewModel::class.java]
        // The animator is inflated and targeted at the loading view before loadProfile, which
        // starts it.
        animatorSet = AnimatorInflater.loadAnimator(appContext, AnimatorIds.loaderAnimation) as AnimatorSet
        binding.apply {
            animatorSet.setTarget(loadingLayout.loadingView)
            ivBack.setOnClickListener {
                findNavController().navigateUp()
            }
            // The WhatsApp button is shown only when AppHelper reports a stored contact.
            if (AppHelper.instance.hasStoredContact(appContext))
                whatsappLayout.whatsappButton.visibility = View.VISIBLE
            else
                whatsappLayout.whatsappButton.visibility = View.GONE
            whatsappLayout.whatsappButton.setOnClickListener {
                AppHelper.instance.openWhatsApp(appContext)
            }
            // Add-details opens the edit screen with no arguments, whereas edit-details sends the
            // currently displayed values.
            btnAddDetails.setOnClickListener {
                val navController = findNavController()
                navController.navigate(
                    ViewIds.editOtherInfoFragment, null, AppHelper.instance.buildSettings()
                )
            }
            btnEditDetails.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("gender", tvGender.text.toString())
                // For dob and the alternate number, text containing a hyphen is sent as an empty
                // string; the other fields pass their displayed text as is.
                if (tvDob.text.toString().contains("-")) {
                    bundle.putString("dob", "")
                } else {
                    bundle.putString("dob", tvDob.text.toString())
                }
                bundle.putString("occupation", tvOccupation.text.toString())
                bundle.putString("houseType", tvHouseType.text.toString())
                bundle.putString("familyMembers", tvFamilyMembers.text.toString())
                if (tvAlternateNumber.text.toString().contains("-")) {
                    bundle.putString("alternateNumber", "")
                } else {
                    bundle.putString("alternateNumber", tvAlternateNumber.text.toString())
                }
                val navController = findNavController()
                navController.navigate(
                    ViewIds.editOtherInfoFragment, bundle, AppHelper.instance.buildSettings()
                )
            }
            btnEditProfile.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("phone", tvPhone.text.toString())
                // Sends the untruncated email field rather than tvEmail's text, which may end with
                // "..".
                bundle.putString("email", email)
                bundle.putString("name", tvName.text.toString())
                bundle.putString("profilePic", profilePic)
                val navController = findNavController()
                navController.navigate(
                    ViewIds.editProfileFragment, bundle, AppHelper.instance.buildSettings()
                )
            }
        }
        // First load after setup; onResume, which runs next in the lifecycle, calls loadProfile
        // again.
        loadProfile()
    }
}
