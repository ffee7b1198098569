/*
 * Shows a form where the user picks a problem category from a spinner, types a message and sends
 * it to a server, with toasts reporting each outcome. When the view is created, it builds two view
 * models through factories, wires the back, submit and help buttons, and starts fetching the
 * category list. A successful list response fills two parallel lists that back the spinner.
 * Picking an item records the name and id at that position, and submitting builds a request from
 * the recorded name and the trimmed message. Both server results are read through
 * getContentIfNotHandled, and null contents are skipped.
 */
package com.valnoria.safedrink.fragment

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.dialog.LoadingOverlay
import app.network.ApiResult
import app.network.AppHelper
import app.res.LayoutIds
import app.ui.binding.ProgressFormBinding2
import app.viewmodel.ContextViewModel
import app.viewmodel.ReportProblemViewModel
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.reportAProblem.ProblemListDetails
import com.valnoria.safedrink.model.reportAProblem.ReportProblemReq
import profile.ReportProblemRepository

/**
 * The fragment is its own spinner selection listener, and it attaches itself only when the list
 * response has status 200, so no selection callback arrives before that response is handled.
 */
class ReportProblemFragment : Fragment(), android.widget.AdapterView.OnItemSelectedListener {
    lateinit var binding: ProgressFormBinding2
    private lateinit var problemViewModel: ContextViewModel
    private lateinit var reportAProblemViewModel: ReportProblemViewModel
    /**
     * Set in onAttach; every later use casts it to Activity, so the host context must be an
     * Activity.
     */
    var mContext: Context? = null
        private set
    /**
     * Lazy, so the overlay is first built when it is shown or hidden, which happens after onAttach
     * has set mContext.
     */
    private val progressDialog: LoadingOverlay by lazy {
        LoadingOverlay(mContext as Activity)
    }
    /**
     * problemNames and problemDetails stay index-aligned, because names are copied from details in
     * the same order, so one spinner position indexes both lists.
     */
    private var problemNames = ArrayList<String>()
    private var problemDetails = ArrayList<ProblemListDetails>()
    /**
     * Stays empty until a spinner item is selected; submitProblem sends whatever value it holds at
     * that moment.
     */
    private var selectedProblemName = ""
    private var selectedProblemId = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProgressFormBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen view is logged with the registration flag, which is null when databaseHelper
        // could not be built.
        val analyticsTracker = AnalyticsTracker(mContext as Activity)
        analyticsTracker.trackScreenView(databaseHelper?.isRegistered)
        // Initialize repository and ViewModel
        val repository = ReportProblemRepository()
        val factory = ReportProblemViewModel.ReportProblemViewModelFactory((mContext as Activity).application, repository)
        reportAProblemViewModel =
            ViewModelProvider(this, factory).get(ReportProblemViewModel::class.java)

        val problemFactory = ContextViewModel.ContextViewModelFactory((mContext as Activity).application)
        problemViewModel =
            ViewModelProvider(this, problemFactory).get(ContextViewModel::class.java)

        // Handle click events
        binding.subtitleLabel.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        // A blank or whitespace-only message such as "   " only shows a toast; otherwise the
        // trimmed text is submitted.
        binding.titleLabel.setOnClickListener { view ->
            if (TextUtils.isEmpty(binding.nameInput.text.toString().trim())) {
                Toast.makeText(mContext, "Please enter message", Toast.LENGTH_SHORT).show()
            } else {
                submitProblem(binding.nameInput.text.toString().trim())
            }
        }

        // The help button is visible only when a stored contact exists, so its click handler can
        // run only in that case.
        if (AppHelper.hasStoredContact(mContext)) {
            binding.footerBinding.helpButton.visibility = View.VISIBLE
        } else {
            binding.footerBinding.helpButton.visibility = View.GONE
        }
        binding.footerBinding.helpButton.setOnClickListener { view ->
            AppHelper.openWhatsApp(mContext)
        }
        // Load problems
        loadProblems()
    }

    // Function to load problems
    private fun loadProblems() {
        reportAProblemViewModel.loginAsync()
        // The observer is tied to the view lifecycle, so it stops receiving results once the view
        // is destroyed.
        reportAProblemViewModel.loginResult.observe(viewLifecycleOwner, Observer { event ->
            val result = event.getContentIfNotHandled()
            result?.let {
                when (result) {
                    is ApiResult.Success -> {
                        progressDialog.hide()
                        result.data?.let { response ->
                            when (response.statusCode) {
                                200 -> {
                                    // With status 200, a non-empty list clears both lists and
                                    // refills them. An empty list leaves any earlier contents in
                                    // place, and the spinner is repopulated with those.
                                    response.data?.problemsList!!.let { problemsList ->
                                        if (problemsList.isNotEmpty()) {
                                        problemDetails.clear()
                                        problemNames.clear()
                                        for (details in response.data?.problemsList!!) {
                                            problemDetails.add(details)
                                        }
                                        for (i in problemDetails.indices) {
                                            // For example, details [A, B] give names ["A", "B"],
                                            // so position 1 later maps to B in both lists.
                                            problemNames.add(problemDetails[i].problemName!!)
                                        }
                                    }
                                    }

                                    // The listener is set before the adapter, so the selection the
                                    // spinner reports for its first item reaches onItemSelected
                                    // and fills selectedProblemName.
                                    binding.spinner.onItemSelectedListener = this
                                    populateSpinner(problemNames)
                                }

                                // A 401 logs the user out, passing the host activity for both
                                // arguments.
                                401 -> AppHelper.logoutUser(mContext as Activity, mContext as Activity)
                                500 -> Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                                else -> Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        progressDialog.hide()
                        result.message?.let { errorMessage ->
                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        // Empty shows the wait overlay, which stays up until a Success or Error
                        // result hides it; Loading changes nothing.
                        progressDialog.showMessage("Please Wait...")
                    }

                    is ApiResult.Loading -> {}
                }
            }
        })
    }

    // Function to submit a problem
    private fun submitProblem(message: String) {
        // If no item was ever selected, the request carries an empty category name.
        val request = ReportProblemReq( selectedProblemName, message)
        reportAProblemViewModel.reportProblemAsync(request)
        // Clearing earlier observers before observing again keeps repeated submits from stacking
        // observers that would each handle the same result.
        reportAProblemViewModel.reportProblemResult.removeObservers(viewLifecycleOwner)
        reportAProblemViewModel.reportProblemResult.observe(
            viewLifecycleOwner, Observer { event ->
                val result = event.getContentIfNotHandled()
                result?.let {
                    when (result) {
                        is ApiResult.Success -> {
                            progressDialog.hide()
                            result.data?.let { response ->
                                when (response.statusCode) {
                                    200 -> {
                                        // Only a 200 logs the report with its category and
                                        // message. 500 and other codes clear the input without
                                        // logging, and 401 leaves the input untouched.
                                        val analyticsTracker = AnalyticsTracker(mContext as Activity)
                                        analyticsTracker.trackProblemReport(
                                            databaseHelper?.isRegistered,
                                            selectedProblemName,
                                            message
                                        )
                                        Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT)
                                            .show()
                                        binding.nameInput.setText("")
                                    }

                                    401 -> AppHelper.logoutUser(
                                        mContext as Activity,
                                        mContext as Activity
                                    )

                                    500 -> {
                                        binding.nameInput.setText("")
                                        Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                                    }

                                    else -> {
                                        binding.nameInput.setText("")
                                        Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }

                        is ApiResult.Error -> {
                            // A transport-level error clears the input and shows the error text
                            // only when one is present.
                            progressDialog.hide()
                            binding.nameInput.setText("")
                            result.message?.let { errorMessage ->
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
                            }
                        }

                        is ApiResult.Empty -> {
                            progressDialog.showMessage("Please Wait...")
                        }

                        is ApiResult.Loading -> {}
                    }
                }
            })
    }

    override fun onItemSelected(
        parent: android.widget.AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The position indexes both lists, which relies on their alignment from loadProblems.
        selectedProblemName = problemNames[position]
        selectedProblemId = problemDetails[position].problemId.toString()
    }

    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
        // Do nothing
    }

    /**
     * The parameter shadows the field of the same name. When mContext is null, no adapter is built
     * and the spinner's adapter is set to null.
     */
    private fun populateSpinner(problemNames: java.util.ArrayList<String>) {
        // Initialize the adapter
        val adapter: ArrayAdapter<String>? = mContext?.let {
            ArrayAdapter(
                it,
                LayoutIds.spinnerItem,
                problemNames
            )
        }

        // Specify the drop-down layout
        adapter?.setDropDownViewResource(LayoutIds.spinnerItem)

        // Set the adapter
        binding.spinner.adapter = adapter
    }

    /**
     * Built lazily from mContext on first access, and null if the fragment is not attached then,
     * which makes both isRegistered reads null.
     */
    private val databaseHelper:  SettingsRepository? by lazy {
    mContext?.let {  SettingsRepository(it) }
    }
    }
