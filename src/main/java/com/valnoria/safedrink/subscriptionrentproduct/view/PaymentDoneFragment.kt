/*
 * Shows a status screen after payment, with extra title and subtitle text when the
 * EKycAddressChange argument is true. Two seconds later it navigates to the post-payment
 * destination, popping the back stack up to and including paymentPopUpDestination. onDestroyView
 * clears the pending callback so it never runs without a view.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.ui.binding.StatusItemBinding
import app.res.StringRes
import app.res.ViewIds

class PaymentDoneFragment : Fragment() {

    lateinit var binding: StatusItemBinding
    /**
     * Null when there are no arguments, and false when the key is missing. Only true changes the
     * text.
     */
    private var eKycAddressChange: Boolean? = false
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        binding = StatusItemBinding.inflate(layoutInflater, container, false)
        eKycAddressChange = arguments?.getBoolean("EKycAddressChange")
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {

            if (eKycAddressChange == true) {
                valueText.text = resources.getString(StringRes.eKycAddressChangeTitle)
                subtitleText.visibility = android.view.View.VISIBLE
                subtitleText.text = resources.getString(StringRes.eKycAddressChangeMessage)
            }
            // The destination check stops the delayed jump from firing if the user has already
            // left this screen.
            handler.postDelayed({
                if (findNavController().currentDestination?.id ==
                    ViewIds.paymentDoneFragment
                ) {
                    findNavController().navigate(
                        ViewIds.postPaymentDestination,
                        null, NavOptions.Builder().setPopUpTo(
                            ViewIds.paymentPopUpDestination, true
                        ).build()
                    )
                }
            }, 2000)
        }
    }

    override fun onDestroyView() {
        // Removes every pending callback on this handler, including the delayed navigation.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
