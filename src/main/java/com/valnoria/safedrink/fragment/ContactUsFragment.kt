/*
 * Shows a phone number and an email address loaded through ContactUsViewModel, and offers back,
 * dial and WhatsApp actions. onAttach stores the context, and the lazy fields and casts depend on
 * it. onViewCreated builds the view model and then calls fetchContactUs, which starts the request
 * and observes its LiveData. The observer shows the loading overlay on Empty and hides it on
 * Success or Error. Depending on the status code it then fills the text fields, logs the user out,
 * or shows a toast and blanks them.
 */
package com.valnoria.safedrink.fragment

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.SummaryCardBinding
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.contactUs.ContactUsResponse
import app.dialog.LoadingOverlay
import app.network.ApiResult
import app.network.AppHelper
import profile.ContactUsRepository
import app.viewmodel.ContactUsViewModel

class ContactUsFragment : Fragment() {

    lateinit var binding: SummaryCardBinding

    /**
     * Built on first use by casting mContext to Activity, so it must first be read while the
     * fragment is attached.
     */
    private val progressDialog by lazy { LoadingOverlay(mContext as Activity) }

    var mContext: Context? = null
        private set
    /**
     * Null if mContext is still null on first access; the value is then cached for the life of the
     * fragment.
     */
    private val databaseHelper: SettingsRepository? by lazy { mContext?.let { SettingsRepository(it) } }
    private lateinit var contactUsDetailViewModel: ContactUsViewModel



    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SummaryCardBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val analytics = AnalyticsTracker(mContext as Activity)
        analytics.trackScreenView(databaseHelper?.isRegistered)
        val repository = ContactUsRepository()
        // Scoped to this fragment, so the same view model is returned again while the fragment's
        // store lives.
        contactUsDetailViewModel = ViewModelProvider(
            this,
            ContactUsViewModel.ContactUsViewModelFactory(
                (mContext as Activity).application,
                repository
            )
        )[ContactUsViewModel::class.java]
        // Must run after the view model is assigned, because fetchContactUs reads the lateinit
        // field.
        fetchContactUs()

        binding.textTitle.setOnClickListener {
            activity?.onBackPressedDispatcher
                ?.onBackPressed()
        }

        // Opens the dialer with the shown phone number
        binding.textValue4.setOnClickListener { val dialIntent = Intent(Intent.ACTION_DIAL)
            // Builds the tel URI from whatever text is shown, trimmed, so it dials the number set
            // by the observer.
            dialIntent.data = Uri.parse("tel:${binding.textValue4.text.toString().trim()}")
            startActivity(dialIntent)}

        // The WhatsApp button is visible only when AppHelper reports a stored contact.
        if (AppHelper.hasStoredContact(mContext)) {
            binding.itemInclude.buttonWhatsApp.visibility = View.VISIBLE
        }else{
            binding.itemInclude.buttonWhatsApp.visibility = View.GONE
        }
        binding.itemInclude.buttonWhatsApp.setOnClickListener { AppHelper.openWhatsApp(mContext) }

    }

    private fun fetchContactUs() {

        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again on the next onViewCreated.
        contactUsDetailViewModel.launchContactUs()

        contactUsDetailViewModel.contactUs.observe(viewLifecycleOwner) { resource ->
            resource.data?.let { result ->
                when (result) {

                    is ApiResult.Success -> {
                        progressDialog.hide()

                        // If the payload is null, nothing else happens after the overlay is
                        // hidden.
                        val contactUsResponse = result.data as ContactUsResponse?
                        if (contactUsResponse != null) {
                            when (contactUsResponse.statusCode) {

                                200 -> {
                                    // The !! throws if a 200 response carries no data.
                                    val filterList1 =
                                        contactUsResponse.data!!

                                    binding.textValue4.text = filterList1.phoneNumber
                                    binding.textValue2.text =
                                        contactUsResponse.data.emailId
                                }

                                // A 401 means the session is rejected, so AppHelper logs the user
                                // out with the same Activity passed twice.
                                401 -> {
                                    AppHelper.logoutUser(
                                        mContext as Activity,
                                        mContext as Activity
                                    )
                                }
                                // Status 500 and any other unmatched code are handled alike: the
                                // server message is toasted and the shown fields are blanked.
                                500 -> {
                                    Toast.makeText(
                                        mContext,
                                        contactUsResponse.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    clearFields()
                                }

                                else -> {
                                    Toast.makeText(
                                        mContext,
                                        contactUsResponse.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    clearFields()
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        progressDialog.hide()
                        // A toast is shown only when the error carries a message.
                        result.message?.let {
                            Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        // Empty is the state that shows the overlay, while Loading changes
                        // nothing.
                        progressDialog.showMessage("Please Wait...")
                    }

                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Empties the phone and email views, so the dial action then uses empty text.
     */
    private fun clearFields() {
        binding.textValue4.text= ""
        binding.textValue2.text = ""
    }
}
