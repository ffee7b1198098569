/*
 * Shows the details of the active subscription and lets the user cancel it. onCreateView builds
 * the view model through its factory and has SubscriptionChecker load the subscription; its
 * callback fills the text views and keeps subId. onViewCreated wires the buttons. The cancel path
 * runs from showConfirmDialog to fetchActiveSubscription, which sends subId through buildRequest
 * and observes velreFenState to drive the header spinner and show the server message.
 * ourProductModel and animatorSet are set in onCreateView, and every handler and observer later
 * uses them.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import app.ui.binding.ConstraintDetailBinding
import subscription.SubscriptionChecker
import app.network.ApiResult
import app.network.AppHelper
import repository.RentProductRepository
import app.res.AnimatorIds
import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds
import app.velrefen.viewmodel.VelreFenViewModel
import com.valnoria.safedrink.model.login.LoginResponse

class AutoPayFragment : Fragment() {
    lateinit var binding: ConstraintDetailBinding
    private lateinit var ourProductModel: VelreFenViewModel
    private lateinit var animatorSet: AnimatorSet
    /**
     * Set in onAttach. The casts to Activity in onCreateView need the attached context to be an
     * Activity.
     */
    var appContext: Context? = null
        private set
    /**
     * Replaced by the loaded subscription's id in the load callback. fetchActiveSubscription sends
     * whatever value it holds when cancel is tapped.
     */
    private var subId: String? = ""
    private var subEndDate: String? = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here because the fragment manager adds the returned view
        // itself.
        binding = ConstraintDetailBinding.inflate(inflater, container, false)

        val repository = RentProductRepository()
        // Scoped to this fragment, so the factory runs only when no instance exists yet. A later
        // lookup for the same owner gets the same view model, and the new repository is ignored.
        ourProductModel = ViewModelProvider(
            this,
            VelreFenViewModel.ViewModelFactory((appContext as Activity).application, repository)
        ).get(
            VelreFenViewModel::class.java
        )

        // This same set is started while a cancel request is in flight and cancelled when a
        // success or error result arrives.
        animatorSet = AnimatorInflater.loadAnimator(appContext, AnimatorIds.infinite_rotation) as AnimatorSet
        animatorSet.setTarget(binding.includedHeader.progressBar)
        
        // Loads the active subscription and fills in its details
        SubscriptionChecker.checkActiveSub(ourProductModel, appContext as Activity, animatorSet, binding.includedHeader.progressBar) {
            // The details stay hidden until the subscription data arrives.
            binding.scrollView.visibility = View.VISIBLE
            // The label and amount are joined by one space, so a label L and an amount of 250 give
            // "L 250".
            binding.fifthTextView.text = context?.getString(StringRes.amount_label) + " " + it.data?.amount
            binding.eighthTextView.text = it.data?.subStartDate
            binding.seventhTextView.text = it.data?.subEndDate
            binding.sixthTextView.text = it.data?.frequency
            // The id is kept for the cancel request body.
            subId = it.data?.subId
            subEndDate = it.data?.subEndDate
        }
        
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Opens the payment method screen.
            secondTextView.setOnClickListener {
                findNavController().navigate(ViewIds.paymentMethodFragment)
            }

            tenthTextView.setOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }

            // Cancelling always goes through the confirmation sheet first.
            firstTextView.setOnClickListener {
                showConfirmDialog()
            }

            // The WhatsApp button is shown only when AppHelper reports a stored contact.
            if (AppHelper.hasStoredContact(appContext)) {
                includedImageBinding.whatsAppButton.visibility = View.VISIBLE
            } else {
                includedImageBinding.whatsAppButton.visibility = View.GONE
            }

            includedImageBinding.whatsAppButton.setOnClickListener {
                AppHelper.openWhatsApp(appContext)
            }

            fourthTextView.setOnClickListener {
                // The pause dialog is opened only when appContext is set.
                appContext?.let {
                    DatePickerDialog2(it).showPauseDialog(object :
                        DatePickerDialog2.PauseResultListener {
                        override fun onPauseResult() {
                        }
                    })
                }
            }

            // Goes up one level in the navigation graph, unlike tenthTextView, which sends a back
            // press to the activity.
            thirdTextView.setOnClickListener {
                findNavController().navigateUp()
            }
        }
    }

    fun showConfirmDialog() {
        val dialog = BottomSheetDialog(requireActivity(), StyleIds.BottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The content view must be set before the findViewById lookups below can find its views.
        dialog.setContentView(LayoutIds.dialog_confirmation)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCancelable(false) // Not dismissible

        // The lookups may return null, so each listener is attached through a safe call.
        val close = dialog.findViewById<ImageView>(ViewIds.ivClose)
        val later = dialog.findViewById<TextView>(ViewIds.tvKeepSubscription)
        val cancelSub = dialog.findViewById<TextView>(ViewIds.tvCancelSubscription)

        close?.setOnClickListener { dialog.dismiss() }

        later?.setOnClickListener { dialog.dismiss() }

        // The sheet is closed first, so the spinner that the observer shows is not hidden behind
        // it.
        cancelSub?.setOnClickListener {
            dialog.dismiss()

            fetchActiveSubscription()
        }

        dialog.show()
    }

    /**
     * Sends subId to buildRequest, then reacts to velreFenState for the result.
     */
    private fun fetchActiveSubscription() {
        // The body is a single field, so a subId of "S1" gives {"subId":"S1"}.
        val requestBodyObject = JsonObject()
        requestBodyObject.addProperty("subId", subId)
        ourProductModel.buildRequest(requestBodyObject)
        // The observer of an earlier request is removed, so one observer serves the view.
        ourProductModel.velreFenState.removeObservers(viewLifecycleOwner)
        // Results are handled only when getContentIfNotHandled returns content.
        ourProductModel.velreFenState.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // Success and Error both stop the spinner and hide the progress bar.
                        animatorSet.cancel()
                        binding.includedHeader.progressBar.visibility = View.GONE

                        // The screen is left only when the response status is true. The toast
                        // below shows the server message in either case.
                        if ((result.data as LoginResponse?)?.status == true) {
                            // Leave the screen once the request went through
                            (activity)?.onBackPressedDispatcher?.onBackPressed()
                        }

                        // Server message
                        Toast.makeText(appContext!!, (result.data as LoginResponse?)?.message, Toast.LENGTH_SHORT).show()

                    }

                    is ApiResult.Error -> {
                        // A toast appears only when the error carries a message.
                        animatorSet.cancel()
                        binding.includedHeader.progressBar.visibility = View.GONE

                        result.message?.let {
                            Toast.makeText(appContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty, is ApiResult.Loading -> {
                        // Empty and Loading are the in-flight state.
                        animatorSet.start()
                        // The bar is shown while the spinner runs.
                        binding.includedHeader.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
