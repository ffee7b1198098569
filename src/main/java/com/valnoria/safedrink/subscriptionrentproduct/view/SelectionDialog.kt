/*
 * Shows a bottom sheet that cannot be cancelled, with three radio options, reports the chosen one
 * as index 0, 1 or 2 through a SelectionCallback, and then closes. The AlertDialog subclass only
 * supplies the context and the showAlternateText flag. showDialog builds the BottomSheetDialog,
 * binds the view fields and picks which layout parts and header text are shown. It also wires the
 * close image and the three checked-change listeners.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleIds
import app.res.ViewIds

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * showAlternateText is fixed at construction, so one instance always opens in the same mode.
 */
class SelectionDialog(context: Context, private val showAlternateText: Boolean) : AlertDialog(context) {

    /**
     * All view references are null until showDialog runs and are rebound on every call.
     */
    private var closeImageView: ImageView? = null
    private var option1: RadioButton? = null
    private var option2: RadioButton? = null
    private var option3: RadioButton? = null
    private var mainLayout: LinearLayout? = null
    private var headerTextView: TextView? = null
    private var subHeaderTextView: TextView? = null
    private var footerLayout: View? = null

    fun interface SelectionCallback {
        fun onOptionSelected(option: Int)
    }

    private fun dismissOnClick(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun onOptionOneChecked(dialogResult: SelectionCallback, dialog: BottomSheetDialog, buttonView: CompoundButton?, isChecked: Boolean) {
        // Only a change to checked reports and dismisses; a false event passes through with no
        // effect.
        if (isChecked) {
            dialogResult.onOptionSelected(0)
            dialog.dismiss()
        }
    }

    private fun onOptionTwoChecked(dialogResult: SelectionCallback, dialog: BottomSheetDialog, buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // Option two reports index 1; the indices follow option order, not view IDs.
            dialogResult.onOptionSelected(1)
            dialog.dismiss()
        }
    }

    private fun onOptionThreeChecked(dialogResult: SelectionCallback, dialog: BottomSheetDialog, buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            dialogResult.onOptionSelected(2)
            dialog.dismiss()
        }
    }

    fun showDialog(dialogResult: SelectionCallback) {
        val dialog = BottomSheetDialog(this.context, StyleIds.bottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(LayoutIds.selectionDialog)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches cannot close the sheet; only the close image or
        // choosing an option does.
        dialog.setCancelable(false)

        closeImageView = dialog.findViewById(ViewIds.closeImage)
        option1 = dialog.findViewById(ViewIds.optionOne)
        option2 = dialog.findViewById(ViewIds.optionTwo)
        option3 = dialog.findViewById(ViewIds.optionThree)
        mainLayout = dialog.findViewById(ViewIds.mainLayout)
        headerTextView = dialog.findViewById(ViewIds.headerText)
        subHeaderTextView = dialog.findViewById(ViewIds.subHeaderText)
        footerLayout = dialog.findViewById(ViewIds.footerView)

        // For example, true hides mainLayout, shows the sub-header and footer and uses the
        // alternate header string; false shows mainLayout alone with the default header.
        if (showAlternateText) {
            mainLayout?.visibility = View.GONE
            subHeaderTextView?.visibility = View.VISIBLE
            headerTextView?.text = context.resources?.getString(StringRes.alternateHeader)
            footerLayout?.visibility = View.VISIBLE
        } else {
            mainLayout?.visibility = View.VISIBLE
            footerLayout?.visibility = View.GONE
            subHeaderTextView?.visibility = View.GONE
            headerTextView?.text = context.resources?.getString(StringRes.defaultHeader)
        }

        closeImageView?.setOnClickListener { view ->
            dismissOnClick(dialog, view)
        }

        // buttonView is forwarded, but the handlers decide only on isChecked.
        option1?.setOnCheckedChangeListener { buttonView, isChecked ->
            onOptionOneChecked(dialogResult, dialog, buttonView, isChecked)
        }

        option2?.setOnCheckedChangeListener { buttonView, isChecked ->
            onOptionTwoChecked(dialogResult, dialog, buttonView, isChecked)
        }

        option3?.setOnCheckedChangeListener { buttonView, isChecked ->
            onOptionThreeChecked(dialogResult, dialog, buttonView, isChecked)
        }

        // The sheet appears only here, after every view and listener is in place.
        dialog.show()
    }
}
