/*
 * Compressor configuration applied through invoke: it scales to a 1280×720 resolution and writes
 * JPEG at quality 60, with a size limit.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import id.zelory.compressor.constraint.Compression as a_2
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size

import android.graphics.Bitmap

object ImageCompressionConfig : Function1<a_2, Unit> {
    override fun invoke(options: a_2) {
        applyCompressionOptions(options)
    }

    fun applyCompressionOptions(options: a_2) {
        options.resolution(1280, 720)
        options.quality(60)
        options.format(Bitmap.CompressFormat.JPEG)
        // 2048L * 1024 = 2,097,152 bytes, a 2 MiB target; the L makes the product a Long.
        options.size(2048L * 1024)
    }
}
