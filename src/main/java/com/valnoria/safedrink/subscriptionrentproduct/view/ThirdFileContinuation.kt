/*
 * Suspends while the fragment compresses the file, then hands the result to
 * onThirdImageCompressed.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import java.io.File

suspend fun thirdFileContinuation(fragment: UploadVelreFenKYCFragment, file: File) {
    val compressedFile = fragment.compressImage(file)
    fragment.onThirdImageCompressed(compressedFile)
}
