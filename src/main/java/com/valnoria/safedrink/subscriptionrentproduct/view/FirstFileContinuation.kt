/*
 * Suspends while the fragment compresses the file, then hands the result to
 * onFirstImageCompressed.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import java.io.File

suspend fun firstFileContinuation(fragment: UploadVelreFenKYCFragment, file: File) {
    val compressedFile = fragment.compressImage(file)
    fragment.onFirstImageCompressed(compressedFile)
}
