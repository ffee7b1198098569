/*
 * Shows the walkthrough's entry screen and logs a screen view along with the user's registration
 * state. imageView leads to the next walkthrough destination and textView to the exit. Both act
 * only while the current destination is walkOverDestination, so a repeated tap after navigating
 * does nothing.
 */
package com.valnoria.safedrink.onboarding

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.valnoria.safedrink.database.SettingsRepository
import app.ui.binding.FrameVideoBinding
import app.res.ViewIds

class WalkOverFragment : Fragment() {
    lateinit var binding: FrameVideoBinding
    var attachedContext: Context? = null
        private set
    /**
     * Built on first read from attachedContext. If it is read before onAttach, it yields null and
     * stays null.
     */
    private val databaseLazy: Lazy<SettingsRepository?> =
        lazy {
            val ctx = attachedContext
            if (ctx != null) SettingsRepository(ctx) else null
        }

    private val database: SettingsRepository?
        get() = databaseLazy.value

    /**
     * The id check drops taps that come after the controller has left this screen, where navigate
     * would throw for an unknown action.
     */
    private fun onStartClick(view: View) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination != null && currentDestination.id == ViewIds.walkOverDestination) {
            findNavController().navigate(ViewIds.walkOverNextDestination, null as Bundle?, null as NavOptions?)
        }
    }
    private fun onUpClick(view: View) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination != null && currentDestination.id == ViewIds.walkOverDestination) {
            findNavController().navigate(ViewIds.walkOverExitDestination, null as Bundle?, null as NavOptions?)
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrameVideoBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The attached context must be an Activity or the cast throws. database is first read
        // here, after onAttach.
        AnalyticsTracker(attachedContext as Activity).trackScreenView(database?.isRegistered())
        binding.imageView.setOnClickListener { view2 ->
            onStartClick(view2)
        }
        binding.textView.setOnClickListener { view2 ->
            onUpClick(view2)
        }
    }
}
