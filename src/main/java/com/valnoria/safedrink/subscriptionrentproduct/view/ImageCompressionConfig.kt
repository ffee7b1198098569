package com.valnoria.safedrink.subscriptionrentproduct.view

import Ub.a_2
import Ub.f_2
import Ub.h_2
import Ub.j_2
import Ub.l_2

import android.graphics.Bitmap

object ImageCompressionConfig : Function1<a_2, Unit> {
    override fun invoke(options: a_2) {
        applyCompressionOptions(options)
    }

    /**
     * The object holds no state, so each call applies the same fixed settings to the given
     * options.
     */
    fun applyCompressionOptions(options: a_2) {
        j_2.a(options, 1280, 720)
        h_2.a(options, 60)
        f_2.a(options, Bitmap.CompressFormat.JPEG)
        l_2.b(options, 2048L * 1024, 0, 0, 6, null)
    }
}
