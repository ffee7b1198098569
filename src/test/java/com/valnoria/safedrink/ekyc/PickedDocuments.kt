package com.valnoria.safedrink.ekyc

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File

/**
 * What the system document picker hands back for ACTION_OPEN_DOCUMENT: a content URI of another
 * app's documents provider, with a display name, a MIME type and the file's bytes. Tests register
 * it under AUTHORITY and put the files in [dir].
 */
class PickedDocuments : ContentProvider() {
    companion object {
        const val AUTHORITY = "com.android.externalstorage.documents.test"
        lateinit var dir: File
        fun uriOf(name: String): Uri = Uri.parse("content://$AUTHORITY/document/$name")
    }

    private fun file(uri: Uri) = File(dir, uri.lastPathSegment!!)

    override fun onCreate() = true

    override fun getType(uri: Uri): String = when (file(uri).extension.lowercase()) {
        "pdf" -> "application/pdf"
        "png" -> "image/png"
        else -> "image/jpeg"
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            addRow(arrayOf<Any>(file(uri).name, file(uri).length()))
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
