package com.valnoria.safedrink.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.network.ApiResult
import app.network.CustomTypefaceSpan
import app.network.DrawableDayDecorator
import app.network.MarkedDateDecorator
import app.network.PastDateDecorator
import app.network.SelectedDateDecorator
import app.network.TodayDecorator
import app.res.AnimatorIds
import app.res.ColorRes
import app.res.DrawableRes
import app.res.FontIds
import app.ui.binding.CalendarProgressBinding
import app.viewmodel.SipSmartViewModel
import com.google.gson.JsonObject
import com.valnoria.safedrink.model.sipSmart.DataWRByMonRes
import com.valnoria.safedrink.model.sipSmart.WRByMonRes
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import profile.SipSmartRepository
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FragmentWCStats : Fragment() {

    private lateinit var binding: CalendarProgressBinding

    private var context: Context? = null

    private lateinit var animatorSet: AnimatorSet//Loading

    private var gender: String?= null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This field, not the Fragment's own context, backs every context!! below. It is set here
        // and never cleared, so those calls assume the fragment has been attached.
        this.context = context
    }

    fun getAppContext(): Context? {
        return context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CalendarProgressBinding.inflate(inflater, container, false)
        gender = arguments?.getString("Gender") // Retrieve the gender passed in

        // The animator's target is set in onViewCreated, once the loading view is reachable
        // through the binding.
        animatorSet = AnimatorInflater.loadAnimator(context, AnimatorIds.loadingAnimator) as AnimatorSet//Loading

        //DataWRByMon
        val factory = SipSmartViewModel.ViewModelFactory(
            (context as Activity).application,
            SipSmartRepository()
        )
        // The ViewModel is scoped to this fragment, and the factory supplies the application and a
        // new repository.
        sipSmartViewModel = ViewModelProvider(this, factory).get(SipSmartViewModel::class.java)

        return binding.rootView
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //region loading
        animatorSet.setTarget(binding.headerInclude.loadingView)
        //endregion

        //region back to previous page
        // Set click listener for the icon
        binding.iconTop.setOnClickListener { navigateUp(it) }
        //endregion

        //region Gender Icon
        // Change the appearance between female and male depending on the gender passed in
        if (gender == "female") {
            // Only the exact string "female" selects this icon. Null or any other value falls
            // through to the male icon.
            binding.iconBottom.setImageResource(DrawableRes.femaleIcon)
        } else {
            binding.iconBottom.setImageResource(DrawableRes.maleIcon)
        }
        //endregion

        //region Calendar

        // Set the minimum date to April 2025 and the maximum date is the end of this month
        val maximumDate = Calendar.getInstance()
        maximumDate.set(Calendar.DAY_OF_MONTH, maximumDate.getActualMaximum(Calendar.DAY_OF_MONTH)) // Set the time to the maximum day of the current month

        val maximumCalendarDay: CalendarDay = CalendarDay.from(maximumDate)
        // The month argument is zero-based, so 3 is the fourth month.
        binding.calendarView.state().edit()
            .setMinimumDate(CalendarDay.from(2025, 3, 1))
            .setMaximumDate(maximumCalendarDay)
            .commit()

        // Handle events for left and right arrows
        // Post so that the header views exist before they are styled
        binding.calendarView.post{ styleNavigationArrows(binding)}

        // Handle events for Title
        // Set the title style (lowercase month name)
        val titleFont: Typeface? = ResourcesCompat.getFont(context!!, FontIds.titleFont)
        binding.calendarView.setTitleFormatter { day ->
            val formatter = SimpleDateFormat("MMMM", Locale.getDefault())
            val monthName = formatter.format(day.date)

            // The month name comes from the default locale, and only its case is changed.
            val spannable = SpannableString(monthName.lowercase())

            // Colour, font size, font
            spannable.setSpan(ForegroundColorSpan(
                ContextCompat.getColor(context!!, ColorRes.titleColor)),
                0,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The 1.14 factor scales the title's existing text size rather than setting an
            // absolute size.
            spannable.setSpan(RelativeSizeSpan(1.14f),
                0, spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            
            // getFont can return null, in which case the title keeps the default typeface.
            if (titleFont != null) {
                spannable.setSpan(
                    CustomTypefaceSpan("", titleFont),
                    0,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannable
        }

        // Handle events for Week Label
        // Using post to ensure that the event is executed after the View is fully loaded
        binding.calendarView.post { styleWeekdayLabels(binding) }

        // 1、Decorate past dates
        binding.calendarView.addDecorator(PastDateDecorator(context!!))

        // 2、Decorate the current date cell
        binding.calendarView.addDecorator(TodayDecorator(context!!))

        //region Set the background of the date readings based on the recorded data for this month
        val currentDate = binding.calendarView.currentDate
        val monthCalendar = Calendar.getInstance()
        // Calendar.MONTH is also zero-based, so currentDate.month needs no shift here.
        monthCalendar.set(currentDate.year, currentDate.month, 1)
        val firstDayOfMonth = CalendarDay.from(monthCalendar)
        // getActualMaximum gives the real month length. For February in a non-leap year that is
        // 28.
        monthCalendar.set(Calendar.DAY_OF_MONTH, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        val endDayOfMonth = CalendarDay.from(monthCalendar)
        // This is the first fetch for the month on screen. Later months are fetched from
        // onMonthChanged.
        fetchStatsBetween(firstDayOfMonth.date, endDayOfMonth.date)//Fetching the calendar to display the data

        // Allow a single selected date
        binding.calendarView.selectionMode = MaterialCalendarView.SELECTION_MODE_SINGLE

        //endregion

        // 3、Decorate the selected date
        binding.calendarView.addDecorator(DrawableDayDecorator(context!!))

        //region Click Date

        // Handle date cell click events
        binding.calendarView.setOnDateChangedListener { widget, date, selected ->
            onDateChanged(binding,widget, date, selected)
        }
        //endregion

        //region Change Month
        // Handle month click events
        // Set the listener for the month change.
        binding.calendarView.setOnMonthChangedListener { widget, date ->

            onMonthChanged(widget, date)
        }
        //endregion

    }

    //region Check Data
    private lateinit var sipSmartViewModel: SipSmartViewModel
    private var dataList: ArrayList<DataWRByMonRes>? = null

    private fun fetchStatsBetween(from: Date, to: Date) {
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val startDate = formatter.format(from)
        val endDate = formatter.format(to)

        val jsonObject = JsonObject()
        jsonObject.addProperty("logStartDate", startDate)
        jsonObject.addProperty("logEndDate", endDate)
        sipSmartViewModel.requestWrByMon(jsonObject)

        sipSmartViewModel.wrByMon.observe(viewLifecycleOwner) {
            val result = it.content
            if (result != null) {
                when (result) {
                    is ApiResult.Success -> {
                        // setViewVisibily
                        animatorSet.cancel()
                        binding.headerInclude.loadingView.visibility = View.GONE

                        // This replaces the previous month's dates so marks and click checks only
                        // cover the latest response.
                        loggedDates.clear()

                        val data = result.data as WRByMonRes?
                        dataList = data?.data
                        for (i in 0 until dataList!!.size) {
                            val dateString = dataList!![i].date
                            // LocalDate.parse reads ISO yyyy-MM-dd, the same pattern used to send
                            // the range. Any other text throws.
                            val date = LocalDate.parse(dateString)
                            loggedDates.add(date)  // Adding logged dates to the list.
                        }
                        // This converts the one-based monthValue back to CalendarDay's zero-based
                        // month. For example, monthValue 5 becomes index 4.
                        val markedCalendarDays = loggedDates.map { CalendarDay.from(it.year, it.monthValue - 1, it.dayOfMonth) }.toSet()

                        // Hide the content until a logged date is clicked.
                        binding.contentLayout.visibility = View.GONE

                        binding.calendarView.addDecorator(MarkedDateDecorator(getAppContext()!!, markedCalendarDays))  // Adding colored days.


                    }

                    is ApiResult.Error -> {
                        // setViewVisibily
                        animatorSet.cancel()
                        binding.headerInclude.loadingView.visibility = View.GONE
                    }

                    is ApiResult.Empty -> {
                        // setViewVisibily
                        animatorSet.start()
                        // Empty is treated as the loading state. Success and Error both stop the
                        // animation and hide the loader.
                        binding.headerInclude.loadingView.visibility = View.VISIBLE
                    }

                    else -> {}
                }
            }

        }


    }
    //endregion


    //region back to previous page
    // Method to handle Up navigation
    private fun navigateUp(view: View) {
        findNavController().navigateUp()
    }
    //endregion

    //region Change Month
    // Function that executes when a month change event is raised.
    private fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay) {
        // Computing the first and last day of the selected month.
        val startDate = LocalDate.of(date.year, date.month + 1, 1)
        val endDate = startDate.withDayOfMonth(startDate.lengthOfMonth())

        // Converting these dates to java.util.Date.
        val startDateUtil = Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant())
        // The end date is midnight of the last day. Only the day survives the yyyy-MM-dd
        // formatting in fetchStatsBetween.
        val endDateUtil = Date.from(endDate.atStartOfDay(ZoneId.systemDefault()).toInstant())

        // Fetching logged dates for the selected month using those computed dates.
        fetchStatsBetween(startDateUtil, endDateUtil)
    }
    //endregion

    //region Handle Arrow

    private fun styleNavigationArrows(binding: CalendarProgressBinding) {
        // The header is the first child of the calendar. The arrows are its children at index 0
        // and 2, and index 1 between them is left untouched. If the layout differs, the safe casts
        // make this return or skip silently.
        val header = binding.calendarView.getChildAt(0) as? ViewGroup ?: return
        val leftArrow = header.getChildAt(0) as? ImageView
        val rightArrow = header.getChildAt(2) as? ImageView

        leftArrow?.apply {
            // Inside apply, context resolves to the ImageView's own context, not the fragment
            // field.
            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.arrowLeft))
            imageTintList=null // Cancel tint and use custom icon colors
        }

        rightArrow?.apply {
            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.arrowRight))
            imageTintList= null
        }
    }
    //endregion

    //region Handle Title

    private fun styleWeekdayLabels(binding: CalendarProgressBinding) {
        // Get the CalendarView's internal structure
        val rootView = binding.calendarView.getChildAt(0) as? ViewGroup ?: return

        // Assume that the DayViewGroup is the second child
        val dayViewGroup = rootView.getChildAt(1) as? ViewGroup ?: return

        // Traverse all child views, which usually represent “Mo Tu.”
        for (i in 0 until dayViewGroup.childCount) {
            // Children that are not TextViews are skipped.
            val childView = dayViewGroup.getChildAt(i) as? TextView ?: continue

            // Set styles
            childView.apply {
                // The label is qualified so the fragment's field is used instead of the TextView's
                // context.
                setTextColor(ContextCompat.getColor(this@FragmentWCStats.context!!, ColorRes.weekdayColor))
                // The textSize setter takes scaled pixels.
                textSize = 10f
                typeface = ResourcesCompat.getFont(this@FragmentWCStats.context!!, FontIds.weekdayFont)
            }
        }
    }
    //endregion

    //region Handle Calendar Date
    private val loggedDates = mutableListOf<LocalDate>()  // List of logged dates.
    private var selectedDate: CalendarDay? = null // Tracks the selected date.

// Function that executes when a date cell is clicked.

    private fun onDateChanged(binding: CalendarProgressBinding, widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        // CalendarDay months are zero-based here and LocalDate months are one-based, so the
        // clicked day is shifted by one month index. For example, month index 4 becomes month 5.
        val selectedDate = LocalDate.of(date.year, date.month + 1, date.day)
        val markedCalendarDays = loggedDates.map { CalendarDay.from(it.year, it.monthValue - 1, it.dayOfMonth) }.toSet()

        // Only logged dates react to a click.
        if ("$loggedDates".contains(selectedDate.toString())) {
            // The check above looks for the clicked day's ISO text inside the printed list of
            // logged dates. Clicks on unlogged days leave the content layout as it was.
            binding.contentLayout.visibility = View.VISIBLE
            // Clear previous selection.
            binding.calendarView.clearSelection()

            // Reapply decorators after clearing selection (e.g., to keep correct day background)
            binding.calendarView.addDecorator(PastDateDecorator(context!!))
            binding.calendarView.addDecorator(TodayDecorator(context!!))
            binding.calendarView.addDecorator(DrawableDayDecorator(context!!))
            // this.binding and the binding parameter are the same object, because the listener
            // passes the fragment's binding.
            this.binding.calendarView.addDecorator(MarkedDateDecorator(context!!, markedCalendarDays))

            // Re-select the clicked date.
            val calendarDay = CalendarDay.from(date.year, date.month, date.day)
            val selectedCalendarDays = setOf(calendarDay)
            binding.calendarView.addDecorator(SelectedDateDecorator(context!!, selectedCalendarDays))
            // This stores the zero-based CalendarDay in the field. The local selectedDate above is
            // a separate LocalDate that shadows it.
            this.selectedDate = calendarDay
        }

        //Loop thru the Data and get equal date
        for (i in 0 until loggedDates.size) {
            // This compares by index, so it relies on loggedDates and dataList being filled in the
            // same order from the same response. Entry i of one describes entry i of the other.
            if (selectedDate.toString() == loggedDates[i].toString()) {
                //Prevent when litre equal to 0 (divide by zero)
                if ((dataList?.get(i)?.litreML == 0) || (dataList?.get(i) == null)) { continue }
                else{
                    // Progress is totalSippedML as a percentage of litreML. The check above keeps
                    // a zero litreML out of the divisor.
                    val progress = (dataList?.get(i)?.let { ((it.totalSippedML / it.litreML!!) * 100) })
                    if (progress != null) {
                        this.binding.progressRing.setProgress(progress.toFloat())
                    }
                }
            }
        }
    }

    //endregion
}
