package com.valnoria.safedrink.relocation.view

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.calendar.DayAdapter
import app.calendar.WeekPagerAdapter
import app.res.ColorRes
import app.ui.binding.CalenderBinding

/**
 * Lets the user pick a delivery date from a paged week calendar and one of three options, then
 * hands the date back through the nav back stack.
 */
class CalenderFragment: Fragment() {
    private lateinit var binding: CalenderBinding
    var selectedOption = 0
    var fromService = false
    var selectedDate = ""
    var attachedContext: Context? = null

    private var deliveryDate = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so the `!!` uses below can reach a Context; they assume the fragment is attached.
        this.attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CalenderBinding.inflate(inflater, container, false)
        // A missing argument counts as not from service, which applies the more-than-3-days rule
        // on Continue.
        fromService = arguments?.getBoolean("isFromService", false) ?: false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener { onBackClicked(it) }

        // Set up ViewPager2 with week calendar adapter
        val weekPagerAdapter = WeekPagerAdapter(attachedContext!!, object : DayAdapter.DayClickListener {
            // Today is read on each click, so the past-date check follows the current day.
            override fun onDayClick(date: java.time.LocalDate) {
                val today = java.time.LocalDate.now()

                // Prevent selecting today or past dates when coming from service screen
                if (fromService && (date.isBefore(today) || date.isEqual(today))) {
                    Toast.makeText(
                        attachedContext,
                        "You cannot select today or past dates",
                        Toast.LENGTH_SHORT
                    ).show()
                    return // Do not update selectedDate
                }

                // Otherwise, allow selection
                selectedDate = date.toString()
                Log.e("applogs", "onDayClicked: $selectedDate")
            }
        })

        val viewPager = binding.weekPager
        viewPager.adapter = weekPagerAdapter
        // Page 0 is the current week; showMonth assumes page n is n weeks after today.
        viewPager.setCurrentItem(0, false) // Start on current week

        // Highlight today's date by default
        val today = java.time.LocalDate.now()
        // This preselected default does not go through onDayClick, so on the service path, where
        // today cannot be picked, no date is preselected.
        selectedDate = if (fromService) "" else today.toString()
        weekPagerAdapter.setSelectedDate(today)

        // Update month title on week page scroll
        showMonth(0) // initial month label
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                showMonth(position)
            }
        })

        binding.optionOneLayout.setOnClickListener { selectOptionOne(it) }
        binding.optionTwoLayout.setOnClickListener { selectOptionTwo(it) }
        binding.optionThreeLayout.setOnClickListener { selectOptionThree(it) }
        binding.continueButton.setOnClickListener { onContinueClicked(it) }
    }

    /**
     * Expects "yyyy-MM-dd", as LocalDate.toString gives; other text throws while parsing. The
     * service path returns before any parsing.
     */
    fun isDateValid(selectedDate: String): Boolean {
        // ✅ If from Service → always allow
        if (fromService) return true

        // ✅ Outside service → must be more than 3 days after today
        val (year, month, day) = selectedDate.split("-").map { it.toInt() }
        val selected = java.time.LocalDate.of(year, month, day)
        val today = java.time.LocalDate.now()

        // Strictly more than 3: a date 4 days ahead passes, 3 days ahead is rejected, and past
        // dates give a negative count.
        return java.time.temporal.ChronoUnit.DAYS.between(today, selected) > 3
    }

    private fun onContinueClicked(view: View) {
        // selectedDate is empty on the service path until a day is picked, and after the reset below.
        if(selectedDate.isEmpty()) {
            Toast.makeText(attachedContext!!, "Please select Date", Toast.LENGTH_SHORT).show()
        } else if (isDateValid(selectedDate)) {
            // Valid selected date
            deliveryDate = "$selectedDate 00:00:00"
            Log.e("applogs", "showCustomDatePicker: $deliveryDate")
            // Sent as "yyyy-MM-dd 00:00:00" under the "delivery_date" key on the previous entry's
            // savedStateHandle, where the screen that opened this one reads it on resume; a null
            // entry skips the store but still navigates up.
            val navBackStackEntry = findNavController().previousBackStackEntry
            val savedStateHandle = navBackStackEntry?.savedStateHandle
            savedStateHandle?.set("delivery_date", deliveryDate)
            findNavController().navigateUp()
            // Cleared after hand-off, so Continue hits the empty check until a day is picked
            // again.
            selectedOption = 0
            selectedDate = ""
        } else {
            // Selected date is not more than 3 days after today
            Toast.makeText(attachedContext, "Please select a date after 3 days from the current date.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showMonth(pagerPos: Int) {
        // with(MONDAY) moves to the Monday of that ISO week, which can be earlier than today. A
        // week from Monday the 29th to Sunday the 4th is labelled with Monday's month.
        val weekStart = java.time.LocalDate.now().plusWeeks(pagerPos.toLong()).with(java.time.DayOfWeek.MONDAY)
        val monthYear = weekStart.format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy"))
        binding.monthText.text = monthYear
    }

    /**
     * Each option handler marks only its own card, text and radio as selected; selectedOption is 1
     * to 3, and 0 means none picked.
     */
    private fun selectOptionOne(view: View) {
        // Set stroke colors
        binding.optionOneCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedColor))
        binding.optionTwoCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedColor))
        binding.optionThreeCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedColor))

        // Set text colors
        binding.optionOneText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedColor))
        binding.optionTwoText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedTextColor))
        binding.optionThreeText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedTextColor))

        // Set selection
        binding.optionOneRadio.isChecked = true
        binding.optionTwoRadio.isChecked = false
        binding.optionThreeRadio.isChecked = false
        selectedOption = 1
    }

    private fun selectOptionTwo(view: View) {
        // Set stroke colors
        binding.optionOneCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedColor))
        binding.optionTwoCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedColor))
        binding.optionThreeCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedColor))

        // Set selection
        binding.optionOneRadio.isChecked = false
        binding.optionTwoRadio.isChecked = true
        binding.optionThreeRadio.isChecked = false

        // Set text colors
        binding.optionOneText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedTextColor))
        binding.optionTwoText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedColor))
        binding.optionThreeText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedTextColor))
        selectedOption = 2
    }

    private fun selectOptionThree(view: View) {
        // Set stroke colors
        binding.optionOneCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedColor))
        binding.optionTwoCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedColor))
        binding.optionThreeCard.setStrokeColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedColor))

        // Set selection
        binding.optionOneRadio.isChecked = false
        binding.optionTwoRadio.isChecked = false
        binding.optionThreeRadio.isChecked = true

        // Set text colors
        binding.optionOneText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedTextColor))
        binding.optionTwoText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.unselectedTextColor))
        binding.optionThreeText.setTextColor(ContextCompat.getColor(attachedContext!!, ColorRes.selectedColor))
        selectedOption = 3
    }

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }
}
