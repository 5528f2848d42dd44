/*
 * An ordered, mutable list of points that LineGraph draws from left to right.
 */
package com.talnevel.xs.core.widget.graph

class Line {
    val points = mutableListOf<LinePoint>()

    fun addPoint(point: LinePoint) {
        points.add(point)
    }
}
