/*
 * Sets spacing around each RecyclerView item from one pixel value, in one of two patterns chosen
 * by isVertical: one pads every item's sides and bottom, the other splits the value between pairs
 * of items by adapter position.
 */
package com.talnevel.xs.core.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacesItemDecoration() : RecyclerView.ItemDecoration() {
    private var space = 0

    private var isVertical: Boolean = true

    /**
     * A call with a single Int resolves to this constructor, not the next one, so isVertical stays
     * true.
     */
    constructor(space: Int) : this() {
        this.space = space
    }

    constructor(space: Int, isVertical: Boolean = false) : this() {
        this.space = space
        this.isVertical = isVertical
    }

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        if (isVertical) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            // Only items after adapter position 3 get a top margin
            if (parent.getChildAdapterPosition(view) > 3)
                outRect.top = space
        } else {
            if (parent.getChildAdapterPosition(view) > 1)
                outRect.top = space

            // Even positions get half the space on the right and odd ones on the left; with space
            // 20, items 0 and 1 end up 20 px apart.
            if ((parent.getChildAdapterPosition(view) + 1) % 2 != 0)
                outRect.right = space / 2
            else
                outRect.left = space / 2

        }
    }
}
