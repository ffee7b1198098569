/*
 * Shows a completion screen whose only action, the done button, pops the navigation back stack
 * down to ViewIds.returnDestination.
 */
package com.valnoria.safedrink.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import databinding.BuyBackDoneBinding
import app.res.ViewIds

class BuyBackDoneFragment : Fragment() {
    lateinit var binding: BuyBackDoneBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching to the container, and its root becomes the
        // fragment's view.
        binding = BuyBackDoneBinding.inflate(
            layoutInflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        with(binding) {
            doneButton.setOnClickListener {
                // With inclusive false, returnDestination stays on the stack and only the screens
                // above it are removed. If it is not on the stack, nothing is popped.
                findNavController().popBackStack(
                    ViewIds.returnDestination,
                    false
                )
            }
        }
    }
}
