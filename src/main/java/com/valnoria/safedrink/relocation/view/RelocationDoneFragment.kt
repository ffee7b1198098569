/*
 * Shows a fixed relocation-success message, with a tappable title that moves on to the next
 * destination. Creating the view also sets the shared AppHelper.isLocked flag from the incoming
 * "isFromAddress" argument.
 */
package com.valnoria.safedrink.relocation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.network.AppHelper
import app.res.ViewIds
import app.ui.binding.StatusItemBinding

class RelocationDoneFragment: Fragment() {
    lateinit var binding: StatusItemBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StatusItemBinding.inflate(layoutInflater, container, false)
        // A missing bundle or key leaves the flag false.
        AppHelper.isLocked = arguments?.getBoolean("isFromAddress", false) ?: false
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.valueText.text = "Relocation Request Successful"
        binding.subtitleText.text = "Your new address is registered with us, Relocation request will be complete very soon."
        binding.subtitleText.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.titleText.setOnClickListener {
            openNextScreen(it)
        }
    }

    private fun openNextScreen(view: View) {
        // With inclusive set to false, entries above popUpDestination are popped, but that
        // destination itself stays on the back stack.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(ViewIds.popUpDestination, false)
            .build()

        // The next screen always receives isFromAddress as true.
        val args = Bundle().apply { putBoolean("isFromAddress", true) }

        findNavController().navigate(
           ViewIds.nextDestination,
            args,
            navOptions
        )
    }
}
