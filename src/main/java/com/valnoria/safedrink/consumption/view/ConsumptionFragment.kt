/*
 * Shows water-consumption reports as a Sunday-to-Saturday week, a calendar month and a half-year,
 * each with its own previous and next buttons. Each navigator formats its window as yyyy-MM-dd
 * text into a pair of shared string fields. fetchConsumptionData sends all three pairs in one
 * DateFilterRequest to the view model and observes the result, which redraws two bar charts, a
 * grouped year chart and two ring charts. The three init methods must run before the first fetch,
 * because until then the fields are empty strings. PDF export loads rows through the view model,
 * draws them as a one-page table, saves the file to Downloads and opens it in a viewer chooser.
 */
package com.valnoria.safedrink.consumption.view

import analytics.events.AnalyticsTracker
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.valnoria.safedrink.consumption.data.DataItem
import com.valnoria.safedrink.consumption.data.DateFilterRequest
import com.valnoria.safedrink.consumption.data.DateRange
import com.valnoria.safedrink.database.SettingsRepository
import app.consumption.DailyItem
import app.consumption.GraphpData
import app.consumption.MonthlyItem
import app.consumption.RoundedBarChartRenderer
import app.consumption.WeeklyItem
import app.ui.binding.ConsumptionChartsBinding
import app.dialog.LoadingOverlay
import app.network.ApiResult
import app.network.AppHelper
import repository.ReportRepository
import app.res.ColorRes
import app.res.DimenIds
import app.res.DrawableRes
import app.res.StyleIds
import app.report.viewmodel.ReportViewModel
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Locale

class ConsumptionFragment : Fragment() {
     lateinit var binding: ConsumptionChartsBinding
    /**
     * Set in onAttach and read in place of requireContext in several places; it is null before
     * attach, so the lazy properties below must not be first read before then.
     */
    private var context: Context? = null
    private var logTag: String = "livpurelogs"
    /**
     * The six range fields start empty and are written only by the three update*RangeText methods.
     * The day pair holds the week navigator's window, the week pair holds the month navigator's,
     * and the month pair holds the half-year navigator's.
     */
    private var dayStartDate: String= ""
    private var dayEndDate: String=""
    private var weekStartDate: String= ""
    private var weekEndDate: String=""
    private var monthStartDate: String= ""
    private var monthEndDate: String=""
    /**
     * Casts the attached context to Activity on first use, so the host must be an Activity and the
     * first read must come after onAttach.
     */
    private val progressDialog by lazy { LoadingOverlay(context as Activity) }
    private lateinit var consumptionViewModel: ReportViewModel
    /**
     * Evaluates to null if the context is not yet set, and lazy caches that null for the
     * fragment's lifetime, so every later use goes through safe calls.
     */
    private val database by lazy {
        context?.let { SettingsRepository(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ConsumptionChartsBinding.inflate(inflater, container, false)
        val repo = ReportRepository()
        val app = (context as Activity).application
        val factory = ReportViewModel.ReportViewModelFactory(app, repo)
        // Scoping the view model to this fragment keeps one instance across every fetch and export
        // call and across configuration changes.
        consumptionViewModel = ViewModelProvider(this, factory)[ReportViewModel::class.java]

        return binding.rootView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = context as Activity
        val screenEvents = AnalyticsTracker(activity)
        // When the repository is null the registration flag passed on is null.
        screenEvents.trackScreenView(database?.isRegistered())


        // The title works as a back control through the activity's back dispatcher; it does
        // nothing once the fragment is detached.
        binding.titleText.setOnClickListener {
            val activity = this@ConsumptionFragment.activity
            if (activity != null) {
                activity.onBackPressedDispatcher?.onBackPressed()
            }


        }
        binding.iconFooter.setOnClickListener {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp()
        }
        binding.textValue6.text = "last synced " + database?.getUserName()

        // Order matters: the three init calls fill the six range fields before the fetch reads
        // them. Any exception is only printed, and the remaining steps in the block are skipped,
        // leaving the charts empty.
        try {
            initWeekNavigation()
            initMonthNavigation()
            initHalfYearNavigation()

            fetchConsumptionData()


        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The header icon starts the PDF export; it stays active even when the setup above threw.
        binding.iconHeader.setOnClickListener {

            requestPdfExport()

        }
    }

    /**
     * If today is a Wednesday, previousOrSame(SUNDAY) picks the Sunday three days earlier and the
     * window ends six days later on Saturday. Previous has no lower bound, and next stops at the
     * current week.
     */
    fun initWeekNavigation() {

        var currentDate = LocalDate.now()
        var currentWeekStart = currentDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))

        // The lambda reads currentWeekStart each time it is called, so it gives the end of the
        // current week, not of the navigated one.
        val weekOfStartDate = { currentWeekStart?.plusDays(6) }

        // These locals shadow the fields of the same names; the fields are written only through
        // updateDayRangeText.
        var weekStartDate = currentWeekStart
        var weekEndDate = weekOfStartDate()
        if (weekStartDate != null) {
            if (weekEndDate != null) {
                updateDayRangeText(
                    weekStartDate,
                    weekEndDate, binding.dateRangeText
                )
            }
        }
        binding.buttonFirst.setImageResource(DrawableRes.arrowPrevious)
        // The window opens on the current week, so the next icon starts disabled; only its image
        // changes, and the click guard below blocks moving forward.
        binding.buttonAction1.setImageResource(DrawableRes.arrowNextDisabled)


        // Each click moves both ends back exactly seven days, redraws the label, refetches and
        // re-enables the next icon once the window is before the current week.
        binding.buttonFirst.setOnClickListener {
            weekStartDate = weekStartDate?.minusWeeks(1)
            weekEndDate = weekStartDate?.plusDays(6)

            if (weekStartDate != null) {
                if (weekEndDate != null) {
                    updateDayRangeText(
                        weekStartDate!!,
                        weekEndDate!!, binding.dateRangeText
                    )
                }
            }
            fetchConsumptionData()

            if (weekStartDate?.isBefore(currentWeekStart) == true) {
                binding.buttonAction1.setImageResource(DrawableRes.arrowNextEnabled)
            }


        }


        binding.buttonAction1.setOnClickListener {

            val nextStart = weekStartDate?.plusWeeks(1)
            val nextEnd = nextStart?.plusDays(6)
            // Moves forward only while the new start is not after the current week's Sunday. At
            // the current week the click does nothing.
            if (!nextStart?.isAfter(currentWeekStart)!!) {
                weekStartDate = nextStart
                weekEndDate = nextEnd
                if (weekStartDate != null) {
                    if (weekEndDate != null) {
                        updateDayRangeText(
                            weekStartDate as LocalDate,
                            weekEndDate as LocalDate, binding.dateRangeText
                        )
                    }
                }
                fetchConsumptionData()
                // Reaching the current week again puts back the disabled icon.
                if (weekStartDate == currentWeekStart) {
                    binding.buttonAction1.setImageResource(DrawableRes.arrowNextDisabled)
                }

            }
        }
    }

    /**
     * The window is always the first to the last day of one calendar month, and next never goes
     * past the current month.
     */
    fun initMonthNavigation() {
        var currentDate = LocalDate.now()
        val currentMonthStart = currentDate.withDayOfMonth(1)
        val currentMonthEnd = currentDate.withDayOfMonth(currentDate.lengthOfMonth())
        var monthStartDate = currentMonthStart
        var monthEndDate = currentMonthEnd
        updateWeekRangeText(
            monthStartDate,
            monthEndDate, binding.dateRangeText1
        )
        binding.buttonAction2.setImageResource(DrawableRes.arrowNextDisabled)


        binding.buttonSecond.setOnClickListener {
            // Snapping to day 1 before taking lengthOfMonth keeps each end on the month's true
            // last day, for example day 29 for February in a leap year.
            monthStartDate = monthStartDate?.minusMonths(1)?.withDayOfMonth(1)
            monthEndDate = monthStartDate?.withDayOfMonth(monthStartDate?.lengthOfMonth()!!)
            if (monthStartDate != null) {
                if (monthEndDate != null) {
                    updateWeekRangeText(
                        monthStartDate!!,
                        monthEndDate!!, binding.dateRangeText1
                    )
                }
            }
            fetchConsumptionData()
            // Any earlier month ends before the current month's last day, so the next icon is
            // enabled after the first step back.
            if (monthEndDate?.isBefore(currentMonthEnd) == true) {
                binding.buttonAction2.setImageResource(DrawableRes.arrowNextEnabled)


            }

        }

        binding.buttonAction2.setOnClickListener {
            val nextStart = monthStartDate?.plusMonths(1)?.withDayOfMonth(1)
            val nextEnd = nextStart?.withDayOfMonth(nextStart.lengthOfMonth())
            // Next is allowed while the following month's first day is not after the current
            // month's first day, so the current month is the newest reachable window.
            if (!nextStart?.isAfter(currentMonthStart)!!) {
                monthStartDate = nextStart
                monthEndDate = nextEnd
                if (monthStartDate != null) {
                    if (monthEndDate != null) {
                        updateWeekRangeText(
                            monthStartDate as LocalDate,
                            monthEndDate as LocalDate, binding.dateRangeText1
                        )
                    }
                }
                fetchConsumptionData()
                if (monthEndDate == currentMonthEnd) {
                    binding.buttonAction2.setImageResource(DrawableRes.arrowNextDisabled)
                }
            }
            // The previous icon image is set again on every next click, whether or not the window
            // moved.
            binding.buttonSecond.setImageResource(DrawableRes.arrowPrevious)

        }
    }

    /**
     * Half-years are January to June or July to December, chosen by whether the current month
     * number is at most 6.
     */
    fun initHalfYearNavigation() {
        var currentDate = LocalDate.now()
        val currentYear = currentDate.year
        val isFirstHalf = currentDate.monthValue <= 6

        var halfYearStartDate = if (isFirstHalf) {
            LocalDate.of(currentYear, 1, 1)
        } else {
            LocalDate.of(currentYear, 7, 1)
        }

        // The end is five months after the start, moved to that month's last day: a start on the
        // first of July gives the 31st of December.
        var halfYearEndDate =
            halfYearStartDate.plusMonths(5).withDayOfMonth(halfYearStartDate.plusMonths(5).lengthOfMonth())
        // Kept as the upper limit for the next button, which compares end dates.
        val currentHalfYearEnd = halfYearEndDate
        updateMonthRangeText(
            halfYearStartDate,
            halfYearEndDate, binding.dateRangeText2
        )

        // Previous steps six months back with no lower bound and always enables the next icon.
        binding.buttonThird.setOnClickListener {
            halfYearStartDate = halfYearStartDate.minusMonths(6)
            halfYearEndDate =
                halfYearStartDate.plusMonths(5).withDayOfMonth(halfYearStartDate.plusMonths(5).lengthOfMonth())
            updateMonthRangeText(
                halfYearStartDate,
                halfYearEndDate, binding.dateRangeText2
            )
            binding.buttonAction3.setImageResource(DrawableRes.arrowNextEnabled)

            fetchConsumptionData()
        }

        binding.buttonAction3.setOnClickListener {
            val nextStart = halfYearStartDate.plusMonths(6)
            val nextEnd = nextStart.plusMonths(5).withDayOfMonth(nextStart.plusMonths(5).lengthOfMonth())
            // Moves forward only while the candidate end does not pass the current half-year's
            // end.
            if (!nextEnd.isAfter(currentHalfYearEnd)) {
                halfYearStartDate = nextStart
                halfYearEndDate = nextEnd
                updateMonthRangeText(
                    halfYearStartDate,
                    halfYearEndDate, binding.dateRangeText2
                )
                fetchConsumptionData()
                // Both branches set the icon, so it is disabled exactly when the window is the
                // current half-year.
                if (halfYearEndDate == currentHalfYearEnd) {
                    binding.buttonAction3.setImageResource(DrawableRes.arrowNextDisabled)
                } else {
                    binding.buttonAction3.setImageResource(DrawableRes.arrowNextEnabled)
                }
            }
        }
    }

    /**
     * Shows the start and end as day and short month name in the default locale, and stores
     * yyyy-MM-dd copies in the day fields that the request uses.
     */
    private fun updateDayRangeText(start: LocalDate, end: LocalDate, view: TextView) {
        val displayFormatter = DateTimeFormatter.ofPattern("d MMM")
        view.text = "${start.format(displayFormatter)} - ${end.format(displayFormatter)}"

        val apiFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        // All range logging here uses error level.
        Log.e(logTag, "updateDateRangeDisplay: ${apiFormatter.format(start)} - ${apiFormatter.format(end)}")

        dayStartDate = apiFormatter.format(start)
        dayEndDate = apiFormatter.format(end)
    }

    /**
     * Shows only the full month name of the start date, but stores both bounds in the week fields.
     */
    private fun updateWeekRangeText(start: LocalDate, end: LocalDate, view: TextView) {
        view.text  = start.format(
            DateTimeFormatter.ofPattern("MMMM")
        )

        val apiFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        Log.e(
            logTag,
            "updateDateRangeDisplay: ${apiFormatter.format(start)} - ${apiFormatter.format(end)}"
        )


        weekStartDate = apiFormatter.format(start)
        weekEndDate = apiFormatter.format(end)
    }

    /**
     * Shows both ends as short month and year, and stores the bounds in the month fields.
     */
    private fun updateMonthRangeText(start: LocalDate, end: LocalDate, view: TextView) {
        val displayFormatter = DateTimeFormatter.ofPattern("MMM yyyy")
        view.text = "${start.format(displayFormatter)} - ${end.format(displayFormatter)}"

        val apiFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        Log.e(
            logTag,
            "updateDateRangeDisplay: ${apiFormatter.format(start)} - ${apiFormatter.format(end)}"
        )
        monthStartDate = apiFormatter.format(start)
        monthEndDate = apiFormatter.format(end)
    }

    /**
     * Every navigation click comes here, so any single change sends all three ranges again and
     * redraws every chart.
     */
    private fun fetchConsumptionData() {

        Log.e(logTag, "getConsumptionData: dayStartDate $dayStartDate , dayEndDate $dayEndDate")
        Log.e(
            logTag,
            "getConsumptionData: weekStartDate $weekStartDate , weekEndDate $weekEndDate"
        )
        Log.e(
            logTag,
            "getConsumptionData: monthStartDate $monthStartDate , monthEndDate $monthEndDate"
        )


        val request = DateFilterRequest(
            Dayrequest = DateRange(startDate = dayStartDate, endDate = dayEndDate),
            Weekrequest = DateRange(startDate = weekStartDate, endDate = weekEndDate),
            Monthlyrequest = DateRange(startDate = monthStartDate, endDate = monthEndDate)


        )
        consumptionViewModel.loadReport(request)
        // Removing earlier observers before observing again keeps one observer per LiveData.
        // Without it, each fetch would add another observer and every result would be handled once
        // per past call.
        consumptionViewModel.report.removeObservers(viewLifecycleOwner)
        // Events with null data are skipped. Empty shows the overlay with a wait message, while
        // Success and Error hide it.
        consumptionViewModel.report.observe(viewLifecycleOwner) { event ->
                event.data?.let { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            progressDialogOf(this).hide()
                            val resp = result.data
                            // A success still needs status true. Otherwise status code 401 logs
                            // the user out, and any other code shows the server message in a
                            // toast.
                            if (resp?.status == true) {
                                val responseData = resp.data
                                val dailyData = responseData?.daily

                                showPrimaryChart(this, dailyData)
                                showSecondaryChart(this, responseData?.weekly)
                                showGroupedChart(this, responseData?.monthly)
                                // Both rings read the same graph block; the primary ring reads its
                                // day part and the secondary ring its week part.
                                bindPrimaryRing(responseData?.graphpData)
                                bindSecondaryRing(responseData?.graphpData)

                            } else {
                                if (resp?.statusCode == 401) {
                                    AppHelper.logoutUser(requireActivity(), requireActivity()

                                    )
                                } else {
                                    Toast.makeText(requireContext(), resp?.message, Toast.LENGTH_SHORT).show()
                                }

                            }
                        }

                        is ApiResult.Error -> {
                            progressDialogOf(this).hide()
                            Toast.makeText(
                                requireContext(),result.message ?: "Error occurred",Toast.LENGTH_SHORT
                            ).show()
                        }

                        is ApiResult.Empty -> {
                            progressDialogOf(this).showMessage("Please Wait...")
                        }
                        else -> {}
                    }
                }
            }
    }

    /**
     * Uses the same load, remove-observers and observe pattern as the report fetch, on the pdf
     * LiveData.
     */
    private fun requestPdfExport(){
        consumptionViewModel.loadPdf()
        consumptionViewModel.pdf.removeObservers(viewLifecycleOwner)
        consumptionViewModel.pdf
            .observe(viewLifecycleOwner) { event ->
                event.data?.let { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            progressDialogOf(this).hide()
                            val resp = result.data
                            if (resp?.status == true) {
                                // Rows sit three data levels deep in the response, and a null or
                                // empty list only shows a toast.
                                if (result.data?.data?.data.isNullOrEmpty()) {

                                    Toast.makeText(getHostContext(), "No Data Found", Toast.LENGTH_SHORT).show()
                                } else {


                                    val filteredData = result?.data?.data?.data
                                    // A null URI from createPdfFile means nothing is opened and no
                                    // message is shown.
                                    val fileUri = createPdfFile(filteredData)
                                    fileUri?.let {
                                        openPdf(it)
                                    }
                                }

                            }else {
                                if (result.data?.statusCode == 401) {
                                    AppHelper.logoutUser(requireActivity(), requireActivity())
                                } else {
                                    Toast.makeText(requireContext(), result.data?.message, Toast.LENGTH_SHORT).show()
                                }

                            }
                        }

                        is ApiResult.Error -> {
                            progressDialogOf(this).hide()
                            Toast.makeText(requireContext(),result.message ?: "Error occurred", Toast.LENGTH_SHORT).show()
                        }

                        is ApiResult.Empty -> {
                            progressDialogOf(this).showMessage("Please Wait...")
                        }
                        else -> {}
                    }
                }

            }

    }


    /**
     * Draws at most one 300 by 600 point page. The header baseline sits at y 40, and each row adds
     * 30 points, so with two rows the row lines fall at y 50, 80 and 110. Columns are 60, 100 and
     * 80 points wide, so the table spans x 10 to 250.
     */
    fun createPdfFile(data: List<DataItem?>?): Uri? {
        val pdfDocument = PdfDocument()
        val pageInfo = PdfDocument.PageInfo.Builder(300, 600, 1).create()
        val page = pdfDocument.startPage(pageInfo)
        val canvas = page.canvas
        val paint = Paint().apply {
            color = Color.BLACK
            textSize = 12f
            style = Paint.Style.FILL
        }

        val linePaint = Paint().apply {
            color = Color.GRAY
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }

        val padding = 10f
        val startX = padding
        val startY = padding + 10
        // This Int is promoted to Float wherever it is added to the Float coordinates.
        val rowHeight = 20
        val columnWidths = listOf(60f, 100f, 80f)

        val columnHeaders = listOf(
            "Day",
            "Date",
            "Consumption (L)"

        )

        var x = startX
        val y = startY
        for ((i, header) in columnHeaders.withIndex()) {
            // Each cell's text is inset 5 points from its column's left edge.
            canvas.drawText(header, x + 5, y + rowHeight, paint)
            x += columnWidths[i]
        }

        var rowY = startY + rowHeight + 10
        // The rule under the header runs from the left padding to the start plus the summed column
        // widths, 10 to 250.
        canvas.drawLine(padding, rowY, startX + columnWidths.sum(), rowY, linePaint)

        data?.forEach { item ->
            if (item != null) {
                x = startX
                val rowData = listOf(
                    item.day,
                    item.date,
                    item.totalConsumption
                )

                for ((i, value) in rowData.withIndex()) {
                    // A null cell is left blank, but x still advances, so later cells stay in
                    // their columns.
                    if (value != null) {
                        canvas.drawText(value, x + 5, rowY + rowHeight, paint)
                    }
                    x += columnWidths[i]
                }
                rowY += rowHeight + 10
                canvas.drawLine(padding, rowY, startX + columnWidths.sum(), rowY, linePaint)
            }
        }

        // Vertical borders are drawn after the rows so they reach from the table top down to the
        // last row line.
        canvas.drawLine(startX, startY, startX, rowY, linePaint)
        var currentX = startX
        for (colWidth in columnWidths) {
            currentX += colWidth
            canvas.drawLine(currentX, startY, currentX, rowY, linePaint)
        }

        pdfDocument.finishPage(page)

        // The millisecond timestamp keeps each export's name distinct.
        val fileName = "Water_Consumption_" + System.currentTimeMillis() + ".pdf"
        var fileUri: Uri? = null

        // The file is written only on Android Q and later, through MediaStore into the Downloads
        // collection; on older versions fileUri stays null and nothing is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
            values.put(
                MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS
            )
            // Throws if the fragment has been detached and the stored context is null.
            val resolver = context!!.contentResolver
            val uri = resolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                values
            )
            if (uri != null) {
                // use closes the output stream after writing, even if writeTo throws.
                resolver.openOutputStream(uri)?.use { outputStream ->
                    pdfDocument.writeTo(outputStream)
                }
                fileUri = uri
            }
        }

        // Closing after the write frees the document whether or not a file was created.
        pdfDocument.close()
        return fileUri
    }


    fun openPdf(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // Lets the chosen viewer read the MediaStore content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(intent, "Open PDF with"))
        } catch (e: ActivityNotFoundException) {
            // A missing viewer only shows a toast instead of crashing.
            Toast.makeText(context, "No PDF viewer app found", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * The primary ring splits 360 degrees between consumption and plan litres. With 30 used and 90
     * planned, raw1 is 120, so the sweeps are 90 and 270. A zero total draws 0 and 360.
     */
    fun bindPrimaryRing(graphData: GraphpData?) {
        val daily = graphData?.day

        // Consumption text goes through toFloat, which throws NumberFormatException on non-numeric
        // text, while litres and rollover fall back to 0 through toFloatOrNull. A null consumption
        // becomes 0.
        val totalConsumption = daily?.totalConsumption?.toFloat() ?: 0f
        val totalRollover = (daily?.litres?.toFloatOrNull() ?: 0f)

        val raw1 = totalConsumption + totalRollover
        if (raw1 == 0f) {
            binding.circleChart1.setPrimaryAngles(0f, 360f)
        } else {
            val sweep1 = (totalConsumption / raw1) * 360f
            val sweep2 = (totalRollover / raw1) * 360f
            binding.circleChart1.setPrimaryAngles(sweep1, sweep2)
        }

        val color1 = Color.parseColor("#36C1C6")  // Start
        val color2 = Color.parseColor("#392B74")  // End
        binding.circleChart1.setPrimaryColors(
            startColor = color1,
            endColor = color2
        )

        // The secondary ring splits rollover against plan litres from the same day block. With
        // rollover 10 and litres 90, the sweeps are 36 and 324.
        val monthlyRollover = (daily?.rollover?.toFloatOrNull() ?: 0f)
        val totalRolloverPlan = monthlyRollover + totalRollover
        val color3 = Color.parseColor("#48B02D")  // Start
        val color4 = Color.parseColor("#392B74")  // End

        binding.circleChart1.setSecondaryColors(
            startColor3 = color3,
            endColor3 = color4
        )
        if (totalRolloverPlan == 0f) {
            binding.circleChart1.setSecondaryAngles(0f, 360f)
        } else {
            val sweep1 = (monthlyRollover / totalRolloverPlan) * 360f
            val sweep2 = (totalRollover / totalRolloverPlan) * 360f
            binding.circleChart1.setSecondaryAngles(sweep1, sweep2)
        }


        // The labels show the raw server text, or 0 when a value is missing.
        binding.tvAddLiter.setLabeledValue(daily?.totalConsumption ?: "0", "ltrs used")
        binding.tvTotalConsumption.setLabeledValue(daily?.litres?:"0", "ltrs plan")
        binding.tvRollOver.setLabeledValue(daily?.rollover?:"0", "ltrs rollover")
        // Month.valueOf needs an exact enum name after upper-casing: "march" becomes MARCH and
        // shows as Mar. Any other text, including empty, throws IllegalArgumentException and falls
        // back to the first three characters.
        try {
            val monthName = daily?.month ?: ""
            binding.textValue2.text = Month.valueOf(monthName.uppercase()).getDisplayName(TextStyle.SHORT,Locale.ENGLISH)

        }catch (e:Exception){
            binding.textValue2.text = daily?.month?.take(3) ?:""

        }
    }
    /**
     * Repeats the primary ring's arithmetic on the week block and draws into the second ring
     * chart.
     */
    fun bindSecondaryRing(graphData: GraphpData?) {
        val weekly = graphData?.week

        // As in the primary ring, toFloat here throws on non-numeric consumption text.
        val totalConsumption = weekly?.totalConsumption?.toFloat() ?: 0f
        val totalRollover = (weekly?.litres?.toFloatOrNull() ?: 0f)

        val raw1 = totalConsumption + totalRollover
        if (raw1 == 0f) {
            binding.circleChart2.setPrimaryAngles(0f, 360f)
        } else {
            val sweep1 = (totalConsumption / raw1) * 360f
            val sweep2 = (totalRollover / raw1) * 360f
            binding.circleChart2.setPrimaryAngles(sweep1, sweep2)
        }

        val color1 = Color.parseColor("#36C1C6")  // Start
        val color2 = Color.parseColor("#392B74")  // End
        binding.circleChart2.setPrimaryColors(
            startColor = color1,
            endColor = color2
        )

        // The secondary split takes rollover from the weekly block, matching the labels below.
        val monthlyRollover = (weekly?.rollover?.toFloatOrNull() ?: 0f)
        val totalRolloverPlan = monthlyRollover + totalRollover
        if (totalRolloverPlan == 0f) {
            binding.circleChart2.setSecondaryAngles(0f, 360f)
        } else {
            val sweep1 = (monthlyRollover / totalRolloverPlan) * 360f
            val sweep2 = (totalRollover / totalRolloverPlan) * 360f
            binding.circleChart2.setSecondaryAngles(sweep1, sweep2)
        }

        val color3 = Color.parseColor("#48B02D")  // Start
        val color4 = Color.parseColor("#392B74")  // End
        binding.circleChart2.setSecondaryColors(
            startColor3 = color3,
            endColor3 = color4
        )
        // Raw week values, or 0 when missing, fill the second ring's three labels.
        binding.tvUsedLiters.setLabeledValue(weekly?.totalConsumption ?: "0", "ltrs used")
        binding.tvTotalWaterConsumption.setLabeledValue(weekly?.litres?:"0", "ltrs plan")
        binding.tvRollOver1.setLabeledValue(weekly?.rollover?:"0", "ltrs rollover")
        // Uses the same month-name parsing and three-character fallback as the primary ring.
        try {
            val monthName = weekly?.month ?: ""
            binding.textValue3.text = Month.valueOf(monthName.uppercase()).getDisplayName(TextStyle.SHORT,Locale.ENGLISH)

        }catch (e:Exception){
            binding.textValue3.text = weekly?.month?.take(3) ?:""

        }


    }



    /**
     * Each span's range is taken from the builder's length right after its append, so it covers
     * only that piece. For value 12 and label "ltrs used", the value spans cover 0 to 3, including
     * the trailing space, and the label spans cover 3 to 12.
     */
    private fun TextView.setLabeledValue(
        valueText: String,
        labelText: String
    ) {
        this.text = SpannableStringBuilder().apply {
            val valuePart = "$valueText "
            append(valuePart)
            setSpan(
                TextAppearanceSpan(binding.rootView.context, StyleIds.valueTextStyle),
                length - valuePart.length, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(binding.rootView.context.resources.getDimensionPixelSize(DimenIds.valueTextSize)),
                length - valuePart.length, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The color lookup force-unwraps the attached context, so it throws if the fragment is
            // detached.
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@ConsumptionFragment.context!!, ColorRes.ringLabel)),
                length - valuePart.length, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            append(labelText)
            setSpan(
                TextAppearanceSpan(binding.rootView.context, StyleIds.labelTextStyle),
                length - labelText.length, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(binding.rootView.context.resources.getDimensionPixelSize(DimenIds.labelTextSize)),
                length - labelText.length, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@ConsumptionFragment.context!!, ColorRes.ringLabel)),
                length - labelText.length, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Returns the context stored at attach, null before onAttach.
     */
    fun getHostContext():Context? = context

    private fun progressDialogOf(fragment: ConsumptionFragment):LoadingOverlay{
        return fragment.progressDialog
    }

    /**
     * Runs on every successful fetch, installing a new rounded renderer and restyling the daily
     * chart before binding the data.
     */
    private fun setupPrimaryChart(list: List<DailyItem?>?) {
        binding.barChart.setRenderer(RoundedBarChartRenderer(
            chart = binding.barChart,
            animator = binding.barChart.animator,
            viewPortHandler = binding.barChart.viewPortHandler
        ))
        binding.barChart.setDrawBarShadow(false)
        binding.barChart.setDrawValueAboveBar(true)
        binding.barChart.description.setEnabled(false)
        binding.barChart.legend.setEnabled(false)
        binding.barChart.setPinchZoom(false)
        binding.barChart.setDrawGridBackground(false)

        val xAxis = binding.barChart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(7)
        xAxis.setDrawGridLines(false)
        xAxis.setValueFormatter(
            IndexAxisValueFormatter(
                buildDayLabels(
                    list
                )
            )
        )
        xAxis.setAxisLineWidth(2f)
        xAxis.setAxisLineColor(Color.parseColor("#5E5E5E"))

        val leftAxis = binding.barChart.axisLeft
        leftAxis.setAxisMinimum(0f)
        // This 50 maximum and step 10 are replaced by bindPrimaryChartData, which is called at the
        // end.
        leftAxis.setAxisMaximum(50f)
        leftAxis.setGranularity(10f)
        leftAxis.setDrawGridLines(false)
        leftAxis.setGridColor(Color.LTGRAY)
        leftAxis.setAxisLineWidth(2f)
        leftAxis.setAxisLineColor(Color.parseColor("#5E5E5E"))

        binding.barChart.axisRight.setEnabled(false)
        // Touch is off, so the chart cannot be highlighted or scrolled.
        binding.barChart.setTouchEnabled(false)

        bindPrimaryChartData(
            list
        )
    }


    /**
     * Labels use the third dash-separated part of each date, padded to two digits, so a third part
     * of 5 becomes 05. An empty or null list returns null.
     */
    private fun buildDayLabels(daily: List<DailyItem?>?): Array<String>? {
        if (daily.isNullOrEmpty()) return null

        // Items with no date or fewer than three parts produce no label.
        val dayNumbers = daily.mapNotNull { it?.date?.split("-")?.getOrNull(2) }
        return dayNumbers.map { it.padStart(2, '0') }.toTypedArray()
    }

    /**
     * Each item's list index becomes its x value, and a null item keeps its slot with height 0.
     * toFloat throws on non-numeric consumption text.
     */
    private fun bindPrimaryChartData(list: List<DailyItem?>?) {
        val entries = mutableListOf<BarEntry>()

        list?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, item ->
            val value = item?.totalConsumption?.toFloat() ?: 0f
            entries.add(BarEntry(index.toFloat(), value))

        }

        val dataSet = BarDataSet(entries, "Water Usage").apply {
            setColor(Color.parseColor("#36C1C6"))
            setDrawValues(true)
            setValueTextSize(12f)
            setValueTextColor(Color.BLACK)

        }

        val data = BarData(dataSet)
        data.setBarWidth(0.5f)
        binding.barChart.setData(data)

        // Set Y-axis range
        val maxY = entries.maxOfOrNull { it.y } ?: 0f
        val step = 10f
        // Maxima up to 10 give an axis of 10; larger ones round up to the next multiple of 10. For
        // example, 23 gives ceil of 2.3, which is 3, so the axis is 30 with steps of 6.
        val roundedMax = if (maxY <= 10f) 10f else (Math.ceil(maxY / step.toDouble()) * step).toFloat()


        val leftAxis = binding.barChart.axisLeft
        leftAxis.setAxisMinimum(0f)
        leftAxis.setAxisMaximum(roundedMax)
        leftAxis.setGranularity(roundedMax / 5)
        // The bars grow over 1500 milliseconds.
        binding.barChart.animateY(1500)
        binding.barChart.invalidate()
    }

    /**
     * Works like bindPrimaryChartData but on the weekly chart, with narrower bars of width 0.3.
     */
    private fun bindSecondaryChartData(monthlyData: List<WeeklyItem?>?) {
        val entries = mutableListOf<BarEntry>()

        monthlyData?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, item ->
            val value = item?.totalConsumption?.toFloat() ?: 0f
            entries.add(BarEntry(index.toFloat(), value))

        }

        val dataSet = BarDataSet(entries, "Water Usage").apply {
            setColor(Color.parseColor("#36C1C6"))
            setDrawValues(true)
            setValueTextSize(12f)
            setValueTextColor(Color.BLACK)
        }

        val data = BarData(dataSet)
        data.setBarWidth(0.3f)
        binding.barChart2.setData(data)

        // Set Y-axis range
        val maxY = entries.maxOfOrNull { it.y } ?: 0f
        val step = 10f
        // Uses the same rounding as the daily chart: 41 rounds to 50, with steps of 10.
        val roundedMax =
            if (maxY <= 10f) 10f else (Math.ceil(maxY / step.toDouble()) * step).toFloat()

        val leftAxis = binding.barChart2.axisLeft
        leftAxis.setAxisMinimum(0f)
        leftAxis.setAxisMaximum(roundedMax)
        leftAxis.setGranularity(roundedMax / 5)

        binding.barChart2.axisRight.setEnabled(false)

        binding.barChart2.animateY(1500)
        binding.barChart2.invalidate()
    }

    /**
     * Configures the weekly chart the same way as the daily one; its 50 maximum is then replaced
     * by bindSecondaryChartData.
     */
    private fun setupSecondaryChart(list: List<WeeklyItem?>?) {
        binding.barChart2.setRenderer(RoundedBarChartRenderer(
            chart = binding.barChart2,
            animator = binding.barChart2.animator,
            viewPortHandler = binding.barChart2.viewPortHandler
        ))
        binding.barChart2.setDrawBarShadow(false)
        binding.barChart2.setDrawValueAboveBar(true)
        binding.barChart2.description.setEnabled(false)
        binding.barChart2.legend.setEnabled(false)
        binding.barChart2.setPinchZoom(false)
        binding.barChart2.setDrawGridBackground(false)

        val xAxis = binding.barChart2.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(7)
        xAxis.setDrawGridLines(false)
        xAxis.setValueFormatter(
            IndexAxisValueFormatter(
                buildWeekLabels(
                    list
                )
            )
        )
        xAxis.setAxisLineWidth(2f)
        xAxis.setAxisLineColor(Color.parseColor("#5E5E5E"))

        // Y-axis styling
        val leftAxis = binding.barChart2.axisLeft
        leftAxis.setAxisMinimum(0f)
        leftAxis.setAxisMaximum(50f)
        leftAxis.setGranularity(10f)
        leftAxis.setDrawGridLines(false)
        leftAxis.setGridColor(Color.LTGRAY)
        leftAxis.setAxisLineWidth(2f)
        leftAxis.setAxisLineColor(Color.parseColor("#5E5E5E"))

        binding.barChart2.axisRight.setEnabled(false)
        binding.barChart2.setTouchEnabled(false)

        bindSecondaryChartData(
            list
        )
    }


    /**
     * Uses each item's range text as its label. Null items and null ranges are dropped; a null
     * list gives null and an empty list gives an empty array.
     */
    private fun buildWeekLabels(weekly: List<WeeklyItem?>?): Array<String>? {
        return weekly?.mapNotNull { it?.range }?.toTypedArray()
    }


    /**
     * Returns the stacked entries together with a parallel flag list marking placeholder bars.
     * Null items are skipped but later entries keep their original index as x. Missing or
     * unparsable quota counts as 0 here, so it also yields a placeholder.
     */
    private fun buildBarEntries(
        data: List<MonthlyItem?>?,
        maxVal: Float
    ): Pair<ArrayList<BarEntry>, List<Boolean>> {
        val entries = arrayListOf<BarEntry>()
        val isPlaceholder = mutableListOf<Boolean>()

        data?.forEachIndexed { index, item ->
            if (item != null) {
                val quota = item.monthlyQuota?.toFloatOrNull() ?: 0f
                val rollover = item.rollover?.toFloatOrNull() ?: 0f
                val addlitres = item.addlitres?.toFloatOrNull() ?: 0f

                if (quota == 0f) {
                    // placeholder bar at half the axis height
                    entries.add(BarEntry(index.toFloat(), floatArrayOf(maxVal / 2)))
                    isPlaceholder.add(true)
                } else {
                    // The stack order quota, rollover, add-litres matches the stack labels and the
                    // colour order in renderGroupedChart.
                    entries.add(
                        BarEntry(
                            index.toFloat(),
                            floatArrayOf(quota, rollover, addlitres)
                        )
                    )
                    isPlaceholder.add(false)
                }
            }
        }

        return Pair(entries, isPlaceholder)
    }

    /**
     * Gives one entry per non-null item at the same x index as buildBarEntries, so the two data
     * sets pair up when the bars are grouped. toFloat throws on non-numeric consumption text.
     */
    private fun buildPlannedEntries(data: List<MonthlyItem?>?): ArrayList<BarEntry> {
        val planned = arrayListOf<BarEntry>()

        data?.forEachIndexed { index, item ->
            if (item != null) {
                // A null or unparsable quota is not 0 here, so that item still plots its
                // consumption. Decimal quota text such as "12.5" is accepted.
                val quota = item.monthlyQuota?.toFloatOrNull()
                if (quota == 0f) {
                    planned.add(BarEntry(index.toFloat(), 0f))
                } else {
                    planned.add(BarEntry(index.toFloat(), item.totalConsumption?.toFloat() ?: 0f))
                }
            }
        }

        return planned
    }

    private fun renderGroupedChart(data: List<MonthlyItem?>?) {
        // With null or empty data the year chart is cleared.
        if (data.isNullOrEmpty()) {
            binding.barChartYear.clear()
            return
        }
        val monthLabels = data.map { it?.month ?: "" }

        // Data is non-empty at this point, so the result is the largest sum of quota, rollover and
        // add-litres.
        val maxValue =
            data.maxOfOrNull {
                ((it?.monthlyQuota?.toFloatOrNull() ?: 0f) +
                        (it?.rollover?.toFloatOrNull() ?: 0f) +
                        (it?.addlitres?.toFloatOrNull() ?: 0f))
            } ?: 30f

        // Adds 20 percent headroom with a floor of 30: a largest sum of 50 gives 60, and a sum of
        // 20 gives 24, which is raised to 30.
        val maxVal = (maxValue * 1.2f).coerceAtLeast(30f)

        val actualBarData = buildBarEntries(data, maxVal)
        val actualEntries = actualBarData.first
        val isPlaceholder = actualBarData.second
        val plannedEntries = buildPlannedEntries(data)

        val actualColors = listOf(
            ContextCompat.getColor(requireContext(), ColorRes.quota), // Quota
            ContextCompat.getColor(requireContext(), ColorRes.rollover), // Rollover
            ContextCompat.getColor(requireContext(), ColorRes.addLitres)    //  addlitres
        )
        val transparentColor = ContextCompat.getColor(requireContext(), ColorRes.transparent)

        val actualDataSet = BarDataSet(actualEntries, "").apply {
            setDrawValues(false)
            setStackLabels(arrayOf(
                "Quota", "Rollover", "Addlitres"
            ))

            // One colour is added per stack segment, in entry order: one transparent colour for a
            // single-value placeholder and three for a stacked bar. That order must stay in step
            // with buildBarEntries.
            val colors = mutableListOf<Int>()
            for (i in isPlaceholder.indices) {
                if (isPlaceholder[i]) colors.add(transparentColor)
                else colors.addAll(actualColors)
            }
            setColors(colors)


        }

        val plannedDataSet = BarDataSet(plannedEntries, "").apply {
            setDrawValues(false)
            setColor(ContextCompat.getColor(requireContext(), ColorRes.consumption))
        }

        val barData = BarData(actualDataSet, plannedDataSet)
        // With two data sets, a bar width of 0.25, a bar space of 0.1 and a group space of 0.3,
        // each group is 2 × (0.25 + 0.1) + 0.3 = 1.0 wide, so each month takes one x unit.
        barData.setBarWidth(0.25f)
        val groupSpace = 0.3f
        val barSpace = 0.1f

        with(binding.barChartYear) {
            // Clearing first drops the previous fetch's data before the new data and a new
            // renderer are set.
            clear()
            setData(barData)
            description.setEnabled(false)
            legend.setEnabled(false)
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)

            setRenderer(RoundedBarChartRenderer(
                chart = this,
                animator = animator,
                viewPortHandler = viewPortHandler
            ))
        }

        val groupCount = monthLabels.size
        val groupWidth = barData.getGroupWidth(groupSpace, barSpace)
        // With a group width of 1.0, the x axis ends at the month count, so 12 months give a
        // maximum of 12.
        val maxX = groupCount * groupWidth
        val xAxis = binding.barChartYear.xAxis
        xAxis.setValueFormatter(IndexAxisValueFormatter(monthLabels))
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        // Centred labels sit under each group instead of on its left edge.
        xAxis.setCenterAxisLabels(true)
        xAxis.setGranularity(1f)
        xAxis.setGranularityEnabled(true)
        xAxis.setAxisMinimum(0f)
        xAxis.setAxisMaximum(maxX)
        xAxis.setLabelCount(groupCount)
        xAxis.setDrawGridLines(false)

        val leftAxis = binding.barChartYear.axisLeft
        leftAxis.setAxisMinimum(0f)
        leftAxis.setAxisMaximum(maxVal)
        leftAxis.setGranularity(maxVal / 5f)
        leftAxis.setGranularityEnabled(true)
        // Forcing six labels gives evenly spaced ticks. For maxVal 36 the ticks are 0, 7.2, 14.4,
        // 21.6, 28.8 and 36, and the formatter shows them as 0, 7, 14, 21, 28 and 36.
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawGridLines(false)
        leftAxis.setValueFormatter(WholeNumberAxisFormatter())

        val rightAxis = binding.barChartYear.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawLabels(false)

        // Pinning the visible range at six x units shows six month groups at a time.
        binding.barChartYear.setVisibleXRangeMaximum(6f)
        binding.barChartYear.setVisibleXRangeMinimum(6f)
        // Grouping must follow setData and the bar width, because it repositions every bar
        // starting at x 0.
        binding.barChartYear.groupBars(0f, groupSpace, barSpace)

        binding.barChartYear.invalidate()
        binding.barChartYear.animateY(1500)
    }

    /**
     * These three wrappers only forward to the setup methods, and the observer passes this as the
     * fragment.
     */
    private fun showPrimaryChart(fragment: ConsumptionFragment,list: List<DailyItem?>?){
        fragment.setupPrimaryChart(list)
    }

    private fun showSecondaryChart(fragment: ConsumptionFragment,list: List<WeeklyItem?>?){
        fragment.setupSecondaryChart(list)
    }

    private fun showGroupedChart(fragment: ConsumptionFragment,list: List<MonthlyItem?>?){
        fragment.renderGroupedChart(list)
    }

    }
