/*
 * Shows how far a subscription cancellation has progressed, as three steps: request received,
 * pickup and refund. The lifecycle order matters. onAttach stores the host context, which the lazy
 * settings store and the view model setup both need. onCreateView builds the binding and view
 * model, and onViewCreated sends the track request and observes its result. A success fills the
 * steps, a 401 status code logs the user out, an error shows a toast and an empty result keeps the
 * spinner visible.
 */
package com.valnoria.safedrink.mysubscription.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.network.ApiResult
import app.network.AppHelper
import app.network.Logger
import app.res.ColorRes
import app.res.DrawableRes
import app.subscription.SafeDrinkViewModel
import app.ui.binding.FragmentBinding
import repository.ServiceRequestRepository
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.mysubscription.data.CancellationStatusModel
import java.text.SimpleDateFormat

class CancellationStatusFragment : Fragment() {

    private lateinit var subscriptionViewModel: SafeDrinkViewModel
    /**
     * Built from hostContext on first read only, so a read before onAttach caches null for the
     * life of this fragment.
     */
    private val database: SettingsRepository? by lazy {
        hostContext?.let { SettingsRepository(it) }
    }
    var hostContext: Context? = null
        private set
    /**
     * Filled in onCreate from the stored value, and stays empty when the store or the value is
     * null.
     */
    private var mobileNumber:String = ""

    lateinit var binding: FragmentBinding


    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database?.getFirmwareVersion()?.let { mobileNumber = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBinding.inflate(inflater, container, false)

        val repository = ServiceRequestRepository()
        // The host context must be an Activity, or this cast throws ClassCastException.
        val application = (hostContext as Activity).application
        val factory = SafeDrinkViewModel.ViewModelFactory(application, repository)

        // Scoped to this fragment, so the view model and its observed data last as long as this
        // fragment's ViewModelStore, not the activity's.
        subscriptionViewModel =
            ViewModelProvider(
                this,
                factory
            )[SafeDrinkViewModel::class.java]

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner stays visible until a Success or Error result hides it.
        binding.progressBar.visibility = View.VISIBLE

            binding.backButton.setOnClickListener { onBackClicked(it) }

        // Help is offered only when a contact is stored. The click listener is set either way, but
        // a GONE button can't be tapped.
        if (AppHelper.hasStoredContact(hostContext)) {
            binding.header.helpButton.visibility = View.VISIBLE
        } else {
            binding.header.helpButton.visibility = View.GONE
        }


        binding.header.helpButton.setOnClickListener {
            onHelpClicked(it)
        }

        // Reads the store again rather than using mobileNumber, so a null value is sent as JSON
        // null.
        val requestBody = JsonObject().apply {
            addProperty("MobileNo", database?.getFirmwareVersion())
            addProperty("type", "track_cancel_request")
        }

        subscriptionViewModel.fetchCancellationStatus(requestBody)

        // Only events whose content is non-null are handled.
        subscriptionViewModel.cancellationStatus.observe(viewLifecycleOwner) { event ->
            event.content?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        binding.progressBar.visibility = View.GONE
                        // Session no longer valid: log the user out
                        if (result.data?.statusCode == 401) {
                            // The host Activity is passed for both arguments. Returning here skips
                            // updateStatus, so no steps are drawn.
                            AppHelper.logoutUser(hostContext as Activity, hostContext as Activity)
                            return@observe
                        }
                        updateStatus(result.data?.data)
                    }
                    is ApiResult.Error -> {
                        binding.progressBar.visibility = View.GONE
                        result.message?.let {
                            Toast.makeText(hostContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Empty -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * A step whose status is true gets its title, formatted date and completed icon, and also
     * switches the following step's icon to next. Otherwise only the title is set. For example, if
     * the request is received but pickup is false, the first step shows as completed, the pickup
     * icon shows as next, and refund keeps its layout defaults. Null data still reveals both
     * layouts, with null titles.
     */
    private fun updateStatus(data: CancellationStatusModel.Data?) {

        binding.statusLayout.visibility = View.VISIBLE
        binding.statusDetailsLayout.visibility = View.VISIBLE

        if (data?.requestReceived?.status == true){
            binding.requestReceivedTitle.text  = data.requestReceived?.title
            binding.requestReceivedDate.text = formatDate(data.requestReceived?.dateTime)
            binding.requestReceivedIcon.setImageDrawable(hostContext?.let { ContextCompat.getDrawable(it, DrawableRes.iconStepCompleted) })
            binding.requestReceivedLine.setBackgroundResource(ColorRes.stepCompleted)
            binding.pickupIcon.setImageResource(DrawableRes.iconStepNext)

        }else{
            binding.requestReceivedTitle.text  = data?.requestReceived?.title
        }

        if (data?.pickup?.status == true){
            binding.pickupTitle.text  = data.pickup?.title
            binding.pickupDate.text = formatDate(data.pickup?.dateTime)
            binding.pickupIcon.setImageDrawable(hostContext?.let { ContextCompat.getDrawable(it, DrawableRes.iconStepCompleted) })
            binding.pickupLine.setBackgroundResource(ColorRes.stepCompleted)

            binding.refundIcon.setImageResource(DrawableRes.iconStepNext)

        }else{
            binding.pickupTitle.text  = data?.pickup?.title
        }

        if (data?.refund?.status == true){
            binding.refundTitle.text  = data.refund?.title
            binding.refundDate.text = formatDate(data.refund?.dateTime)
            // The refund step has no connecting line, so only its icon changes.
            binding.refundIcon.setImageDrawable(hostContext?.let { ContextCompat.getDrawable(it, DrawableRes.iconStepCompleted) }) }
        else{
            binding.refundTitle.text  = data?.refund?.title
        }
    }

    /**
     * Reparses a yyyy-MM-dd'T'HH:mm:ss value into h:mm a ,dd-MMM-yyyy form, using the default
     * locale and time zone for both patterns; for example, a time of 14:05:00 becomes 2:05 PM. A
     * null input makes the !! throw. That exception, like any parse failure, is caught, so the
     * result is an empty string, never null.
     */
    private fun formatDate(mDate:String?): String? {

        var finalDate = ""

        try {
            val mOldDateFormat  = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val mNewDateFormat  =  SimpleDateFormat("h:mm a ,dd-MMM-yyyy")
            var mFormattedDate  = mDate?.let { mOldDateFormat.parse(it) }

            finalDate = mNewDateFormat.format(mFormattedDate!!).toString()
            Logger.log("applogs", "mDate", finalDate)
        } catch (e: Exception) {
            Logger.log("applogs", "mDate", finalDate)
        }

        return finalDate
    }

    /**
     * Going through the back dispatcher lets any registered back callbacks run first. Nothing
     * happens if the fragment has no activity.
     */
    private fun onBackClicked(view: android.view.View) {
        (activity as ComponentActivity?)?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onHelpClicked(view: android.view.View) {
        AppHelper.openWhatsApp(hostContext)
    }


}
