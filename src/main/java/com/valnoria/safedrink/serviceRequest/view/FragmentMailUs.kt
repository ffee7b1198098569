/*
 * Shows a text-entry screen that sends the typed request to the service-request view model and
 * reacts to the result. onAttach stores the context, and the lazy settings repository, the
 * analytics call, the view model factory and every toast all depend on it, so they must run after
 * attach. onViewCreated wires the back, submit and phone controls. onSubmitClicked posts a JSON
 * body and observes the view model's login live data: on success it shows a message and goes back,
 * and on a 401 status it logs the user out.
 */
package com.valnoria.safedrink.serviceRequest.view

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import api.ServiceRequestApi
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginResponse
import app.ui.binding.SearchBarBinding
import app.network.ApiResult
import app.network.AppHelper
import app.servicerequest.ServiceRequestViewModel

class FragmentMailUs : Fragment() {

    private lateinit var binding: SearchBarBinding
    private lateinit var serviceRequestModel: ServiceRequestViewModel
    /**
     * Set in onAttach and read afterwards. It is cast to Activity for analytics, the view model
     * factory and logout, so those casts fail if the host is not an Activity.
     */
    var attachedContext: Context? = null
        private set
    /**
     * Lazy, so the repository is built on first use with the context attached at that moment. It
     * stays null if first read before onAttach, which would pass a null isRegistered to analytics.
     */
    private val database: SettingsRepository? by lazy { attachedContext?.let { SettingsRepository(it) } }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchBarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker(attachedContext as Activity).trackScreenView(
            database?.isRegistered
        )
        val apiService = ServiceRequestApi()
        val factory= ServiceRequestViewModel.ViewModelFactory(
            (attachedContext as Activity).application, apiService)
        // Scoped to this fragment, so the same view model instance is returned across view
        // recreation while the fragment lives.
        serviceRequestModel = ViewModelProvider(this, factory)[ServiceRequestViewModel::class.java]

        binding.labelText.setOnClickListener { onBackClicked(it) }
        binding.hintText.setOnClickListener { onSubmitClicked(it) }

        // The phone button is shown only when AppHelper reports a stored contact. Tapping it opens
        // WhatsApp.
        if (AppHelper.hasStoredContact(attachedContext)) {
            binding.footerSection.phoneButton.visibility = View.VISIBLE
        } else {
            binding.footerSection.phoneButton.visibility = View.GONE
        }
        binding.footerSection.phoneButton.setOnClickListener { onPhoneClicked(it) }
    }

    private fun onPhoneClicked(view: View) {
        AppHelper.openWhatsApp(attachedContext)
    }


    private fun returnToPrevious() {
        findNavController().navigateUp()
    }

    private fun onBackClicked(view: View) {
        returnToPrevious()
    }


    private fun onSubmitClicked(buttonView: View) {
        // The body carries a single property, requestText, with the input text exactly as typed.
        val body = JsonObject().apply {
            addProperty("requestText", binding.searchInput.text.toString())
        }

        serviceRequestModel.login(body)
        // Earlier observers are removed first, so repeated submit taps do not stack observers that
        // would each handle the same result.
        serviceRequestModel.login.removeObservers(viewLifecycleOwner)

        // Only non-null content is handled. Success needs data and Error needs a message; Empty
        // and any other result do nothing.
        serviceRequestModel.login.observe(viewLifecycleOwner) { event ->
            event.content?.let { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        apiResult.data?.let {
                            // Success data is cast to LoginResponse, and the cast throws if
                            // another type arrives.
                            val data = it as LoginResponse

                            // A 401 status logs the user out, and return@let then skips both the
                            // toast and the navigation back.
                            if (data.statusCode == 401) {
                                AppHelper.logoutUser(attachedContext as Activity, attachedContext as Activity)
                                return@let
                            }
                            Toast.makeText(attachedContext, data.message, Toast.LENGTH_SHORT)
                                .show()
                            returnToPrevious()

                        }
                    }

                    is ApiResult.Error -> {
                        // An error only shows a toast, and the screen stays open for another
                        // attempt.
                        apiResult.message?.let {
                            Toast.makeText(attachedContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> { /* Do nothing */
                    }
                    else -> {}
                }


            }
        }
    }
}
