/*
 * Shows three notification channel switches (SMS, WhatsApp, push) and keeps them in sync with the
 * server through NotificationViewModel. After the view is created it asks the view model to load
 * the current settings and observes one-shot result events: Success redraws the switches and sets
 * the matching flags, Error shows a toast, and Empty shows the loading animation. The three
 * boolean flags mirror what is drawn, and each tap flips one flag and sends all three values back
 * through submitSettings, whose result is handled the same way. onAttach must run before
 * onCreateView, which must run before onViewCreated, because each step uses what the one before
 * set up.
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
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import app.network.ApiResult
import app.res.AnimatorIds
import app.res.DrawableRes
import app.ui.binding.FragmentNotificationBinding
import app.viewmodel.NotificationViewModel

import com.valnoria.safedrink.model.notification.DataNotificationResponse

import profile.NotificationRepository

class FragmentNotification : Fragment() {

    private lateinit var binding: FragmentNotificationBinding
    /**
     * Set in onAttach and null before it; later cast to Activity for the factory and used to load
     * the animator and show toasts.
     */
    var hostContext: Context? = null
        private set
    private lateinit var notificationViewMode: NotificationViewModel
    private lateinit var animatorSet: AnimatorSet

    /**
     * Start as false, so a tap made before loading finishes turns that switch on; a successful
     * load overwrites all three.
     */
    private var smsEnabled = false
    private var whatsappEnabled = false
    private var pushEnabled = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.hostContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentNotificationBinding.inflate(layoutInflater, container, false)
        val repository = NotificationRepository()
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        val factory = NotificationViewModel.NotificationViewModelFactory(
            (hostContext as Activity).application,
            repository
        )

        // Scoped to this fragment, so the same view model instance is returned while this
        // fragment's store lives.
        notificationViewMode = ViewModelProvider(this, factory)[NotificationViewModel::class.java]

        // Inflated here, but it gets its target only in onViewCreated, where it is pointed at the
        // loader view.
        animatorSet = AnimatorInflater
            .loadAnimator(hostContext, AnimatorIds.loading) as AnimatorSet

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animatorSet.setTarget(binding.loadingLayout.loaderView)

        binding.imageBack.setOnClickListener {
            onBackClick(it)
        }

        binding.layoutSms.setOnClickListener {
            onSmsToggleClick(binding, it)
        }

        binding.layoutWhatsapp.setOnClickListener {
            onWhatsappToggleClick(binding, it)
        }

        binding.layoutPush.setOnClickListener {
            onPushToggleClick(binding, it)
        }

        observeViewModel()
    }

    private fun observeViewModel() {

        // The load starts before the observer is added; LiveData hands the latest value to an
        // observer once it becomes active, so an early result is not lost.
        notificationViewMode.loadNotifications()

        // A null event content falls into the else branch and leaves the screen unchanged.
        notificationViewMode.notifications.observe(viewLifecycleOwner) { event ->

            when (val result = event.getContentIfNotHandled()) {

                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loadingLayout.loaderView.visibility = View.GONE

                    // Without a payload the lambda returns with the loader already hidden; when
                    // status is false, the switches and flags keep their previous values.
                    val notificationData = result.data ?: return@observe
                    if (notificationData.status) {

                        // Each channel both redraws and stores its flag, so later taps toggle from
                        // the server's value: if sms arrives true, the next SMS tap sends false.
                        if (notificationData.data.sms) {
                            applyOnState(binding.layoutSms, binding.imageSms)
                            smsEnabled = true
                        } else {
                            applyOffState(binding.layoutSms, binding.imageSms)
                            smsEnabled = false
                        }

                        if (notificationData.data.whatsapp) {
                            applyOnState(binding.layoutWhatsapp, binding.imageWhatsapp)
                            whatsappEnabled = true
                        } else {
                            applyOffState(binding.layoutWhatsapp, binding.imageWhatsapp)
                            whatsappEnabled = false
                        }

                        if (notificationData.data.pushNotification) {
                            applyOnState(binding.layoutPush, binding.imagePush)
                            pushEnabled = true
                        } else {
                            applyOffState(binding.layoutPush, binding.imagePush)
                            pushEnabled = false
                        }
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loadingLayout.loaderView.visibility = View.GONE

                    // A null message hides the loader without any toast.
                    result.message?.let {
                        Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    // Empty is treated as the loading state: the animation runs and the loader
                    // stays visible until a Success or Error arrives.
                    animatorSet.start()
                    binding.loadingLayout.loaderView.visibility = View.VISIBLE
                }

                else -> Unit
            }
        }
    }

    private fun onBackClick(view: View) {
        // Pops this destination from the navigation back stack.
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun onSmsToggleClick(
        binding: FragmentNotificationBinding,
        view: View
    ) {
        // Flips the flag and the drawing first, then sends all three current values: with SMS on,
        // WhatsApp off and push on, an SMS tap sends false, false, true.
        if (smsEnabled) {
            applyOffState(binding.layoutSms, binding.imageSms)
            smsEnabled = false
        } else {
            applyOnState(binding.layoutSms, binding.imageSms)
            smsEnabled = true
        }

        submitSettings(smsEnabled, whatsappEnabled, pushEnabled)
    }

    private fun onWhatsappToggleClick(
        binding: FragmentNotificationBinding,
        view: View
    ) {
        // Same flip-then-submit pattern as the SMS handler, applied to the WhatsApp flag.
        if (whatsappEnabled) {
            applyOffState(binding.layoutWhatsapp, binding.imageWhatsapp)
            whatsappEnabled = false
        } else {
            applyOnState(binding.layoutWhatsapp, binding.imageWhatsapp)
            whatsappEnabled = true
        }

        submitSettings(smsEnabled, whatsappEnabled, pushEnabled)
    }

    private fun onPushToggleClick(
        binding: FragmentNotificationBinding,
        view: View
    ) {
        // Same pattern for push; the two untouched flags are sent unchanged.
        if (pushEnabled) {
            applyOffState(binding.layoutPush, binding.imagePush)
            pushEnabled = false
        } else {
            applyOnState(binding.layoutPush, binding.imagePush)
            pushEnabled = true
        }

        submitSettings(smsEnabled, whatsappEnabled, pushEnabled)
    }

    private fun submitSettings(
        sms: Boolean,
        whatsapp: Boolean,
        push: Boolean
    ) {

        // The same model type used for the loaded data carries the outgoing values, one field per
        // channel.
        val dataNotificationResponse = DataNotificationResponse(
            sms = sms,
            whatsapp = whatsapp,
            pushNotification = push
        )

        // The update request is issued before the result observer below is added, matching the
        // order used in observeViewModel.
        notificationViewMode.updateNotification(dataNotificationResponse)

        // Results use the same Success, Error and Empty handling as the load observer, but a
        // success only reports the server message and does not redraw the switches.
        notificationViewMode.updateResult.observe(viewLifecycleOwner) { event ->

            when (val result = event.getContentIfNotHandled()) {

                is ApiResult.Success -> {
                    animatorSet.cancel()
                    binding.loadingLayout.loaderView.visibility = View.GONE

                    result.data?.let {
                        Toast.makeText(hostContext, it.message, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Error -> {
                    animatorSet.cancel()
                    binding.loadingLayout.loaderView.visibility = View.GONE

                    result.message?.let {
                        Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show()
                    }
                }

                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding.loadingLayout.loaderView.visibility = View.VISIBLE
                }

                else -> Unit
            }
        }
    }

    // Shows the toggle as enabled: "on" background and the knob constrained to the parent's end.
    private fun applyOnState(
        containerLayout: ConstraintLayout,
        button: ImageView
    ) {
        containerLayout.setBackgroundResource(DrawableRes.toggleOnBackground)

        val params = button.layoutParams as ConstraintLayout.LayoutParams

        // Uses ConstraintLayout's constants, where -1 is UNSET and 0 is PARENT_ID; both start
        // constraints are cleared, so only the end-to-parent-end constraint places the knob.
        params.startToStart = -1
        params.startToEnd = -1
        params.endToEnd = 0

        // Reassigning layoutParams makes the view request a new layout, so the knob moves right
        // away.
        button.layoutParams = params
    }

    // Shows the toggle as disabled: "off" background and the knob constrained to the parent's start.
    private fun applyOffState(
        containerLayout: ConstraintLayout,
        button: ImageView
    ) {
        containerLayout.setBackgroundResource(DrawableRes.toggleOffBackground)

        val params = button.layoutParams as ConstraintLayout.LayoutParams

        // The mirror of applyOnState: only start-to-parent-start stays set, and both end-side
        // constraints are cleared.
        params.startToStart = 0
        params.startToEnd = -1
        params.endToEnd = -1

        button.layoutParams = params
    }
}
