/*
 * Shows a card screen that requests one result from a fragment-scoped SipSmartViewModel, shows a
 * loader animation while that result is Empty, and keeps a successful payload as a JSON string.
 * onCreateView must run before onViewCreated because it creates the binding, the view model and
 * the animator that the observers and click handlers use. Tapping the card passes that string to
 * the next destination under "DataGetWR", the top icon pops the back stack, and an activity-shared
 * BannerAdapter supplies an optional banner image.
 */
package com.valnoria.safedrink.fragment

import app.network.BannerAdapter
import app.network.ApiResult
import app.ui.binding.DrinkCardBinding
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.AnimatorIds
import app.res.ViewIds
import app.viewmodel.SipSmartViewModel
import com.bumptech.glide.Glide
import com.valnoria.safedrink.model.sipSmart.DataGetWRRes
import com.valnoria.safedrink.model.sipSmart.GetWRRes
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import profile.SipSmartRepository

class FragmentWCWelcome : Fragment() {
    private lateinit var binding: DrinkCardBinding
    /**
     * Set in onAttach, which runs before onCreateView, where it is cast to Activity to reach the
     * application.
     */
    private lateinit var context: Context
    private lateinit var sipSmartViewModel: SipSmartViewModel
    private var wrResponse: DataGetWRRes? = null
    private lateinit var animatorSet: AnimatorSet
    private val viewModel: BannerAdapter by activityViewModels()

    private fun observeViewModelState() {
        with(sipSmartViewModel) {
            // Runs from onViewCreated, so the request is sent again each time the view is
            // recreated.
            requestWrRes()
            // Each result is handled only once
            wrRes.observe(viewLifecycleOwner) { it.getContentIfNotHandled()?.spectralContent() }
        }
    }
    /**
     * Success and Error both stop and hide the loader, and Empty starts and shows it. Any other
     * subtype is ignored.
     */
    private fun ApiResult<*>.spectralContent(): Unit {
        when (this) {
            is ApiResult.Success -> {
                animatorSet.cancel()
                binding.headerInclude.loader.visibility = View.GONE
                // A null body or null data leaves wrResponse null, and that still encodes, giving
                // the JSON text null.
                wrResponse = (data as GetWRRes?)?.data
                dataGetWr = Json.encodeToString(wrResponse)
            }

            is ApiResult.Error -> {
                animatorSet.cancel()
                binding.headerInclude.loader.visibility = View.GONE
            }

            is ApiResult.Empty -> {
                animatorSet.start()
                binding.headerInclude.loader.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Stays empty until a Success arrives, so tapping the card earlier forwards an empty string.
     */
    private var dataGetWr = ""

    private fun onNextClick(view: View) {
        val bundle = Bundle()
        bundle.putString("DataGetWR", dataGetWr)
        findNavController().navigate(ViewIds.nextDestination, bundle)
    }

    private fun onBackClick(view: View) {
        findNavController().popBackStack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DrinkCardBinding.inflate(inflater, container, false)
        val repository = SipSmartRepository()
        val factory = SipSmartViewModel.ViewModelFactory((context as Activity).application, repository)
        // The owner is this fragment, not the activity, so the result is not shared with other
        // screens.
        sipSmartViewModel = ViewModelProvider(this, factory).get(SipSmartViewModel::class.java)

        // Its target is set in onViewCreated.
        animatorSet = AnimatorInflater.loadAnimator(context, AnimatorIds.loading) as AnimatorSet
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModelState()
        binding.cardView.setOnClickListener { onNextClick(it) }
        binding.iconTop.setOnClickListener { onBackClick(it) }
        animatorSet.setTarget(binding.headerInclude.loader)

        viewModel.getDynamicBanners().observe(viewLifecycleOwner) { banners ->
            val filtered = banners?.firstOrNull { it?.screen == "sipsmart" }
            if (!filtered?.bannerImageUrl.isNullOrBlank()) {
                binding.iconCard.visibility = View.VISIBLE
                Glide.with(requireContext()).load(filtered?.bannerImageUrl).into(binding.iconCard)
            } else {
                binding.iconCard.visibility = View.GONE
            }

            // The listener is set in both branches, but a view set to GONE gets no taps.
            binding.iconCard.setOnClickListener {
                findNavController().navigate(ViewIds.bannerDestination)
            }
        }
    }
}
