/*
 * Shows a form for raising a subscription cancellation request. When the view is created it asks
 * the view model for cancellation reasons and fills the first spinner with them. Each pick there
 * fetches sub-reasons for a second spinner, which is hidden when none come back. The chosen ids
 * and names live in fields that the spinner listeners overwrite, and the submit handler packs them
 * into a SubmitReq with the typed text, a stored timestamp and the current time in UTC. Each
 * network result arrives as an event wrapping ApiResult: Empty shows the progress bar, Success or
 * Error hides it, a 401 status logs the user out and other failures show a toast.
 */
package com.valnoria.safedrink.mysubscription.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import analytics.events.AnalyticsTracker
import app.network.ApiResult
import app.network.AppHelper
import app.res.LayoutIds
import app.res.ViewIds
import app.subscription.SafeDrinkViewModel
import app.ui.binding.ProgressFormBinding
import repository.ServiceRequestRepository
import com.google.gson.JsonObject
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.mysubscription.data.Data
import com.valnoria.safedrink.mysubscription.data.DataSub
import com.valnoria.safedrink.serviceRequest.data.SubmitReq
import dialog.SuccessDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class RaiseCancellationFragment : Fragment()  {

    /**
     * Set in onAttach and cast to Activity wherever the view model factory, logout or analytics
     * need one, so onAttach must run before onCreateView uses it.
     */
    var attachedContext : Context? = null
        private set
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ProgressFormBinding
    private lateinit var subscriptionViewModel: SafeDrinkViewModel
    /**
     * Starts empty and is overwritten only by the first spinner's listener, so a submit made
     * before any selection sends the empty string.
     */
    private var problemId: String? = ""
    private var issueId: String? = ""
    /**
     * Built on first read from attachedContext; lazy caches the result, so a read while the
     * context is null would keep returning null.
     */
    private val settingsRepository: SettingsRepository? by lazy { attachedContext?.let { SettingsRepository(it) } }
    private var problemName: String? = ""
    private var issueName: String? = ""
    /**
     * Holds the current time formatted at submit, not a date picked by the user.
     */
    private var selectedDate = ""


    /**
     * Removing earlier observers first leaves one observer on the LiveData however many times
     * submit is pressed.
     */
    private fun observeSubmitReport(){
        subscriptionViewModel.submitReportProblem.removeObservers(viewLifecycleOwner)
        subscriptionViewModel.submitReportProblem.observe(viewLifecycleOwner){
            it.getContentIfNotHandled()?.let {it ->
                when(it) {
                    is ApiResult.Success->{
                        it.data?.let { response ->
                            binding.progress.visibility = View.GONE
                            // Success only means the call completed; the body's own statusCode
                            // decides between the dialog, logout and a toast.
                            when(response.statusCode){
                                200->{
                                    it.data.let { response->
                                        val buildingList: ArrayList<String> = arrayListOf()
                                        buildingList.clear()
                                        // Navigation to the success destination runs inside the
                                        // dialog's callback, not straight after the request.
                                        SuccessDialog(attachedContext).show {
                                            findNavController().navigate(ViewIds.successDestination)
                                        }
                                    }
                                }
                                401->{
                                    // A 401 status ends the session through AppHelper, using the
                                    // host activity for both arguments.
                                    AppHelper.logoutUser(attachedContext as Activity, attachedContext as Activity)
                                }
                                else ->{
                                    Toast.makeText(attachedContext, response.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    is ApiResult.Error->{
                        binding.progress.visibility = View.GONE
                        it.message?.let { message ->
                            Toast.makeText(attachedContext, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    is ApiResult.Empty->{
                        // Empty is treated as the loading state, so the spinner overlay stays
                        // until Success or Error arrives.
                        binding.progress.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Whitespace-only input counts as empty, because isBlank is true for it.
     */
    private fun hasText(text: String): Boolean {
        return !text.isBlank()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        binding = ProgressFormBinding.inflate(inflater, container, false)
        val repository = ServiceRequestRepository()
        // The factory takes the activity's Application and a fresh repository; scoping the
        // provider to this fragment keeps one view model per fragment instance.
        val viewModelProviderFactory = SafeDrinkViewModel.ViewModelFactory((attachedContext as Activity).application, repository)
        subscriptionViewModel = ViewModelProvider(
            this,
            viewModelProviderFactory
        )[SafeDrinkViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setOnClickListener {
            onBackClicked(it)
        }
        // Shown before the fetch so the wait is visible; the reasons observer hides it on Success
        // or Error.
        binding.progress.visibility = View.VISIBLE
        subscriptionViewModel.fetchCancelReasons()
        if (isAdded) {
            subscriptionViewModel.cancelReasons.observe(viewLifecycleOwner){ event ->
                event.getContentIfNotHandled()?.let { result ->
                    when(result){
                        is ApiResult.Success->{
                            binding.progress.visibility = View.GONE
                            // The reasons call can succeed at transport level yet carry a 401 in
                            // its body, which logs the user out instead of filling the spinner.
                            if(result.data?.statusCode == 401){
                                AppHelper.logoutUser(attachedContext as Activity, attachedContext as Activity)
                            }else{
                                showProblems(result.data?.data)
                            }
                        }
                        is ApiResult.Error->{
                            binding.progress.visibility = View.GONE
                            result.message?.let { message ->
                                Toast.makeText(attachedContext, message, Toast.LENGTH_SHORT).show()
                            }
                        }
                        is ApiResult.Empty->{
                            binding.progress.visibility = View.VISIBLE
                        }
                        else -> {}
                    }
                }
            }

            // Click and focus handlers on the text field are wired but have empty bodies.
            binding.inputFirst.setOnClickListener {
                onInputClicked(it)
            }

            binding.inputFirst.setOnFocusChangeListener { v, hasFocus ->
                onInputFocusChanged(v, hasFocus)
            }

            binding.labelSecond.setOnClickListener{
                onSubmitClicked(it)
            }

            // The WhatsApp button appears only when AppHelper reports a stored contact.
            if (AppHelper.hasStoredContact(attachedContext)) {
                binding.panel.button.visibility = View.VISIBLE
            } else {
                binding.panel.button.visibility = View.GONE
            }

            binding.panel.button.setOnClickListener {
                onWhatsAppClicked(it)
            }
        }
    }

    private fun onInputClicked(it: View) {
    }

    private fun onInputFocusChanged(v: View, hasFocus: Boolean) {
    }


    private fun onSubmitClicked(it: View) {
        // Only the text field is checked; the spinner selections are not required for a submit.
        if (hasText(binding.inputFirst.text.toString())) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            var utcDate = ""
            var date: Date? = null
            // Now is formatted in the device's default zone and parsed back with the same pattern,
            // which gives toUtcString a Date truncated to whole seconds.
            selectedDate = inputFormat.format(Date())
            try {
                // If parsing or conversion throws, the catch leaves utcDate empty and the request
                // is still sent.
                date = inputFormat.parse(selectedDate) as Date
                utcDate = toUtcString(date)
            } catch (e: Exception) {
            }

            // Arguments are positional and follow SubmitReq's constructor order; the final literal
            // marks the request type.
            val subReqRequest = SubmitReq(
                problemId,
                problemName,
                issueId,
                issueName,
                binding.inputFirst.text.toString(),
                settingsRepository?.timeStamp,
                utcDate,
                "cancelRequest"
            )
            subscriptionViewModel.submitReportProblem(subReqRequest)
            // Observing after triggering still gets the result, because LiveData hands an observer
            // its latest value once it becomes active.
            observeSubmitReport()
            // Analytics records the chosen problem name together with the typed text.
            AnalyticsTracker(attachedContext as Activity).trackErrorMessage(problemName, binding.inputFirst.text.toString())
        } else {
            Toast.makeText(
                activity,
                "Please select the appointment date and time",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * Formats the given instant in UTC with the same pattern used for input. A local 14:30:00 on a
     * device at UTC+2 comes out as 12:30:00. The non-null assertion throws on a null date, which
     * the caller only avoids by passing a parsed value.
     */
    private fun toUtcString(date: Date?): String {
        val calendar = Calendar.getInstance() // Current time

        // Create a SimpleDateFormat with the desired format
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val utcSdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        // Set the time zone to UTC for the SimpleDateFormat
        sdf.timeZone = TimeZone.getTimeZone("UTC")


        // Only this formatter produces the returned value.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date!!)

    }
    private fun onBackClicked(it: View) {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // back action.
        val backEvent: OnBackPressedDispatcher? = activity?.onBackPressedDispatcher
        backEvent?.onBackPressed()
    }
    private fun onWhatsAppClicked(it: View) {
        AppHelper.openWhatsApp(attachedContext)
    }
    private fun setProblemAdapter(problems: List<String?>) {
        // With no attached context the adapter is null, and assigning null clears the spinner.
        val adapter = attachedContext?.let { ArrayAdapter(it, LayoutIds.spinnerItem, problems) }
        adapter?.setDropDownViewResource(LayoutIds.spinnerItem)
        binding.spinnerFirst.adapter = adapter
    }
    private fun setIssueAdapter(issues: List<String?>) {
        val adapter = attachedContext?.let { ArrayAdapter(it, LayoutIds.spinnerItem, issues) }
        adapter?.setDropDownViewResource(LayoutIds.spinnerItem)
        binding.spinnerSecond.adapter = adapter
    }
    /**
     * Builds parallel name and id lists so one spinner position indexes both. A null issueList
     * hides the second container instead of showing an empty spinner.
     */
    private fun showIssues(data: DataSub?) {
        val issues = ArrayList<String?>()
        val listId = ArrayList<String?>()
        if (data?.issueList != null) {
            binding.containerSecond.visibility = View.VISIBLE
            for (s in data.issueList) {
                issues.add(s.name)
                // Issue ids are also read from each item's problemId field.
                listId.add(s.problemId)
            }
            setIssueAdapter(issues)
            binding.spinnerSecond.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Both lists were filled in the same loop, so they have the same size and the
                    // position is valid for each.
                    issueId = listId[position]
                    issueName = issues[position]
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }
        } else {
            binding.containerSecond.visibility = View.GONE
        }
    }
    /**
     * A null data object or problem list leaves both lists empty, so the first spinner shows no
     * entries.
     */
    private fun showProblems(data: Data?) {
        val problems: ArrayList<String?> = arrayListOf()
        val listId = ArrayList<String?>()
        data?.let {
            it.problemsList?.let { problemsList ->
                for (s in problemsList) {
                    problems.add(s.name)
                    listId.add(s.problemId)
                }
            }
        }
        // Each call replaces the adapter and the listener, which drops the previous listener's
        // captured lists.
        setProblemAdapter(problems as List<String?>)
        binding.spinnerFirst.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Every selection stores the id and name, shows progress and fetches the matching
                // sub-reasons.
                problemId = listId[position]
                problemName = problems[position]
                binding.progress.visibility = View.VISIBLE
                val body = JsonObject()
                // The id is sent as an integer, so listId entries need to hold numeric text for
                // toInt to succeed.
                body.addProperty("problemId", problemId!!.toInt())
                subscriptionViewModel.fetchCancelSubReason(body)
                // Re-observing on every selection would otherwise stack one observer per pick on
                // cancelSubReasons.
                subscriptionViewModel.cancelSubReasons.removeObservers(viewLifecycleOwner)
                subscriptionViewModel.cancelSubReasons.observe(viewLifecycleOwner){ event ->
                    event.getContentIfNotHandled()?.let { result ->
                        when(result){
                            is ApiResult.Success ->{
                                result.data?.let { model ->
                                    binding.progress.visibility = View.GONE
                                    when(model.statusCode){
                                        200->{
                                            // A 200 with data passes it to showIssues, which can
                                            // still hide the container when its issueList is null.
                                            if(result.data.data !=null) showIssues(result.data.data) else binding.containerSecond.visibility = View.GONE
                                        }
                                        // A 500 hides the second spinner without a toast, unlike
                                        // other non-200 codes.
                                        500->{
                                            binding.containerSecond.visibility = View.GONE
                                        }
                                        401->{
                                            AppHelper.logoutUser(attachedContext as Activity, attachedContext as Activity)
                                        }
                                        else ->{
                                            binding.containerSecond.visibility = View.GONE
                                            Toast.makeText(attachedContext, model.message, Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                }
                            }
                            is ApiResult.Error->{
                                binding.progress.visibility = View.GONE
                                // On a transport error the second container is hidden as well as
                                // the progress bar.
                                binding.containerSecond.visibility = View.GONE
                                result.message?.let { message ->
                                    Toast.makeText(attachedContext, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                            is ApiResult.Empty->{
                                binding.progress.visibility = View.VISIBLE
                            }
                            else -> {}
                        }
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }
}
