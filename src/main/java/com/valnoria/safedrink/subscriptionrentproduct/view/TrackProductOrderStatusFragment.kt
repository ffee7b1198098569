/*
 * Shows the tracking screen for a rented product order: a plan card and a four-step progress track
 * for request registered, KYC approval, roDelivered and installation complete. On view creation
 * the fragment starts one shared loading animation and requests the user profile and the order
 * history from two view models. It then observes both LiveData results. The profile decides
 * whether otherInfoButton is shown. The order result either fills the track through setUpUI and
 * values, or logs the user out on a 401 status code. Both observers start and cancel the same
 * animatorSet, so whichever result arrives first stops it.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import app.res.AnimatorIds
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ViewIds

import app.network.AppHelper
import app.network.ApiResult

import databinding.TrackProductOrderStatusBinding

import app.velrefen.viewmodel.VelreFenViewModel
import app.viewmodel.ProfileViewModel
import analytics.events.ShareHelper
import repository.RentProductRepository
import profile.ProfileObserver

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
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
import com.valnoria.safedrink.subscriptionrentproduct.data.TrackOrderStatusModel

class TrackProductOrderStatusFragment : Fragment() {
    private lateinit var ourProductModel: VelreFenViewModel
    lateinit var binding: TrackProductOrderStatusBinding
    /**
     * Set only in onAttach and read with !! or an Activity cast throughout, so the view-building
     * methods assume the fragment is attached.
     */
    var fragmentContext: Context? = null
        private set
    private lateinit var animatorSet: AnimatorSet
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Evaluated once on first use; if that happened before onAttach it would stay null for good,
     * and isRegistered would then be passed as null.
     */
    private val database by lazy { fragmentContext?.let { SettingsRepository(it) } }

    /**
     *method to setUp the UI
     */
    private fun setUpUI(data: TrackOrderStatusModel.Data?) {
        // When data or planInfo is null these set null text, which leaves the views empty.
        binding.planTitle.text = data?.planInfo?.title
        binding.planProperty.text = data?.planInfo?.property
        binding.planPrice.text = data?.planInfo?.price
        val url = data?.planInfo?.url
        Log.e("livpurelogs", "setUpUI: $url")
        // The image loads only when a context is attached; the placeholder shows until the URL
        // resolves or when it is null.
        fragmentContext?.let {
            val requestManager = Glide.with(it)
            val requestBuilder = requestManager.load(data?.planInfo?.url)
            requestBuilder.placeholder(DrawableRes.sample_order_details).into(binding.productImage)
        }
        // Each completed step gets the green icon and marks the next step's icon with gradient_end
        // as the current one. This step has no else branch, so its title keeps the layout text
        // when status is false or null.
        if (data?.requestRegistered?.status == true) {
            binding.requestRegisteredTitle.text = data.requestRegistered?.title
            binding.requestRegisteredIcon.setImageResource(DrawableRes.green_track)
            binding.kycApproveIcon.setImageResource(DrawableRes.gradient_end)
        }
        if (data?.kycApprove?.status == true) {
            binding.kycApproveTitle.text = data.kycApprove?.title
            binding.kycApproveIcon.setImageResource(DrawableRes.green_track)
            binding.roDeliveredIcon.setImageResource(DrawableRes.gradient_end)
            binding.kycApproveLine.setBackgroundResource(ColorRes.colorPrimary)
        } else {
            binding.kycApproveTitle.text = data?.kycApprove?.title
        }

        // A later step's block runs after this one, so on both branches it can overwrite the next
        // step's icon or line colour set earlier.
        if (data?.roDelivered?.status == true) {
            binding.roDeliveredTitle.text = data.roDelivered?.title
            binding.roDeliveredIcon.setImageResource(DrawableRes.green_track)
            binding.installationCompleteIcon.setImageResource(DrawableRes.gradient_end)
            binding.roDeliveredLine.setBackgroundResource(ColorRes.colorPrimary)
        } else {
            binding.roDeliveredTitle.text = data?.roDelivered?.title
            binding.roDeliveredLine.background = ContextCompat.getDrawable(fragmentContext!!, DrawableRes.gray_background)
        }
        // Fills the live delivery fields before the installation step is drawn.
        values(data)
        if (data?.installationComplete?.status == true) {
            binding.installationCompleteTitle.text = data.installationComplete?.title
            binding.installationCompleteIcon.setImageResource(DrawableRes.green_track)
            // roDeliveredLine is written again here, so its final colour follows
            // installationComplete. For example, roDelivered true and installationComplete false
            // ends with the gray background.
            binding.roDeliveredLine.setBackgroundResource(ColorRes.colorPrimary)
        } else {
            binding.installationCompleteTitle.text = data?.installationComplete?.title
            binding.roDeliveredLine.background = ContextCompat.getDrawable(fragmentContext!!, DrawableRes.gray_background)
        }
    }

    /**
     * Shows the live delivery status with either its link or the executive's contact
     */
    private fun values(data: TrackOrderStatusModel.Data?) {
        val realTimeStatus = data?.roDelivered?.realTimeStatus
        if (realTimeStatus != null) {
            binding.realTimeStatusText.visibility = View.VISIBLE
            binding.realTimeDetailText.visibility = View.VISIBLE
            // A null, empty or "-" URL counts as no link. Executive "A" with mobile "9000000000"
            // is then shown as "A +91-9000000000".
            if (realTimeStatus.url.isNullOrEmpty() || realTimeStatus.url == "-") {
                binding.realTimeStatusText.text = realTimeStatus.status
                binding.realTimeDetailText.text = "${realTimeStatus.executive} +91-${realTimeStatus.mobile}"
            } else {
                binding.realTimeStatusText.text = realTimeStatus.status
                binding.realTimeDetailText.text = realTimeStatus.url
                // Only the link form is recoloured; the contact form keeps the layout's text
                // colour.
                binding.realTimeDetailText.setTextColor(ContextCompat.getColor(fragmentContext!!, ColorRes.primaryColor))
            }
        } else {
            // Both lines are hidden when roDelivered or its realTimeStatus is missing, including
            // when data itself is null.
            binding.realTimeStatusText.visibility = View.GONE
            binding.realTimeDetailText.visibility = View.GONE
        }
    }

    /**
     * Attaching the context of this fragment
     * @param context is the context of this fragment
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.fragmentContext = context
    }

    /**
     * Inflating the fragment layout
     * @param inflater used to inflate the fragment
     * @param container to group same view together
     * @param savedInstanceState to restore the saved fragment lifecycle state
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = TrackProductOrderStatusBinding.inflate(inflater, container, false)
        val repository = RentProductRepository()
        val viewModelFactory =
            VelreFenViewModel.ViewModelFactory((fragmentContext as Activity).application, repository)
        ourProductModel = ViewModelProvider(this, viewModelFactory).get(VelreFenViewModel::class.java)
        profileViewModel = ViewModelProvider(this, ProfileViewModel.Factory((fragmentContext as Activity).application, ProfileObserver())).get(
            ProfileViewModel::class.java)
        return binding.root
    }

    /**
     * After the view is created, handling the ViewState
     * of this fragment.
     * @param view the inflated layout
     * @param savedInstanceState to restore the saved fragment lifecycle state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // database is nullable, so the registration flag passed here may be null.
        ShareHelper().trackScreen(database?.isRegistered(),this.fragmentContext as Activity)
        // Must be assigned before loadProfile and the observers run, since they call start and
        // cancel on this lateinit field.
        animatorSet = AnimatorInflater.loadAnimator(fragmentContext, AnimatorIds.bottle_update_empty_animation) as AnimatorSet
        animatorSet.setTarget(binding.progressLayout.progressImage)
        binding.otherInfoButton.setOnClickListener {
            navigateBack(it)
        }
        binding.backButton.setOnClickListener {
            navigateUp(it)
        }
        binding.supportButton.setOnClickListener {
            openSupport(it)
        }
        // Profile loading starts the animation first; observeOrderStatus then shares it.
        loadProfile()
        observeOrderStatus()
    }

    private fun navigateBack(it: View) {
        findNavController()
            .navigate(ViewIds.action_trackProductOrderStatusFragment_to_homeFragment)
    }

    private fun navigateUp(it: View) {
        findNavController()
            .navigateUp()
    }

    private fun openSupport(it: View) {
        findNavController().navigate(ViewIds.action_trackProductOrderStatusFragment_to_supportFragment)
    }

    /**
     * Observing the state from viewModel
     *
     */
    private fun observeOrderStatus() {
        // The load is requested before the observer is registered. Observing with
        // viewLifecycleOwner removes the observer when the view is destroyed.
        ourProductModel.loadHistory()
        ourProductModel.latLongState.observe(viewLifecycleOwner) {
            // A null content returns without changing the UI; Empty is treated as still loading.
            when (val result = it.getContent() ?: return@observe) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    // The status layout is shown on any Success; a payload that is not a
                    // TrackOrderStatusModel only produces the "Data not found" toast.
                    binding.orderStatusLayout.visibility = View.VISIBLE
                    (result.data as? TrackOrderStatusModel)?.let { data ->
                        if (data.statusCode == 401) {
                            (fragmentContext as Activity).let {
                                AppHelper.instance.logoutUser(it, fragmentContext as Activity)
                            }
                        } else {
                            setUpUI(data.data)
                        }
                    } ?: Toast.makeText(fragmentContext, "Data not found", Toast.LENGTH_SHORT).show()
                }
                is ApiResult.Error -> {
                    animatorSet.cancel()
                    // The error message is shown even when null.
                    Toast.makeText(fragmentContext, result.message, Toast.LENGTH_SHORT).show()
                }
                is ApiResult.Empty -> {
                    animatorSet.start()
                }
                else -> {}
            }
        }
    }

    private fun loadProfile() {
        // The animation and the progress image are turned on together, and each result branch
        // below switches them as a pair.
        animatorSet.start()
        binding.progressLayout.progressImage.visibility = View.VISIBLE
        // The profile is requested by AppHelper.deviceAddress alone.
        val request = ProfileRequest(
            AppHelper.deviceAddress
        )
        profileViewModel.fetchProfile(request)
        profileViewModel.profile.observe(viewLifecycleOwner) {
            when (val result = it.getContent() ?: return@observe) {
                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.progressLayout.progressImage.visibility = View.GONE
                    result.data?.let { data ->
                        if (data.status) {
                            // Runs only when data.status is true; otherwise the button keeps its
                            // previous visibility. It is shown when the profile has no otherinfo.
                            if (data.data?.userProfile?.otherinfo == null) {
                                binding.otherInfoButton.visibility = View.VISIBLE
                            } else {
                                binding.otherInfoButton.visibility = View.GONE
                            }
                        }
                    }
                }
                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.progressLayout.progressImage.visibility = View.GONE
                    // Unlike the order error branch, no toast is shown when the message is null.
                    result.message?.let { message ->
                        Toast.makeText(fragmentContext, message, Toast.LENGTH_SHORT).show()
                    }
                }
                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.progressLayout.progressImage.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }
}
