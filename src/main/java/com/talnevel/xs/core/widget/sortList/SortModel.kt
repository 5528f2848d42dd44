/*
 * Plain holder of a display name, a code and the letters the item is grouped and sorted by.
 */
package com.talnevel.xs.core.widget.sortList

/**
 * 按拼音首字母分组的列表项
 */
class SortModel {
    var name: String? = null
    var code: String? = null
    var sortLetters: String? = null
}
