package com.valnoria.safedrink.fragment

import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StyleIds
import app.res.ViewIds

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Calendar

/**
 * The dialog itself is only used for its context. showPauseDialog builds and shows a separate
 * BottomSheetDialog.
 */
class DatePickerDialog2(context: Context) : AlertDialog(context) {

    // Declare private variables
    private var firstOption: TextView? = null
    /**
     * Every view field is nullable because findViewById returns null when the layout lacks the id,
     * and all uses go through safe calls.
     */
    private var secondOption: TextView? = null
    private var thirdOption: TextView? = null
    private var fourthOption: TextView? = null
    private var fifthOption: TextView? = null
    private var firstPanel: ConstraintLayout? = null
    private var secondPanel: ConstraintLayout? = null
    private var datePicker: DatePicker? = null

    /**
     * Displays a bottom sheet dialog for pausing the purifier.
     * When one of the first three options is selected, it changes the background, text color, and icons of the options.
     *
     * @param dialogPauseResult Interface for handling the result of the pause action.
     */
    fun showPauseDialog(dialogPauseResult: PauseResultListener) {
        val bottomSheetDialog = BottomSheetDialog(context, StyleIds.BottomSheetDialogTheme)

        // A window feature must be requested before setContentView adds content.
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        bottomSheetDialog.setContentView(LayoutIds.dialog_pause)

        // Set transparent background
        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Initialize UI elements using findViewById
        firstOption = bottomSheetDialog.findViewById(ViewIds.first_option)
        secondOption = bottomSheetDialog.findViewById(ViewIds.second_option)
        thirdOption = bottomSheetDialog.findViewById<TextView>(ViewIds.third_option)
        fourthOption = bottomSheetDialog.findViewById(ViewIds.fourth_option)
        fifthOption = bottomSheetDialog.findViewById(ViewIds.fifth_option)
        firstPanel = bottomSheetDialog.findViewById(ViewIds.first_panel)
        secondPanel = bottomSheetDialog.findViewById(ViewIds.second_panel)
        datePicker = bottomSheetDialog.findViewById<DatePicker>(ViewIds.date_picker)

        // Initialize the DatePicker
        val calendar = Calendar.getInstance()
        // Starts on today's date. Calendar's 0-based month matches what DatePicker expects.
        datePicker?.init(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ) { view: DatePicker?, year: Int, month: Int, day: Int ->
            onDateSelected(view, year, month, day)
        }

        // Set click listeners
        firstOption?.setOnClickListener { this.selectFirstOption(it) }
        secondOption?.setOnClickListener { this.selectSecondOption(it) }
        thirdOption?.setOnClickListener { this.selectThirdOption(it) }
        // The fourth option reports to the listener without dismissing the sheet. Only the fifth
        // option closes it.
        fourthOption?.setOnClickListener { dialogPauseResult.onPauseResult() }
        fifthOption?.setOnClickListener { bottomSheetDialog.dismiss() }
        // Back and outside taps do not close the sheet, so the fifth option is the only close path
        // here.
        bottomSheetDialog.setCancelable(false)
        // Show the BottomSheetDialog
        bottomSheetDialog.show()
    }

    /**
     * Handles the date selection from the DatePicker.
     * Shows the selected date in a toast.
     *
     * @param datePicker The DatePicker view.
     * @param year The selected year.
     * @param month The selected month (0-based index).
     * @param day The selected day of the month.
     */
    private fun onDateSelected(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        // Show the selected date
        val selectedDate = "You Selected: " + day + "/" + (month + 1) + "/" + year
        Toast.makeText(context, selectedDate, Toast.LENGTH_SHORT).show()
    }

    /**
     * Handles the selection of the first option in the dialog.
     * Highlights the first option and resets the second and third options.
     *
     * @param view The selected option's view.
     */
    private fun selectFirstOption(view: View) {
        // The first three options act as a single choice. Each select method resets the other two
        // before highlighting its own.
        secondOption?.setBackgroundResource(DrawableRes.bg_option_normal)
        secondOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_normal))
        secondOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_option_normal, 0, 0, 0)
        thirdOption?.setBackgroundResource(DrawableRes.bg_option_normal)
        thirdOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_normal))
        // The third option keeps ic_option_end in both states, so its end icon never disappears.
        thirdOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            DrawableRes.ic_option_normal,
            0,
            DrawableRes.ic_option_end,
            0
        )
        firstOption?.setBackgroundResource(DrawableRes.bg_option_selected)
        firstOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_selected))
        firstOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_option_selected, 0, 0, 0)
    }

    /**
     * Handles the selection of the second option in the dialog.
     * Highlights the second option and resets the first and third options.
     *
     * @param view The selected option's view.
     */
    private fun selectSecondOption(view: View) {
        thirdOption?.setBackgroundResource(DrawableRes.bg_option_normal)
        thirdOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_normal))
        thirdOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            DrawableRes.ic_option_normal,
            0,
            DrawableRes.ic_option_end,
            0
        )
        firstOption?.setBackgroundResource(DrawableRes.bg_option_normal)
        firstOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_normal))
        firstOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_option_normal, 0, 0, 0)
        secondOption?.setBackgroundResource(DrawableRes.bg_option_selected)
        secondOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_selected))
        secondOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_option_selected, 0, 0, 0)
    }

    /**
     * Handles the selection of the third option in the dialog.
     * Highlights the third option, resets the other options and switches from the first panel to the second.
     *
     * @param view The selected option's view.
     */
    private fun selectThirdOption(view: View) {
        firstOption?.setBackgroundResource(DrawableRes.bg_option_normal)
        firstOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_normal))
        firstOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_option_normal, 0, 0, 0)
        secondOption?.setBackgroundResource(DrawableRes.bg_option_normal)
        secondOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_normal))
        secondOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_option_normal, 0, 0, 0)
        thirdOption?.setBackgroundResource(DrawableRes.bg_option_selected)
        thirdOption?.setTextColor(ContextCompat.getColor(this.context, ColorRes.option_text_selected))
        thirdOption?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            DrawableRes.ic_option_selected,
            0,
            DrawableRes.ic_option_end,
            0
        )
        // Only the third option switches panels. Choosing the first or second option afterwards
        // leaves the second panel showing.
        firstPanel?.visibility = View.GONE
        secondPanel?.visibility = View.VISIBLE
    }

    // Callback for the pause action
    interface PauseResultListener {
        /**
         * Called when the fourth option is tapped. The sheet stays open.
         */
        fun onPauseResult()
    }
}
