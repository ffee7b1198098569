/*
 * Shows a water log as a grid of week days above a list of time slabs, and updates it through
 * SipSmartViewModel. onViewCreated loads today's log with fetchWaterLog, which rebuilds both
 * adapters, passing this fragment as their listener, and stores the result in logData.
 * SelectableItemAdapter calls back into onItemSelected, which draws the heading and progress ring
 * from logData and may fetch the log for the next date of the chosen weekday. CallLogAdapter calls
 * back into onLogAction, which posts the chosen slab with postWaterLogAction and reloads
 * waterLogDate's log when the post succeeds. While either request is in its Empty state, the
 * header progress bar is shown and animated.
 */
package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiResult
import app.network.AppHelper
import app.res.AnimatorIds
import app.res.DrawableRes
import app.res.ViewIds
import app.ui.adapters.CallLogAdapter
import app.ui.adapters.SelectableItemAdapter
import app.ui.binding.HistoryListBinding
import app.viewmodel.SipSmartViewModel
import com.google.gson.JsonObject
import com.valnoria.safedrink.model.login.LoginResponse
import com.valnoria.safedrink.model.sipSmart.LogDataWRBySelRes
import com.valnoria.safedrink.model.sipSmart.WRBySelRes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import profile.SipSmartRepository

class FragmentWCWaterwise : Fragment(), CallLogAdapter.OnLogActionListener, SelectableItemAdapter.SelectionListener {
    /**
     * Index of the last chosen day, sent as weekDayId by onLogAction; it stays 0 until a day is
     * chosen.
     */
    private var selectedDayIndex = 0
    private var daySelected = true
    private var selectedDayName = ""
    /**
     * Holds the last loaded log; onItemSelected and onLogAction both read it, so they see the
     * previous day's data until a new fetch succeeds.
     */
    private var logData: LogDataWRBySelRes? = null
    private var gender: String? = null
    /**
     * Today's date in onViewCreated, then the string form of the chosen weekday's next date; when
     * that date can't be resolved it becomes the text "null".
     */
    private var waterLogDate = ""
    private lateinit var daysAdapter: SelectableItemAdapter
    /**
     * Set in onAttach and used to build adapters, layout managers and the animator, so it must be
     * set before onCreateView.
     */
    var attachedContext: Context? = null
        private set
    private lateinit var binding: HistoryListBinding
    private lateinit var animatorSet: AnimatorSet

    private lateinit var sipSmartViewModel: SipSmartViewModel

    /**
     * Sends one slab action through requestLogin; on a true status it reloads the log for
     * waterLogDate, not for the date sent here.
     */
    private fun postWaterLogAction(
        day: Int,
        startTime: String?,
        endTime: String?,
        action: String
    ) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val body1 = JsonObject().apply {
            // The date sent is always today's; the chosen day reaches the request only through
            // weekDayId.
            addProperty("waterLogDate", dateFormat.format(Date()))
            addProperty("weekDayId", day)
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
            addProperty("action", action)
        }
        sipSmartViewModel.requestLogin(body1)
        // Drops earlier observers so that repeated actions don't leave several observers each
        // reacting to the same result and each starting a reload.
        sipSmartViewModel.login.removeObservers(viewLifecycleOwner)
        sipSmartViewModel.login.observe(viewLifecycleOwner) { event ->
            event.content?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.headerInclude.progressBar.visibility = View.GONE
                        val loginResponse = result.data as LoginResponse?
                        // Reload the selected day's log once the action is accepted
                        if (loginResponse?.status == true) {
                            fetchWaterLog(waterLogDate)
                        }
                    }
                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.headerInclude.progressBar.visibility = View.GONE
                    }
                    is ApiResult.Empty -> {
                        animatorSet.start()
                        binding.headerInclude.progressBar.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }
    /**
     * Requests the log for one date and, on success, replaces logData and gender and builds new
     * day and slab adapters.
     */
    private fun fetchWaterLog(date: String) {
        val object2 = JsonObject()
        object2.addProperty("waterLogDate", date)
        sipSmartViewModel.requestWrBySel(object2)
        // Same reason as in postWaterLogAction: without this, each fetch would add one more
        // observer that rebuilds the adapters.
        sipSmartViewModel.wrBySel.removeObservers(viewLifecycleOwner)
        sipSmartViewModel.wrBySel.observe(viewLifecycleOwner) { event ->
            event.content?.let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        animatorSet.cancel()
                        binding.headerInclude.progressBar.visibility = View.GONE
                        logData = (result.data as WRBySelRes?)?.data?.logData
                        gender = (result.data as WRBySelRes?)?.data?.gender
                        // Any value other than exactly "female", null included, gets the male
                        // icon.
                        if (gender == "female") {
                            binding.iconBottom.setImageResource(DrawableRes.femaleIcon)
                        } else {
                            binding.iconBottom.setImageResource(DrawableRes.maleIcon)
                        }
                        // Built again on each success with the current waterLogDate and this
                        // fragment as the selection listener.
                        daysAdapter = SelectableItemAdapter(
                            attachedContext, (result.data as WRBySelRes?)?.data?.weekDays, false, waterLogDate, this
                        )
                        binding.recyclerPrimary.adapter = daysAdapter
                        // Gets logData's slabs, the same list that onLogAction indexes by
                        // position.
                        val secondaryAdapter = CallLogAdapter(attachedContext, logData?.slabs, this)
                        binding.recyclerSecondary.adapter = secondaryAdapter
                    }
                    is ApiResult.Error -> {
                        animatorSet.cancel()
                        binding.headerInclude.progressBar.visibility = View.GONE
                    }
                    is ApiResult.Empty -> {
                        animatorSet.start()
                        binding.headerInclude.progressBar.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Records the chosen day and resolves waterLogDate from its name; when the day is chosen it
     * shows the heading and slab list and sets the ring from logData, otherwise it hides them and
     * sets the ring to 0.
     */
    override fun onItemSelected(index: Int, selected: Boolean, dayName: String, fetchOnlySelected: Boolean) {
        selectedDayIndex = index
        daySelected = selected
        selectedDayName = dayName
        val dayOfWeek = AppHelper.parseDayOfWeek(dayName)
        val nextDate = dayOfWeek?.let { AppHelper.nextDateOfWeekday(it) }
        waterLogDate = nextDate.toString()
        var progressValue: Number? = null
        if (selected) {
            binding.textFooter.visibility = View.VISIBLE
            binding.recyclerSecondary.visibility = View.VISIBLE
            binding.textHeading.visibility = View.VISIBLE
            // The amount sipped is cut to an Int, or shown as 0 when there is no log.
            binding.textHeading.text = "${logData?.totalSippedML?.toInt() ?: 0} ml of\n ${logData?.litreML} ml"
            // Share of the daily target sipped, in percent
            progressValue =
                if (logData?.litreML == 0) 0
                else logData?.totalSippedML?.div(logData?.litreML!!)?.times(100)
            // Fetches only when the date resolved and the adapter asks for it; the heading above
            // still shows the old log until the fetch finishes.
            if ((waterLogDate != "null") && fetchOnlySelected) {
                fetchWaterLog(waterLogDate)
            }
        } else {
            binding.textFooter.visibility = View.GONE
            binding.recyclerSecondary.visibility = View.GONE
            binding.textHeading.visibility = View.GONE
            progressValue = 0
        }
        progressValue?.let { binding.progressRing.progress = it.toFloat() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = HistoryListBinding.inflate(inflater, container, false)
        // Loaded here because onViewCreated sets its target and both requests start and cancel it.
        animatorSet = AnimatorInflater.loadAnimator(attachedContext, AnimatorIds.progressAnimator) as AnimatorSet
        val sipSmartRepository = SipSmartRepository()
        // Throws if the attached context is not an Activity.
        val application = (attachedContext as Activity).application
        val factory = SipSmartViewModel.ViewModelFactory(application, sipSmartRepository)
        // Scoped to this fragment, so the view model is kept for as long as the fragment is.
        sipSmartViewModel = ViewModelProvider(this, factory)[SipSmartViewModel::class.java]
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        // The English locale keeps the digits in the yyyy-MM-dd date ASCII whatever the device
        // language is.
        waterLogDate = dateFormat.format(Date())
        fetchWaterLog(waterLogDate)
        animatorSet.setTarget(binding.headerInclude.progressBar)

        // Lays out seven day items per row.
        val gridLayoutManager = GridLayoutManager(attachedContext, 7)
        binding.recyclerPrimary.layoutManager = gridLayoutManager
        binding.recyclerSecondary.layoutManager = LinearLayoutManager(
            attachedContext, LinearLayoutManager.VERTICAL, false
        )
        binding.iconTop.setOnClickListener { findNavController().navigateUp() }
        binding.iconSecond.setOnClickListener { findNavController().navigate(ViewIds.actionNext) }
        binding.iconExtra.setOnClickListener {
            // Gender is null here if no fetch has succeeded yet.
            val bundle = Bundle().apply { putString("Gender", gender) }
            findNavController().navigate(ViewIds.actionGender, bundle)
        }
    }

    /**
     * Ignores an empty action, and takes the slab at position from logData, the list the slab
     * adapter was built from.
     */
    override fun onLogAction(action: String, position: Int) {
        if (action.isNotEmpty()) {
            val day: Int = selectedDayIndex
            val startTime = logData?.slabs?.get(position)?.startTime
            val endTime = logData?.slabs?.get(position)?.endTime
            postWaterLogAction(day, startTime, endTime, action)
        }
    }
}
