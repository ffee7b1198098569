/*
 * Passes a saved email to the fragment, storing it with updateEmailId before calling
 * onEmailUpdated.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

class EmailSelectionListener(private val fragment: UploadVelreFenKYCFragment) : EmailEditDialog.EmailSaveListener {
    override fun onEmailSaved(emailId: String) {
        fragment.updateEmailId(emailId)
        fragment.onEmailUpdated()
    }
}
