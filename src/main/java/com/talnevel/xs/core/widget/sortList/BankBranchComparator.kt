/*
 * Orders SortModel items by sortLetters with the "#" group last, then by name within a group.
 */
package com.talnevel.xs.core.widget.sortList

/**
 * 按首字母排序，"#" 组排在最后；同组按名称排序
 */
class BankBranchComparator : Comparator<SortModel> {

    override fun compare(o1: SortModel, o2: SortModel): Int {
        val other1 = "#" == o1.sortLetters
        val other2 = "#" == o2.sortLetters
        // "#" would sort before the letters in a plain string comparison, so it is moved to the
        // end explicitly.
        if (other1 != other2) {
            return if (other1) 1 else -1
        }
        // Items outside the "#" group need non-null sortLetters and name.
        val result = o1.sortLetters!!.compareTo(o2.sortLetters!!)
        return if (result != 0) result else o1.name!!.compareTo(o2.name!!)
    }
}
