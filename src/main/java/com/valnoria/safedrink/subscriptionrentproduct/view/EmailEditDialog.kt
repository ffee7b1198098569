/*
 * Shows a bottom sheet that cannot be cancelled, asks for an email address, checks it against
 * Android's email pattern and hands a valid value to an EmailSaveListener. The AlertDialog
 * subclass only supplies its context. showDialog builds the BottomSheetDialog, binds the view
 * fields and wires the back arrow to close the sheet and the submit button to validateAndSubmit.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StyleIds
import app.res.ViewIds

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Patterns
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog

class EmailEditDialog(context: Context) : AlertDialog(context) {

    /**
     * These view references stay null until showDialog binds them, and each call to showDialog
     * rebinds them to the new sheet.
     */
    private var backArrow: ImageView? = null
    private var submitBtn: TextView? = null
    private var emailLl: EditText? = null
    private var emailError: ImageView? = null
    private var errorMessage: TextView? = null

    fun interface EmailSaveListener {
        fun onEmailSaved(emailId: String)
    }

    private fun dismissOnClick(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun validateAndSubmit(owner: EmailEditDialog, updatedEmail: EmailSaveListener, dialog: BottomSheetDialog, view: View) {
        // The empty check runs first so a null text never reaches the matcher; the text is not
        // trimmed, so surrounding spaces fail the pattern.
        if (owner.emailLl?.text.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(owner.emailLl?.text).matches()) {
            owner.emailLl?.setBackgroundResource(DrawableRes.emailInputErrorBackground)
            // On failure the sheet stays open and shows the error background, icon and message.
            owner.emailError?.visibility = View.VISIBLE
            owner.errorMessage?.visibility = View.VISIBLE
        } else {
            owner.emailLl?.setBackgroundResource(DrawableRes.emailInputBackground)
            owner.emailError?.visibility = View.GONE
            owner.errorMessage?.visibility = View.GONE
            // The listener receives the text before the sheet is dismissed.
            updatedEmail.onEmailSaved(owner.emailLl?.text.toString())
            dialog.dismiss()
        }
    }

    fun showDialog(updatedEmail: EmailSaveListener) {
        val dialog = BottomSheetDialog(this.context, StyleIds.bottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(LayoutIds.emailEditDialog)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancel disabled, only the back arrow or a valid submit closes the sheet.
        dialog.setCancelable(false)

        backArrow = dialog.findViewById(ViewIds.backArrow)
        submitBtn = dialog.findViewById(ViewIds.submitButton)
        emailLl = dialog.findViewById(ViewIds.emailInput)
        emailError = dialog.findViewById(ViewIds.emailErrorIcon)
        errorMessage = dialog.findViewById(ViewIds.errorMessage)

        backArrow?.setOnClickListener { view ->
            dismissOnClick(dialog, view)
        }

        submitBtn?.setOnClickListener { view ->
            validateAndSubmit(this@EmailEditDialog, updatedEmail, dialog, view)
        }

        dialog.show()
    }
}
