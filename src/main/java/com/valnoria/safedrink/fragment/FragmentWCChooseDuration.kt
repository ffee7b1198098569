/*
 * Collects a start and end time, an interval in half-hour steps and a set of week days, then sends
 * them as a SetWRReq through SipSmartViewModel. onCreateView decodes an optional JSON argument
 * into wrData and builds the view model. onViewCreated fills the form from wrData or from a fresh
 * Sunday-to-Saturday list and wires up the controls. The two TimePickerDialog listeners write
 * 12-hour text into the two inputs, and each clears its own field if the new time is in the wrong
 * order against the other. Saving observes the view model's setWrRecord LiveData, toggles the
 * progress header and navigates when the returned status is true.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.network.ApiResult
import app.network.AppHelper
import com.valnoria.safedrink.R
import app.ui.adapters.SelectableItemAdapter
import app.ui.binding.ConstraintFormBinding
import app.viewmodel.SipSmartViewModel
import com.valnoria.safedrink.database.SettingsRepository
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.sipSmart.DataGetWRRes
import com.valnoria.safedrink.model.sipSmart.SetWRReq
import com.valnoria.safedrink.model.sipSmart.WDDataGetWRRes
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import profile.SipSmartRepository

class FragmentWCChooseDuration : Fragment(),SelectableItemAdapter.SelectionListener {

    /**
     * Set in onAttach and read by the lazy repository, the dialogs and the toasts; it stays null
     * until the fragment is attached.
     */
    private var context: Context? = null

    // Lazy creation – only when needed, and only if context is available
    private val settingsRepository: SettingsRepository? by lazy {
        // Lazy caches the first result for the fragment's lifetime; that first read happens in
        // saveWrRecord, after onAttach has run, so context is set by then.
        context?.let { SettingsRepository(it) }
    }

    private lateinit var binding: ConstraintFormBinding
    private lateinit var daysAdapter: SelectableItemAdapter
    /**
     * Value shown in the stepper, kept between 0.5 and 8.0 in steps of 0.5 by the two layout click
     * handlers; it starts at 0.5 unless wrData carries a frequency containing a colon.
     */
    private var hours: Double = 0.5
    /**
     * Existing record decoded from the fragment argument; null means the form starts empty and a
     * default week-day list is built.
     */
    private var wrData: DataGetWRRes? = null

    /**
     * Assigned in onViewCreated only when wrData is null, and read by saveWrRecord only in that
     * same case.
     */
    private lateinit var weekdays:ArrayList<WDDataGetWRRes>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * Raw JSON string read from ARG_DATA_GET_WR, kept after it is decoded into wrData.
     */
    private var dataGetWrArg: String? = null

    override fun onItemSelected(position: Int, isChecked: Boolean, date: String, isAvailable: Boolean) {
    }

    /**
     * Turns the picked 24-hour hour p1 and minute p2 into "hh:mm AM/PM" text, then checks it
     * against the end input. Hour 0 becomes 12 AM (0:05 gives "12:05 AM"), and hours 13–23
     * subtract 12 and pad (15:07 gives "03:07 PM"). Hour 12 stays 12 with PM, and hours 1–11 are
     * padded with AM (9:30 gives "09:30 AM").
     */
    private val startTimeListener = TimePickerDialog.OnTimeSetListener { _, p1, p2 ->
        val am_pm: String
        if (p1 == 0) { // Case for 12:xx AM
            am_pm = if (p2 < 10) "${p1 + 12}:0$p2 AM" else "${p1 + 12}:$p2 AM"
        } else if (p1 > 12) { // Case for times after 12 PM
            am_pm = if (p2 < 10) {
                if ((p1 - 12) < 10) "0${p1 - 12}:0$p2 PM" else "${p1 - 12}:0$p2 PM"
            } else {
                if ((p1 - 12) < 10) "0${p1 - 12}:$p2 PM" else "${p1 - 12}:$p2 PM"
            }
        } else if (p1 == 12) { // Case for 12:xx PM
            am_pm = if (p2 < 10) {
                "$p1:0$p2 PM"
            } else {
                "$p1:$p2 PM"
            }
        } else { // Case for times before 12 PM
            am_pm = if (p2 < 10) {
                if (p1 < 10) "0$p1:0$p2 AM" else "$p1:0$p2 AM"
            } else {
                if (p1 < 10) "0$p1:$p2 AM" else "$p1:$p2 AM"
            }
        }

        if (am_pm.isNotEmpty()) {
            binding?.firstInputEdit?.setText(am_pm)
        }

        // Validate start time against end time if both have a value
        if (binding?.secondInputEdit?.text.toString().isNotEmpty() && am_pm.isNotEmpty()) {
            // The order is checked only when the end input already has text; if
            // AppHelper.isBeforeDate rejects the pair, the start field is emptied and a toast asks
            // for an earlier start.
            if (AppHelper.isBeforeDate(am_pm, binding?.secondInputEdit?.text.toString())) {
                binding?.firstInputEdit?.setText(am_pm)
            } else {
                binding?.firstInputEdit?.setText("")
                Toast.makeText(context!!,
                    getString(R.string.txt_please_select_start_time_less_end_time),
                    Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Same formatting as startTimeListener (0:45 gives "12:45 AM", 22:05 gives "10:05 PM"), but
     * validation runs against the start input and clears the end field instead.
     */
    private val endTimeListener = TimePickerDialog.OnTimeSetListener { _, p1, p2 ->
        val am_pm: String
        if (p1 == 0) {
            am_pm = if (p2 < 10) {

                if ((p1 + 12) < 10) {
                    "${p1 + 12}:0$p2 AM"
                } else {
                    "${p1 + 12}:0$p2 AM"
                }
            } else {

                if ((p1 + 12) < 10) {
                    "${p1 + 12}:$p2 AM"
                } else {
                    "${p1 + 12}:$p2 AM"
                }
            }
        } else if (p1 > 12) {
            am_pm = if (p2 < 10) {

                if ((p1 - 12) < 10) {
                    "0${p1 - 12}:0$p2 PM"
                } else {
                    "${p1 - 12}:0$p2 PM"
                }
            } else {

                if ((p1 - 12) < 10) {
                    "0${p1 - 12}:$p2 PM"
                } else {
                    "${p1 - 12}:$p2 PM"
                }
            }
        } else if (p1 == 12) {
            am_pm = if (p2 < 10) {

                "$p1:0$p2 PM"
            } else {

                "$p1:$p2 PM"
            }
        } else {
            am_pm = if (p2 < 10) {

                if ((p1) < 10) {
                    "0$p1:0$p2 AM"
                } else {
                    "$p1:0$p2 AM"
                }
            } else {

                if ((p1) < 10) {
                    "0$p1:$p2 AM"
                } else {
                    "$p1:$p2 AM"
                }
            }
        }

        if (am_pm.isNotEmpty()) {
            binding?.secondInputEdit?.setText(am_pm)
        }
        if (binding?.firstInputEdit?.text.toString().isNotEmpty() && am_pm.isNotEmpty()) {
            // The start text goes first and the new end second, so AppHelper.isAfterDate decides
            // whether the end may stay; on rejection the end is emptied and a toast asks for a
            // later end.
            if (AppHelper.isAfterDate(binding?.firstInputEdit?.text.toString(), am_pm)) {
                binding?.secondInputEdit?.setText(am_pm)
            }
            else{
                binding?.secondInputEdit?.setText("")
                Toast.makeText(context!!, getString(R.string.txt_please_select_end_time_greater_start_time), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private lateinit var sipSmartViewModel: SipSmartViewModel
    private lateinit var animatorSet: AnimatorSet

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching to the container; the fragment machinery adds the returned
        // root itself.
        binding = ConstraintFormBinding.inflate(inflater, container, false)

        dataGetWrArg = arguments?.getString(ARG_DATA_GET_WR)

        // Decoding uses a nullable serializer, so a JSON null also leaves wrData null; an absent
        // argument skips decoding entirely.
        wrData = if (dataGetWrArg != null) {
            Json.decodeFromString(DataGetWRRes.serializer().nullable, dataGetWrArg!!)
        } else {
            null
        }

        // SipSmart ViewModel
        val repository = SipSmartRepository()
        // The factory needs the Application, taken from the attached Activity. The
        // ViewModelProvider is keyed on this fragment, so the view model lives as long as the
        // fragment and is reused when the view is recreated.
        val viewModelFactory = SipSmartViewModel.ViewModelFactory((context as Activity).application, repository)
        sipSmartViewModel = ViewModelProvider(this, viewModelFactory).get(SipSmartViewModel::class.java)
        // Create animation
        animatorSet = AnimatorInflater.loadAnimator(context, R.animator.fade_in_out_animator) as AnimatorSet


        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.firstImageView.setOnClickListener { view1 ->
            findNavController().navigateUp()
        }

        // Each input is prefilled only when its stored value is non-empty, so blank values keep
        // whatever text the layout had.
        if (wrData != null) {
            if ((wrData!!.startTime != null) && wrData!!.startTime!!.isNotEmpty()) {
                binding?.firstInputEdit?.setText(wrData!!.startTime)
            }

            if ((wrData!!.endTime != null) && wrData!!.endTime!!.isNotEmpty()) {
                binding?.secondInputEdit?.setText(wrData!!.endTime)
            }

            if ((wrData!!.frequency != null) && wrData!!.frequency!!.isNotEmpty()) {
                // A frequency without a colon leaves hours at its current value; only a value
                // containing a colon is handed to AppHelper.parseHours.
                hours = if ((wrData!!.frequency != null) && wrData!!.frequency!!.contains(":")) {
                    AppHelper.parseHours(wrData!!.frequency!!)
                } else {
                    hours // Keep existing value if the frequency has no ':'
                }
            }
        }

        // Seven columns lay out the seven day items in a single row.
        binding?.listView?.layoutManager = GridLayoutManager(context, 7)

        // With no stored record, a default list is built. Ids run from 1 for Sunday to 7 for
        // Saturday, names use the default locale's short and narrow forms (in English "Sun" and
        // "S"), and every day starts disabled.
        if (wrData == null) {

            // Short and narrow day names
            weekdays = listOf(
                DayOfWeek.SUNDAY,
                DayOfWeek.MONDAY,
                DayOfWeek.TUESDAY,
                DayOfWeek.WEDNESDAY,
                DayOfWeek.THURSDAY,
                DayOfWeek.FRIDAY,
                DayOfWeek.SATURDAY
            )
                .mapIndexed { index, day ->
                    WDDataGetWRRes(
                        id = index + 1,
                        name =
                            day.getDisplayName(
                                TextStyle.SHORT,
                                Locale.getDefault()
                            ),
                        shortName =
                        day.getDisplayName(
                            TextStyle.NARROW,
                            Locale.getDefault()
                        ),
                        isEnable = false // All unselected
                    )
                } as ArrayList<WDDataGetWRRes>

            // The adapter receives a new list holding the same day objects as weekdays.
            daysAdapter = SelectableItemAdapter(context, ArrayList(weekdays), true, "", this)
        } else {
            // When editing, the stored day list is passed as it is.
            daysAdapter = SelectableItemAdapter(
                context, wrData?.weekDays, true, "",
                this
            )
        }

        binding?.listView?.adapter = daysAdapter

        val spannableString = SpannableStringBuilder()
        // The label puts the number at 45 and a second "hours" line at 14; the true flag on
        // AbsoluteSizeSpan makes these sizes density-independent pixels. For example, hours of 1.5
        // shows "1.5" above "hours".
        spannableString.append(hours.toString(), AbsoluteSizeSpan(45, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.append("\nhours", AbsoluteSizeSpan(14, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding?.thirdTextView?.text = spannableString

        binding?.firstLayout?.setOnClickListener(View.OnClickListener {
            // Decrements happen only from 1.0 upward, so the floor is 0.5; each step rebuilds the
            // same two-size label.
            if (hours >= 1.0) {
                hours -= 0.5

                val spannableString2 = SpannableStringBuilder()
                spannableString2.append(hours.toString(), AbsoluteSizeSpan(45, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString2.append("\nhours", AbsoluteSizeSpan(14, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding?.thirdTextView?.text = spannableString2
            }
        })

        binding?.secondLayout?.setOnClickListener(View.OnClickListener {
            // Increments happen only below 8.0, so the ceiling is 8.0: 7.5 goes to 8.0, and
            // further taps do nothing.
            if (hours < 8.0) {
                hours += 0.5

                val spannableString2 = SpannableStringBuilder()
                spannableString2.append(hours.toString(), AbsoluteSizeSpan(45, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString2.append("\nhours", AbsoluteSizeSpan(14, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding?.thirdTextView?.text = spannableString2
            }
        })

        binding?.firstInputEdit?.setOnClickListener(View.OnClickListener {
            // Both pickers open at 12:10 in 12-hour mode, regardless of the text already in the
            // field.
            TimePickerDialog(context, startTimeListener, 12, 10, false).show()
        })

        binding?.secondInputEdit?.setOnClickListener(View.OnClickListener {
            TimePickerDialog(context, endTimeListener, 12, 10, false).show()
        })

        // Every tap starts a new request through saveWrRecord.
        binding!!.cardView.setOnClickListener(View.OnClickListener {
            saveWrRecord()
        })


        // The animator is only given its target here; the observer in saveWrRecord starts and
        // cancels it.
        animatorSet.setTarget(binding!!.includedHeader.progressBar)

    }

    /**
     * Returns the context captured in onAttach, or null before the fragment is attached.
     */
    fun attachedContext(): Context? {
        return context
    }

    /**
     * Builds one request from the settings repository, the two time inputs, the formatted interval
     * and a day list. It sends the request, then reattaches an observer for the result.
     */
    private fun saveWrRecord() {

        // The two branches differ only in where weekDays come from: the default list or the stored
        // record.
        if (wrData == null) {
            val reqData = SetWRReq(
                gender = settingsRepository?.getContactName(),
                age = settingsRepository?.getOrderNumber(),
                litre = settingsRepository?.getDeviceId(),
                startTime = binding!!.firstInputEdit.text.toString(),
                endTime = binding!!.secondInputEdit.text.toString(),
                frequency = AppHelper.formatHours(hours),
                status = "ON",
                weekDays = weekdays
            )

            sipSmartViewModel.requestSetWrRecord(reqData)
        } else {
            val reqData = SetWRReq (
                gender = settingsRepository?.getContactName(),
                age = settingsRepository?.getOrderNumber(),
                litre = settingsRepository?.getDeviceId(),
                startTime = binding!!.firstInputEdit.text.toString(),
                endTime = binding!!.secondInputEdit.text.toString(),
                frequency = AppHelper.formatHours(hours),
                status = "ON",
                weekDays = wrData?.weekDays
            )

            sipSmartViewModel.requestSetWrRecord(reqData)
        }

        // Observe the ViewModel's LiveData for the set-record result
        val getSetWrRecordData = sipSmartViewModel.setWrRecord

        // Earlier observers are removed first, so repeated taps don't stack handlers that would
        // each toast and navigate on a single result.
        getSetWrRecordData.removeObservers(viewLifecycleOwner)
        getSetWrRecordData.observe(viewLifecycleOwner, Observer {

            // A null data field ends the callback without touching the UI.
            val result = it.data ?: return@Observer // Get data from the Event

            // Empty is treated as the loading state and shows the animated progress bar. Success
            // and Error both hide it and toast the response message, falling back to the generic
            // error string.
            when (result) {
                is ApiResult.Success<*> -> {
                    animatorSet.cancel()
                    binding?.includedHeader?.progressBar?.visibility = View.GONE
                    Toast.makeText(
                        context, (result.data as LoginResponse?)?.message ?: resources.getString(R.string.error_generic), Toast.LENGTH_SHORT
                    ).show()
                    // Navigation happens only when the response status is true; the target then
                    // depends on whether the repository's isSynced returns true.
                    if ((result.data as LoginResponse?)?.status == true) {
                        if(settingsRepository?.isSynced() == true){
                            findNavController().navigate(R.id.action_fragmentWCChooseDuration_to_fragmentWCTimerOn)
                        }else{
                            findNavController().navigate(R.id.action_fragmentWCChooseDuration_to_fragmentSipSmartSmartInfo)
                        }
                    }
                }

                is ApiResult.Error<*> -> {
                    animatorSet.cancel()
                    binding?.includedHeader?.progressBar?.visibility = View.GONE
                    Toast.makeText(
                        context, (result.data as LoginResponse?)?.message ?: resources.getString(R.string.error_generic), Toast.LENGTH_SHORT
                    ).show()
                }

                is ApiResult.Empty -> {
                    animatorSet.start()
                    binding?.includedHeader?.progressBar?.visibility = View.VISIBLE
                }
                else -> {}

            }

        })
    }

    companion object {
        /**
         * Argument key under which the caller passes the record as a JSON string.
         */
        private const val ARG_DATA_GET_WR = "DataGetWR"
    }
}
