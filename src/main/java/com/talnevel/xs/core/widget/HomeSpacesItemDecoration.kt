/*
 * Gives every RecyclerView item the same offsets, whatever its position: half the space on each
 * side and the full space below.
 */
package com.talnevel.xs.core.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 首页两列瀑布流的间距：每项左右各 space/2（列间合计 space），下方 space
 */
class HomeSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With space 20, two neighbouring items each give 10, so the columns sit 20 apart, while
        // the outer edges get only 10.
        outRect.left = space / 2
        outRect.right = space / 2
        outRect.bottom = space
    }
}
