/*
 * Adds horizontal gaps between items by splitting a spacing dimension, read through the fragment,
 * into two halves on neighbouring items.
 */
package com.valnoria.safedrink.serviceRequest.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenIds

class SpacingDecoration(private val fragment: FragmentServiceRequest) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.apply {
            val position = parent.getChildAdapterPosition(view)
            // Reading fragment.resources requires the fragment to be attached; the value is read
            // again for every item.
            val margin = fragment.resources.getDimensionPixelSize(DimenIds.itemSpacing)

            // Example: with 16 px spacing, the first item gets left 2 and right 8, middle items
            // get 8 and 8, and the last gets 8 and 2, so each gap is 16. A single item matches
            // position 0 first.
            when (position) {
                0 -> {
                    // First item
                    left = 2
                    right = margin / 2
                }

                state.itemCount - 1 -> {
                    // Last item
                    left = margin / 2
                    right = 2
                }

                else -> {
                    // Middle items
                    left = margin / 2
                    right = margin / 2
                }
            }
        }
    }
}
