package com.talnevel.xs.core.widget.graph

/**
 * 折线上的一个点
 * @param label 横轴文字
 * @param isReached 该时段是否已到（未到的时段只占位，不画点和连线）
 */
class LinePoint(val label: String, val value: Float, val isReached: Boolean = true)
