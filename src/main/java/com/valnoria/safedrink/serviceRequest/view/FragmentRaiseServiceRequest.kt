/*
 * Runs the screen for raising a service request. It loads problems from the view model into a
 * three-column grid, and picking a problem fills a dropdown with that problem's named
 * sub-problems. Picking a sub-problem sets the issue fields and decides whether the appointment
 * date field and the second input are shown. The date comes back from a date picker screen through
 * the back stack's saved state handle and is read in onResume. A footer tap validates the choices,
 * then either navigates to the refer or recharge-status screen or builds and submits a request,
 * whose result leads to a success screen, a logout or a message.
 */
package com.valnoria.safedrink.serviceRequest.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.network.ApiResult
import app.network.AppHelper
import app.network.FocusUtils
import app.network.ItemListAdapter
import app.res.ViewIds
import app.servicerequest.ServiceRequestViewModel
import app.ui.binding.FormScreenBinding
import analytics.events.AnalyticsTracker
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.serviceRequest.data.DataProblemListValue
import com.valnoria.safedrink.serviceRequest.data.ServiceIssueReq
import service.adapter.ProblemListAdapter
import api.ServiceRequestApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The grid adapter reports taps through onProblemSelected; the spinner-style onItemSelected and
 * onNothingSelected callbacks are left empty.
 */
class FragmentRaiseServiceRequest : Fragment(), AdapterView.OnItemSelectedListener,
    ProblemListAdapter.OnProblemSelectedListener {

    private lateinit var binding: FormScreenBinding

    private lateinit var serviceRequestModel: ServiceRequestViewModel

    private lateinit var serviceIssueReq: ServiceIssueReq
    private lateinit var problemList: ArrayList<DataProblemListValue>
    /**
     * Time in milliseconds of the last accepted footer tap; starting at 0 makes the first tap
     * always pass the two-second check.
     */
    private var lastClickTime: Long = 0
    private var relatedType: String = ""
    private var problemName: String = ""
    /**
     * Set from the chosen sub-problem and reset to the empty string when a new problem is picked;
     * the footer check treats the empty string as nothing chosen.
     */
    private var relatedIssue: String? = ""
    private var problemId: String? = ""
    private var subRelatedId: String = ""
    private var subRelatedIssue: String = ""
    /**
     * subIssueNames and subIssueIndices are parallel: entry i in the dropdown maps to
     * subIssueIndices[i] in subProblemList. If sub-problems 0 and 2 have names and 1 has none, the
     * indices are [0, 2] and dropdown pick 1 means sub-problem 2.
     */
    private var subIssueNames = ArrayList<String>()
    private var subIssueIndices = ArrayList<Int>()
    private var subIssueList = ArrayList<String>()
    private var selectedItems = ArrayList<String>()
    private var appointmentDate: String = ""
    /**
     * Stays -1 until a problem is tapped; the dropdown handler indexes problemList with it, so a
     * problem must be chosen before a sub-problem.
     */
    private var selectedProblemIndex: Int = -1
    private var selectedSubIndex: Int = -1

    /**
     * Assigned in onAttach and readable from outside, but only this class can change it.
     */
    var fragmentContext: Context? = null
        private set

    /**
     * The lazy value is fixed on first access, so it is non-null only when first read after
     * onAttach has set fragmentContext.
     */
    private val db by lazy {
        fragmentContext?.let { SettingsRepository(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every other method uses binding, so it is only valid after this has run.
        binding = FormScreenBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The context is cast to Activity here and in later calls, so the fragment must be
        // attached to an Activity.
        AnalyticsTracker(fragmentContext as Activity).trackScreenView(db?.isRegistered())

        val api = ServiceRequestApi()
        val factory =
            ServiceRequestViewModel.ViewModelFactory((fragmentContext as Activity).application, api)

        // Scoped to this fragment, so the factory and the new api instance are used only when no
        // model exists yet for this owner.
        serviceRequestModel = ViewModelProvider(
            this,
            factory
        ).get(ServiceRequestViewModel::class.java)


        binding.statusText.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        observeProblems()
        // With no input type, tapping the field opens the date picker instead of a keyboard; the
        // picked value comes back in onResume.
        binding.firstInput.inputType = InputType.TYPE_NULL;
        binding.firstInput.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("isFromService", true)
            }

            findNavController().navigate(
                ViewIds.actionToDatePicker,
                bundle,
                AppHelper.buildSettings()
            )

        }

        // Checks run in a fixed order: problem, related issue, sub-issue, then the date when its
        // field is visible, then routing by relatedType. Because the date check comes first, a
        // sub-problem with an appointment submits directly even when its type is refer_related.
        binding.footerText.setOnClickListener {
            // Ignore repeated taps within two seconds
            if (System.currentTimeMillis() - lastClickTime < 2000) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()

            if (problemName == "") {
                Toast.makeText(fragmentContext, "Please choose any problem", Toast.LENGTH_SHORT)
                    .show()
            } else if (relatedIssue == "") {
                Toast.makeText(fragmentContext, "Please select related issue", Toast.LENGTH_SHORT)
                    .show()
            } else if (subIssueList.isNotEmpty()) {
                if (subRelatedIssue == "") {
                    Toast.makeText(
                        fragmentContext,
                        "Please select sub related issue",
                        Toast.LENGTH_SHORT
                    )
                        .show()

                } else if (binding.firstInput.visibility == View.VISIBLE) {
                    if (isDateValid(binding.firstInput.text.toString())) {
                        submitServiceIssue()
                    } else {
                        Toast.makeText(
                            fragmentContext,
                            "Please select appointment date",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (relatedType == "refer_related") {
                    findNavController().navigate(ViewIds.referRelatedDestination)
                } else if (relatedType == "recharge_related") {
                    if (problemId == "status_of_last_recharge") {
                        findNavController().navigate(ViewIds.rechargeStatusDestination)

                    } else {
                        submitServiceIssue()
                    }
                } else {
                    submitServiceIssue()
                }
            } else if (binding.firstInput.visibility == View.VISIBLE) {
                if (isDateValid(binding.firstInput.text.toString())) {
                    submitServiceIssue()
                } else {
                    Toast.makeText(fragmentContext, "Please select appointment date", Toast.LENGTH_SHORT)
                        .show()
                }
            } else if (relatedType == "refer_related") {
                findNavController().navigate(ViewIds.referRelatedDestination)
            } else if (relatedType == "recharge_related") {
                if (problemId == "status_of_last_recharge") {
                    findNavController().navigate(ViewIds.rechargeStatusDestination)
                } else {
                    submitServiceIssue()
                }
            } else {
                submitServiceIssue()
            }


        }

        // Three columns of problem tiles; the adapter is attached once problems arrive.
        binding.itemList.layoutManager = GridLayoutManager(activity, 3)
        binding.dropdown.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, dropdownPosition, id ->
                val position = subIssueIndices[dropdownPosition]
                // Clears the previous date and sub-issue values so a change of sub-problem never
                // submits stale choices.
                binding.firstInput.setText("")
                subIssueList.clear()
                subRelatedId = ""
                subRelatedIssue = ""
                // The date field is shown only when the sub-problem's appointment flag is true; a
                // false or null flag hides it.
                if (problemList[selectedProblemIndex].subProblemList?.get(position)
                        ?.appointment == true
                ) {
                    binding.firstInput.visibility = View.VISIBLE
                } else {
                    binding.firstInput.visibility = View.GONE
                }
                relatedIssue =
                    problemList[selectedProblemIndex].subProblemList?.get(position)
                        ?.problemName
                problemId =
                    problemList[selectedProblemIndex].subProblemList?.get(position)
                        ?.problemId

                problemList[selectedProblemIndex].subProblemList?.isEmpty()

                // Only recharge problems change the second input here: it is hidden for the status
                // check, which navigates instead of submitting. For other types the visibility set
                // in onProblemSelected stays.
                if (relatedType == "recharge_related") {
                    if (problemId == "status_of_last_recharge") {
                        binding.secondInput.visibility = View.GONE
                    } else {
                        binding.secondInput.visibility = View.VISIBLE
                    }
                }

                selectedSubIndex = position
            }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Reads a date left in this entry's saved state by the picker screen and shows it in the date
     * field.
     */
    override fun onResume() {
        super.onResume()
        val navController = findNavController()
        val currentBackStackEntry = navController.currentBackStackEntry
        val savedStateHandle = currentBackStackEntry?.savedStateHandle
        val dateValue = savedStateHandle?.get<String>("delivery_date")
        if (dateValue != null) {
            binding.firstInput.setText(dateValue)

            // Removing the key stops a later resume from writing the same date back over a field
            // that has since been cleared.
            navController.currentBackStackEntry?.savedStateHandle?.remove<String>("delivery_date")
        }
    }

    /**
     * Shows the progress bar, asks the view model to fetch, then handles each result whose event
     * content is non-null.
     */
    private fun observeProblems() {

        binding.progressBar.visibility = View.VISIBLE
        serviceRequestModel.fetchProblems()

        serviceRequestModel.problems.observe(viewLifecycleOwner) { event ->
            event.content?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        binding.progressBar.visibility = View.GONE
                        if (result.data != null) {
                            // A 401 in the response body logs the user out rather than showing the
                            // list.
                            if (result.data.statusCode == 401) {
                                AppHelper.logoutUser(fragmentContext as Activity, fragmentContext as Activity)

                            } else {

                                // problemList is only assigned when the response holds a list;
                                // onProblemSelected and the dropdown handler read it, so they need
                                // such a response first.
                                if (result.data.data?.problemList != null) {
                                    problemList =
                                        result.data.data.problemList as ArrayList<DataProblemListValue>
                                }


                                val list = arrayListOf<DataProblemListValue>()
                                list.clear()
                                result.data.data?.problemList?.forEach { value ->
                                    val tempValue = arrayListOf(value)
                                    list.addAll(tempValue)
                                }


                                // Passing this as the listener routes tile taps to
                                // onProblemSelected with the tile's position in the same order as
                                // problemList.
                                val adapter = ProblemListAdapter(
                                    fragmentContext as Activity,
                                    list,
                                    this,
                                )

                                binding.itemList.adapter = adapter
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // Hides the progress bar and shows the error message only when one is
                        // present.
                        binding.progressBar.visibility = View.GONE
                        result.message?.let { message ->
                            Toast.makeText(fragmentContext, message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is ApiResult.Empty -> {
                        // Handle loading state
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Builds the request from the current fields and submits it. The date text is parsed as local
     * time and sent as UTC, so in a zone two hours ahead of UTC the sent hour is two less.
     */
    private fun submitServiceIssue() {
        appointmentDate = this.binding.firstInput.text.toString()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        var formattedDate = ""

        // Empty or badly formatted text fails to parse and leaves formattedDate empty, which is
        // what a request with no appointment sends.
        try {
            val date = sdf.parse(appointmentDate)
            formattedDate = formatUtc(date!!)
        } catch (e: Exception) {
        }

        // The arguments are positional, so their order must match the ServiceIssueReq constructor.
        serviceIssueReq = ServiceIssueReq(
            db?.isRegistered(),
            problemName, relatedType, relatedIssue, problemId,
            subRelatedIssue,
            subRelatedId,
            binding.secondInput.text.toString(),
            formattedDate
        )


        // Dropping earlier observers before submitting keeps repeated submits from stacking
        // observers that would each handle the same result.
        serviceRequestModel.issue.removeObservers(viewLifecycleOwner)
        serviceRequestModel.submitIssue(serviceIssueReq)
        serviceRequestModel.issue.observe(viewLifecycleOwner) { event ->
            event.content?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        result.data?.let { items ->
                            binding.progressBar.visibility = View.GONE
                            // Only 200 can lead on to the success screen; 401 logs out, and 500
                            // and every other code show the server message.
                            when (items.statusCode) {
                                200 -> {
                                    if (items.data != null) {

                                        // Tracks the request with an empty string standing in for
                                        // any missing number, region code or firmware version.
                                        AnalyticsTracker(fragmentContext as Activity).trackServiceRequest(
                                            db?.isRegistered(),
                                            problemName,
                                            relatedIssue,
                                            binding.secondInput.text.toString(),
                                            items.data.jsNumber ?: "",
                                            db?.getRegionCode() ?: "",
                                            db?.getFirmwareVersion() ?: ""
                                        )

                                        Log.e(
                                            "livpurelogs",
                                            "callServiceIssueApi: jsNumber ${items.data?.jsNumber}"
                                        )
                                        // A 200 with no number shows the server's message instead
                                        // of moving on.
                                        if (items.data.jsNumber.isNullOrEmpty()) {
                                            Toast.makeText(
                                                fragmentContext, items.message
                                                    ?: "", Toast.LENGTH_SHORT
                                            )
                                                .show()
                                        } else {
                                            // Navigates only while this screen is current, so a
                                            // result delivered again after leaving does not try to
                                            // navigate from another destination.
                                            if (findNavController().currentDestination?.id == ViewIds.FragmentRaiseServiceRequest) {
                                                findNavController().navigate(
                                                    ViewIds.serviceRequestSuccessDestination,
                                                    Bundle().apply {
                                                        putString(
                                                            "js_number",
                                                            items.data.jsNumber
                                                        )
                                                    },
                                                    AppHelper.buildSettings()
                                                )
                                            }
                                        }
                                    }
                                }

                                401 -> {
                                    AppHelper.logoutUser(fragmentContext as Activity, fragmentContext as Activity)
                                }

                                500 -> {
                                    Toast.makeText(activity, items.message, Toast.LENGTH_SHORT)
                                        .show()
                                }

                                else -> {
                                    Toast.makeText(activity, items.message, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // Hides the progress bar and shows the error message only when one is
                        // present.
                        binding.progressBar.visibility = View.GONE

                        result.message?.let { message ->
                            Toast.makeText(fragmentContext, message, Toast.LENGTH_SHORT).show()

                        }
                    }

                    is ApiResult.Empty -> {
                        // Handle loading state
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Resets every downstream choice for the newly tapped problem: date, dropdown text, related
     * issue and sub-issue lists. It then rebuilds the dropdown from that problem's sub-problems.
     */
    override fun onProblemSelected(relatedType: String, problemName: String, position: Int) {
        binding.firstInput.setText("")
        binding.dropdownLayout.visibility = View.VISIBLE
        binding.firstInput.visibility = View.GONE
        this.relatedType = relatedType
        this.problemName = problemName

        // Referral problems hide the second input because they navigate away rather than submit
        // it.
        if (relatedType == "refer_related") {
            binding.secondInput.visibility = View.GONE
        } else {
            binding.secondInput.visibility = View.VISIBLE
        }

        binding.dropdown.setText("")
        problemId = ""
        relatedIssue = ""
        subIssueNames.clear()
        subIssueIndices.clear()
        selectedItems.clear()

        // The problem at position must have a non-null sub-problem list; the !! throws otherwise.
        for (i in problemList[position].subProblemList?.indices!!) {
            // Sub-problems without a name are skipped, so their indices are missing from
            // subIssueIndices as well.
            problemList[position].subProblemList?.get(i)?.problemName?.let {
                subIssueNames.add(
                    it
                )
                subIssueIndices.add(i)
            }
        }

        // Saved for the dropdown handler, which reads sub-problems from this problem.
        this.selectedProblemIndex = position


        populateSubProblems(subIssueNames)
    }

    /**
     * Binds the names to the dropdown and keeps the keyboard away so it acts as a pick list, not a
     * text field.
     */
    private fun populateSubProblems(subProblems: ArrayList<String>) {
        val autoCompleteTextView = binding.dropdown
        autoCompleteTextView.setText("")
        val adapter = ItemListAdapter(
            fragmentContext as Activity,
            android.R.layout.simple_list_item_1,
            subProblems
        )
        autoCompleteTextView.setAdapter(adapter)
        // The keyboard is hidden on every focus change, whether the field gains or loses focus.
        autoCompleteTextView.showSoftInputOnFocus = false

        // Handle focus change
        autoCompleteTextView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                FocusUtils.hideKeyboard(fragmentContext)
            }
    }

    /**
     * Only checks that the text is non-blank.
     */
    private fun isDateValid(dateStr: String): Boolean {
        return dateStr.isNotBlank()
    }

    /**
     * Uses the same pattern as the parse in submitServiceIssue, but in UTC, which is what moves
     * the time out of the device zone.
     */
    private fun formatUtc(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

}
