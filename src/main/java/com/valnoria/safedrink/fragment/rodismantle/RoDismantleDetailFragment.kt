/*
 * Shows a detail screen whose layout is picked from the stored settings' dismantleType, and wires
 * taps to go back, move to the next navigation destination, or open the self-dismantle video. The
 * context saved in onAttach feeds a settings repository that is built lazily on first use.
 * onViewCreated does all the setup: it loads the animator, creates the view model, logs a screen
 * view, applies the layout and attaches the listeners.
 */
package com.valnoria.safedrink.fragment.rodismantle

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.AnimatorIds
import app.res.StringRes
import app.res.ViewIds
import app.network.AppHelper
import app.ui.binding.CardDetailBinding
import analytics.events.AnalyticsTracker
import com.valnoria.safedrink.database.SettingsRepository
import repository.AppRepository
import viewmodel.RechargeViewModel

class RoDismantleDetailFragment : Fragment() {

    lateinit var binding: CardDetailBinding
    /**
     * Built on first read from the attached context; a read before onAttach caches null, so every
     * later settings lookup also gives null.
     */
    private val database by lazy {
        attachedContext?.let { SettingsRepository(it) }
    }
    /**
     * Set only in onAttach; inside this class the name hides the inherited context property, which
     * is why openVideoLink calls getContext() explicitly.
     */
    private var context: Context? = null
    val attachedContext: Context?
        get() = context
    private var animatorSet: AnimatorSet? = null
    private lateinit var viewModel: RechargeViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CardDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The animator is loaded and aimed at the panel view but is not started here.
        animatorSet =
            AnimatorInflater.loadAnimator(context, AnimatorIds.panelAnimation) as AnimatorSet
        animatorSet?.setTarget(binding.includedPanel.panelView)
        val repo = AppRepository()

        // The view model is scoped to this fragment; the cast requires the host context to be an
        // Activity, or it throws ClassCastException.
        viewModel = ViewModelProvider(
            this,
            RechargeViewModel.ViewModelFactory(
                (context as Activity).application,
                repo
            )
        ).get(RechargeViewModel::class.java)


        val analytics = AnalyticsTracker(context as Activity)
        // When settings are unavailable, the registration flag passed here is null.
        analytics.trackScreenView(database?.isRegistered)

        binding.hint.setOnClickListener { goBack(it) }
        binding.title.setOnClickListener { navigateToAction(it) }
        // "relocation" shows the header and bottom row and hides the price card; "replacement"
        // keeps the price card and replaces the rating and review texts; any other value, null
        // included, shows the top row and the default label.
        if (database?.settings?.dismantleType == "relocation") {
            binding.bottomRow.visibility = View.VISIBLE
            binding.topRow.visibility = View.GONE
            binding.priceCard.visibility = View.GONE
            binding.header.visibility = View.VISIBLE
            binding.title.text = context?.resources?.getString(StringRes.requestButtonLabel)
        } else if (database?.settings?.dismantleType == "replacement") {
            binding.bottomRow.visibility = View.VISIBLE
            binding.topRow.visibility = View.GONE
            binding.priceCard.visibility = View.VISIBLE
            binding.header.visibility = View.VISIBLE
            binding.title.text = context?.resources?.getString(StringRes.requestButtonLabel)
            binding.rating.text = "Product Replacement Request submitted"
            binding.reviewCount.text = "Your replacement request has been received."
        } else {
            binding.bottomRow.visibility = View.GONE
            binding.topRow.visibility = View.VISIBLE
            binding.priceCard.visibility = View.VISIBLE
            binding.header.visibility = View.GONE
            binding.title.text = context?.resources?.getString(StringRes.defaultButtonLabel)

        }

        binding.note.setOnClickListener { openVideoLink(it) }
    }

    /**
     * Goes through the activity's back dispatcher, so registered back callbacks run just as for a
     * system back press.
     */
    private fun goBack(view: View) {
        this.activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Navigates with no arguments, using the options AppHelper builds.
     */
    private fun navigateToAction(view: View) {
        findNavController().navigate(
            ViewIds.nextAction,
            null,
            AppHelper.instance.buildSettings()
        )
    }

    /**
     * A null or blank link does nothing; otherwise the YouTube app is tried first.
     */
    private fun openVideoLink(view: View) {
        val videoLink = database?.settings?.selfDismantleLink
        if (videoLink.isNullOrBlank()) return
        try {
            val youtubeIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(videoLink)).apply {
                    setPackage("com.google.android.youtube")
                }
            // If that package is not installed, startActivity throws ActivityNotFoundException,
            // which the catch below handles.
            getContext()?.startActivity(youtubeIntent)
        } catch (e: Exception) {
            // Without the YouTube app, let any app that handles the link open it
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(videoLink))
            getContext()?.startActivity(browserIntent)
        }
    }
}
