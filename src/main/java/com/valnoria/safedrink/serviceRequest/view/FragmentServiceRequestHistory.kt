/*
 * Shows the signed-in user's service tickets in a list and lets them rate a ticket or escalate it
 * from a bottom sheet, reloading the list after either succeeds. onViewCreated builds the
 * ServiceRequestViewModel, subscribes once to its rating results and calls loadHistory, which
 * posts the stored user id and hands a non-empty ticket list to showHistory. The adapter reports
 * taps through onTicketAction, which opens the escalate sheet (ending in submitTatFeedback) or the
 * rating sheet (ending in submitRating). ticketId and selectedRating are set by the rating sheet
 * and read later, when the rating result arrives, so they must be set before rateService is
 * called.
 */
package com.valnoria.safedrink.serviceRequest.view

import service.adapter.TicketHistoryAdapter
import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.ServiceRequestApi
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.serviceRequest.data.DataTicketHisRes
import com.valnoria.safedrink.serviceRequest.data.RateRequest
import androidx.core.content.ContextCompat as DrawableLoader
import app.ui.binding.ListScreenBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.AppHelper
import app.res.DrawableRes as DrawableIds
import app.res.LayoutIds
import app.res.StringRes as StringIds
import app.res.ViewIds
import app.servicerequest.ServiceRequestViewModel

/**
 * Implements TicketActionListener so that each list row can report its button taps back to this
 * fragment through onTicketAction.
 */
class FragmentServiceRequestHistory : Fragment(),
    TicketHistoryAdapter.TicketActionListener {

    private lateinit var binding: ListScreenBinding

    /**
     * Holds the Context given in onAttach; hostContext and most calls below read this field, which
     * shadows Fragment.getContext() inside the class.
     */
    private var context: Context? = null

    private lateinit var viewModel: ServiceRequestViewModel

    /**
     * Both lists are cleared and refilled by each showHistory call: ratedTickets gets the tickets
     * whose isShowRateUs is true, and otherTickets ends up holding every ticket with those placed
     * first.
     */
    private val ratedTickets = ArrayList<DataTicketHisRes>()
    private val otherTickets = ArrayList<DataTicketHisRes>()
    private var showRating = false
    /**
     * Written only by the rating sheet's submit button and read when a successful rating is sent
     * to analytics, so it names the ticket of the latest submitted rating.
     */
    var ticketId = ""
        private set
    /**
     * Holds the star count from 1 to 5; the rating sheet resets it to 4, and at a successful
     * result a value below 4 shows a toast while 4 or 5 shows the info dialog.
     */
    private var selectedRating = 0
    private var brandTag = "livpuresmart"

    /**
     * Built on first access from hostContext; lazy keeps whatever that first access returns,
     * including null. The first access here is in onViewCreated, after onAttach has set the
     * context.
     */
    private val database by lazy {
        hostContext?.let { SettingsRepository(it) }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; binding is lateinit, so any use before this
        // line throws.
        binding = ListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host context is not an Activity; the user is identified by the
        // stored registration value, or by an empty string when there is no database.
        val analyticsTracker = AnalyticsTracker(context as Activity)
        analyticsTracker.trackUserIdentified(database?.isRegistered ?: "")

        val webService = ServiceRequestApi()
        // The factory is null only when context is null, and the !! below then throws; the view
        // model is scoped to this fragment through ViewModelProvider(this, ...).
        val factory = context?.let {
            ServiceRequestViewModel.ViewModelFactory(
                (context as Activity).application,
                webService
            )
        }
        viewModel = factory?.let {
            ViewModelProvider(this,it)[ServiceRequestViewModel::class.java]
        }!!

        showRating = arguments?.getBoolean("show_rating", false) ?: false

        // Registered once per view with viewLifecycleOwner, so it also handles every later rating
        // submitted from the sheet while this view lives.
        viewModel.rating.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is ApiResult.Success -> {
                        binding.progress.visibility = View.GONE
                        val response = it.data
                        // A response with status other than true, or a null response, hides the
                        // progress bar but shows no message and does not reload.
                        if (response?.status == true) {
                            AnalyticsTracker(hostContext!!).trackServiceRating(database?.regionCode?:"",database?.firmwareVersion?:"",ticketId,selectedRating.toString())
                            loadHistory()
                            // For example, a rating of 3 shows the server's message as a toast,
                            // while 4 or 5 opens the info dialog instead.
                            if(selectedRating < 4){
                                Toast.makeText(hostContext,response.message,Toast.LENGTH_SHORT).show()
                            } else {
                                AppHelper.showInfoDialog(hostContext,resources.getString(StringIds.rating_dialog_title),resources.getString(StringIds.rating_dialog_message), resources.getString(StringIds.rating_dialog_action))
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        binding.progress.visibility = View.GONE
                        it.message?.let { it1 ->
                            Toast.makeText(hostContext,
                                it1, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        binding.progress.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        })

        // Listeners are wired before the first history request is started.
        setupClickListeners()
       loadHistory()
    }

    val hostContext: Context?
        get() = context

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onCallClicked(view: View) {
        AppHelper.openWhatsApp(context)
    }

    /**
     * Called from onViewCreated and again after a successful rating or escalation; each call shows
     * the progress bar and starts a fresh request.
     */
    private fun loadHistory(){
        binding.progress.visibility = View.VISIBLE
        val data = JsonObject()
        // If the database or its value is null, Gson stores a JSON null for userId rather than
        // skipping the field.
        data.addProperty("userId",database?.isRegistered)
        viewModel.ticketHistory.removeObservers(viewLifecycleOwner)
        viewModel.getTicketHistoryRequest(data)
        // The observer of an earlier call is removed first. Each event's content is read through
        // getContentIfNotHandled.
        viewModel.ticketHistory.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is ApiResult.Success -> {
                        binding.progress.visibility = View.GONE
                        val response = it.data
                        if(response != null){
                            // Only a non-empty serviceHistory replaces the list; a null or empty
                            // history shows the server message, and the adapter set by the last
                            // showHistory call stays in place.
                            if(response.data != null && (response.data?.serviceHistory != null && response.data?.serviceHistory?.isNotEmpty() == true)){
                                showHistory(response.data?.serviceHistory)
                            }else{
                                Toast.makeText(hostContext,response.message,Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        binding.progress.visibility = View.GONE
                        it.message?.let { it1 ->
                            Toast.makeText(hostContext,
                                it1, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        binding.progress.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * The remarks are sent even when empty, and the rating goes out as a string; the result
     * arrives through the rating observer registered in onViewCreated.
     */
    private fun submitRating(
        jobSheetNo: String,
        remarks: String,
        rating: Int
    ) {
        binding.progress.visibility = View.VISIBLE
        val request = RateRequest(
            jobSheetNo = jobSheetNo,
            rating = rating.toString(),
            suggestion = remarks
        )

        viewModel.rateService(request)
    }

    private fun setupClickListeners() {
        binding.title.setOnClickListener { onBackClicked(it) }
        // Visibility is decided once, when the view is created, from whether a contact is stored.
        if(AppHelper.hasStoredContact(context)){
            binding.contentInclude.contactButton.visibility = View.VISIBLE
        }else{
            binding.contentInclude.contactButton.visibility = View.GONE
        }
        binding.contentInclude.contactButton.setOnClickListener {
            onCallClicked(it)
        }
    }

    /**
     * The caller passes only a non-null, non-empty list, so the !! below holds. Example: tickets A
     * (rate), B, C (rate) give ratedTickets [A, C] and otherTickets [A, C, B].
     */
    private fun showHistory(list: ArrayList<DataTicketHisRes>?) {
        ratedTickets.clear()
        otherTickets.clear()

        list!!.forEach { ticket ->
            if (ticket.isShowRateUs) ratedTickets.add(ticket)
            else otherTickets.add(ticket)
        }

        /** ⭐ Add Rated Tickets at Top */
        if (ratedTickets.size > 0) {
            otherTickets.addAll(0, ratedTickets)
        }

        // super.getContext() is used because the class's own context field shadows the Fragment
        // property; a new layout manager and adapter are built on each call.
        binding.list.layoutManager = LinearLayoutManager(super.getContext(), LinearLayoutManager.VERTICAL, false)

        val adapter = TicketHistoryAdapter(
            context as Activity,
            otherTickets,
            this,
            false,
            ratedTickets
        )

        binding.list.adapter = adapter
    }

     /**
      * Only the exact string "escalate us" opens the escalate sheet; any other value, including an
      * empty one, opens the rating sheet.
      */
     override fun onTicketAction(ticketId: String, btnClick: String, serviceReason: String) {
        if (btnClick == "escalate us") {
            showEscalateSheet(ticketId)
        } else {
            showRatingSheet(ticketId,serviceReason)
        }
    }

    /**
     * Unlike submitRating, no progress bar is shown before the request; it appears only if the
     * view model emits Empty.
     */
    private fun submitTatFeedback(
        jobSheetNo: String,
        tatFeedback: String
    ) {
        val data = JsonObject()
        data.addProperty("jobSheetNo",jobSheetNo)
        data.addProperty("tat_feedback",tatFeedback)

        // Removing the previous observer before observing again keeps repeated escalations from
        // stacking handlers on tatFeedback.
        viewModel.tatFeedback.removeObservers(viewLifecycleOwner)
        viewModel.fetchTatFeedback(data)
        viewModel.tatFeedback.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is ApiResult.Success -> {
                        binding.progress.visibility = View.GONE
                        val response = it.data
                        if(response?.status == true){
                            // The reload runs 500 ms after a successful escalation, while the
                            // toast shows at once. It is launched in the view's lifecycleScope, so
                            // it is cancelled if the view is destroyed before it runs.
                            viewLifecycleOwner.lifecycleScope.launch { delay(500)
                                loadHistory()
                            }
                            Toast.makeText(hostContext,
                                response.message,
                                Toast.LENGTH_SHORT).show()

                        } else if (response != null) {
                            Toast.makeText(hostContext,response.message,Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Error -> {
                        binding.progress.visibility = View.GONE
                        it.message?.let { it1 ->
                            Toast.makeText(hostContext,
                                it1, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        binding.progress.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        })
    }

    private fun showEscalateSheet(ticketId: String) {

        // The dialog is null only when context is null, in which case the !! on its window below
        // throws.
        val dialog = context?.let { BottomSheetDialog(it) }
        val view = layoutInflater.inflate(LayoutIds.bottom_sheet_escalate, null)

        val submit = view.findViewById<TextView>(ViewIds.submit)
        val remarksInput = view.findViewById<EditText>(ViewIds.remarks)


        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        submit.setOnClickListener {
            // Only a completely empty field is rejected; remarks made of spaces are accepted as
            // they stand.
            if(remarksInput.text.toString().isEmpty()){
                Toast.makeText(context,"Please enter remarks.",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The sheet is dismissed before the request is sent, so a failed request does not show
            // it again.
            dialog?.dismiss()
            submitTatFeedback(ticketId, remarksInput.text.toString())
        }

        dialog?.setContentView(view)
        dialog?.show()
    }

    private fun showRatingSheet(ticketId: String, serviceReason: String) {

        val dialog = context?.let { BottomSheetDialog(it) }
        val view = layoutInflater.inflate(LayoutIds.bottom_sheet_rating, null)
        // Starts at 4 to match the four filled stars set below, so submitting without tapping
        // sends a rating of 4.
        selectedRating = 4

        val submit = view.findViewById<TextView>(ViewIds.submit)
        val titleRate = view.findViewById<TextView>(ViewIds.rating_title)
        val remarksInput = view.findViewById<EditText>(ViewIds.remarks)
        val rate1 = view.findViewById<ImageView>(ViewIds.rate_1)
        val rate2 = view.findViewById<ImageView>(ViewIds.rate_2)
        val rate3 = view.findViewById<ImageView>(ViewIds.rate_3)
        val rate4 = view.findViewById<ImageView>(ViewIds.rate_4)
        val rate5 = view.findViewById<ImageView>(ViewIds.rate_5)

        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rate1.setImageResource(DrawableIds.star_filled)
        rate2.setImageResource(DrawableIds.star_filled)
        rate3.setImageResource(DrawableIds.star_filled)
        rate4.setImageResource(DrawableIds.star_filled)
        rate5.setImageResource(DrawableIds.star_empty)

        titleRate.text = serviceReason

        // Each handler lists its parameters in its own order, so the views are passed to match
        // that order; the tapped star always comes first.
        rate1.setOnClickListener { onRateOneClick(rate1, rate5, rate4, rate3, rate2, it) }
        rate2.setOnClickListener { onRateTwoClick(rate2, rate1, rate5, rate4, rate3, it) }
        rate3.setOnClickListener { onRateThreeClick(rate3, rate1, rate2, rate5, rate4, it) }
        rate4.setOnClickListener { onRateFourClick(rate4, rate1, rate2, rate3, rate5, it) }
        rate5.setOnClickListener { onRateFiveClick(rate5, rate1, rate2, rate3, rate4, it) }

        // Stores the ticket id before submitting, so the rating observer can log it when the
        // success arrives; the sheet is dismissed right after the request starts.
        submit.setOnClickListener {
            this.ticketId = ticketId
            submitRating(ticketId, remarksInput.text.toString(), selectedRating)
            dialog?.dismiss()

        }

        dialog?.setContentView(view)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    // Each star handler fills or clears the stars around the tapped one and records its rating
    private fun onRateOneClick(
        rate1: ImageView,
        rate5: ImageView,
        rate4: ImageView,
        rate3: ImageView,
        rate2: ImageView,
        it: View?
    ) {
        // Compares the star's constant state with that of a freshly loaded star_empty; when
        // context is null the right side is null, so the else branch runs. Tapping an empty first
        // star fills it, and tapping a filled one clears stars 2 to 5.
        if (rate1.drawable.constantState == context?.let { DrawableLoader.getDrawable(it, DrawableIds.star_empty) }?.constantState) {
            rate1.setImageResource(DrawableIds.star_filled)
        } else {
            rate5.setImageResource(DrawableIds.star_empty)
            rate4.setImageResource(DrawableIds.star_empty)
            rate3.setImageResource(DrawableIds.star_empty)
            rate2.setImageResource(DrawableIds.star_empty)
        }
        selectedRating = 1
    }

    private fun onRateTwoClick(
        rate2: ImageView,
        rate1: ImageView,
        rate5: ImageView,
        rate4: ImageView,
        rate3: ImageView,
        it: View?
    ) {
        // Example: from the default four filled stars, tapping star 2 finds it filled and clears
        // stars 3, 4 and 5, leaving two stars and a rating of 2.
        if (rate2.drawable.constantState == context?.let { DrawableLoader.getDrawable(it, DrawableIds.star_empty) }?.constantState) {
            rate1.setImageResource(DrawableIds.star_filled)
            rate2.setImageResource(DrawableIds.star_filled)
        } else {
            rate5.setImageResource(DrawableIds.star_empty)
            rate4.setImageResource(DrawableIds.star_empty)
            rate3.setImageResource(DrawableIds.star_empty)
        }
        selectedRating = 2
    }

    private fun onRateThreeClick(
        rate3: ImageView,
        rate1: ImageView,
        rate2: ImageView,
        rate5: ImageView,
        rate4: ImageView,
        it: View?
    ) {
        // An empty third star fills stars 1 to 3; a filled one clears 4 and 5. Because every
        // branch fills a star and those below it, or clears those above it, the filled stars
        // always form an unbroken run from star 1.
        if (rate3.drawable.constantState == context?.let { DrawableLoader.getDrawable(it, DrawableIds.star_empty) }?.constantState) {
            rate1.setImageResource(DrawableIds.star_filled)
            rate2.setImageResource(DrawableIds.star_filled)
            rate3.setImageResource(DrawableIds.star_filled)
        } else {
            rate5.setImageResource(DrawableIds.star_empty)
            rate4.setImageResource(DrawableIds.star_empty)
        }
        selectedRating = 3
    }

    private fun onRateFourClick(
        rate4: ImageView,
        rate1: ImageView,
        rate2: ImageView,
        rate3: ImageView,
        rate5: ImageView,
        it: View?
    ) {
        // An empty fourth star fills stars 1 to 4; a filled one clears only star 5. For example,
        // after a rating of 2, tapping star 4 fills stars 3 and 4 and sets the rating to 4.
        if (rate4.getDrawable().getConstantState() ==
                context?.let { DrawableLoader.getDrawable(it,
                    DrawableIds.star_empty
                ) }?.getConstantState()
        ) {
            rate1.setImageResource(DrawableIds.star_filled)
            rate2.setImageResource(DrawableIds.star_filled)
            rate3.setImageResource(DrawableIds.star_filled)
            rate4.setImageResource(DrawableIds.star_filled)
        } else {
            rate5.setImageResource(DrawableIds.star_empty)
        }
        selectedRating = 4
    }

    private fun onRateFiveClick(
        rate5: ImageView,
        rate1: ImageView,
        rate2: ImageView,
        rate3: ImageView,
        rate4: ImageView,
        it: View?
    ) {
        // An empty fifth star fills all five; tapping it when already filled changes no image, and
        // the rating stays 5 either way.
        if (rate5.getDrawable().getConstantState() ==
                context?.let { DrawableLoader.getDrawable(
                    it,
                    DrawableIds.star_empty
                ) }?.getConstantState()
        ) {
            rate1.setImageResource(DrawableIds.star_filled)
            rate2.setImageResource(DrawableIds.star_filled)
            rate3.setImageResource(DrawableIds.star_filled)
            rate4.setImageResource(DrawableIds.star_filled)
            rate5.setImageResource(DrawableIds.star_filled)
        }
        selectedRating = 5
    }

}
