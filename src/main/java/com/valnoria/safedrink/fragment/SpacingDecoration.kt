/*
 * Adds horizontal gaps between items of a horizontal RecyclerView, reading the spacing dimension
 * through the fragment's resources. Inner edges each get half the spacing, so two neighbours
 * together make the full gap, while the outer edges of the first and last items use fixed pixel
 * values.
 */
package com.valnoria.safedrink.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenIds

internal class SpacingDecoration(private val fragment: FragmentFaq) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val totalItems = state.itemCount
        val desiredSpacing = fragment.resources.getDimensionPixelSize(DimenIds.itemSpacing)
        when {
            position == 0 -> {
                // Example with 16px spacing: the first item gets 2 left and 8 right, a middle item
                // 8 and 8, and the last item 8 left and 20 right; a lone item matches this first
                // branch.
                outRect.left = 2
                outRect.right = desiredSpacing / 2
            }
            position == totalItems - 1 -> {
                outRect.left = desiredSpacing / 2
                outRect.right = 20
            }
            else -> {
                outRect.left = desiredSpacing / 2
                outRect.right = outRect.left
            }
        }
    }
}
