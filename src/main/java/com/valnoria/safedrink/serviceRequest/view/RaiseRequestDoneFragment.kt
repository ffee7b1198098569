/*
 * Shows the screen that follows a raised request, filling its text from the "js_number" and
 * "Message" arguments. A non-empty js_number is shown as is, and two extra text views are
 * revealed. Otherwise the message is split into up to three lines. One control clears the request
 * flow from the back stack and opens the confirm destination; the other just navigates up.
 */
package com.valnoria.safedrink.serviceRequest.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.ui.binding.AnimatedEmptyBinding
import app.res.ViewIds

class RaiseRequestDoneFragment : Fragment() {
    lateinit var binding: AnimatedEmptyBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AnimatedEmptyBinding.inflate(layoutInflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)


        val jsNumber = arguments?.getString("js_number")
        val raiseMessage = arguments?.getString("Message")


        // Example "Saved. Team - soon": the dot is at 5 and the dash at 12, giving "Saved.", "Team
        // -" and "soon". With no '-', only the text up to and including the first '.' is kept.
        if (jsNumber.isNullOrEmpty()) {
            // Split the message into up to three lines at the first '.' and the first '-'
            val firstDot = raiseMessage?.indexOf('.')
            val firstDash = raiseMessage?.indexOf('-')

            val first = when {
                firstDot == null || firstDot == -1 -> ""
                else -> raiseMessage!!.substring(0, firstDot + 1).trim()
            }

            val second = when {
                firstDash == null || firstDash == -1 -> ""
                // The middle line exists only when the dash comes after the dot. It runs from just
                // past the dot through the dash.
                firstDash > firstDot!! -> raiseMessage!!.substring(firstDot + 1, firstDash + 1).trim()
                else -> ""
            }

            // The last line starts after whichever of the dash or dot comes later, so no text is
            // repeated across lines.
            val third = when {
                firstDash == null || firstDash == -1 -> ""
                else -> raiseMessage!!.substring(maxOf(firstDash, firstDot!!) + 1).trim()
            }

            // Empty pieces are dropped, so missing parts leave no blank lines.
            val displayText = listOf(first, second, third)
                .filter { !it.isNullOrEmpty() }
                .joinToString("\n")

            binding.textSecond.text = displayText

        } else {

            Log.e("applogs", "onViewCreated: jsNumber $jsNumber", )
            binding.textSecond.text = jsNumber
            binding.textThird.visibility = View.VISIBLE
            binding.textFirst.visibility = View.VISIBLE
        }


        binding.run {
            titleView.setOnClickListener { onConfirmClicked(it) }
            subtitleView.setOnClickListener { onBackClicked(it) }
        }
    }

    private fun onConfirmClicked(view: View) {
        // An inclusive pop removes requestFlowStartId and everything above it, so back from the
        // confirm destination skips the whole request flow.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(ViewIds.requestFlowStartId, true)
            .build()

        findNavController().navigate(ViewIds.confirmDestinationId, null, navOptions)
    }

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }
}
