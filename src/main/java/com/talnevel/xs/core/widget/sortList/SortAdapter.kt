/*
 * Shows SortModel items in the order given and puts a letter header above the first item of each
 * group sharing a first letter. Headers are found with getPositionForSection, so the list must
 * already be grouped, for example with BankBranchComparator; otherwise a letter appears only above
 * its first occurrence.
 */
package com.talnevel.xs.core.widget.sortList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.talnevel.xs.R

/**
 * 按首字母分组的列表，每组第一项上方显示字母
 */
class SortAdapter(private val context: Context, private var list: List<SortModel>) : BaseAdapter() {

    /**
     * Swaps in the new list and redraws; the adapter keeps the caller's list object.
     */
    fun updateListView(list: List<SortModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_sort_list, parent, false)
        val model = list[position]
        val tvLetter = view.findViewById<TextView>(R.id.tv_letter)
        tvLetter.text = model.sortLetters
        // The header shows only when this row is the first with its letter; every item needs a
        // non-empty sortLetters.
        tvLetter.visibility = if (position == getPositionForSection(model.sortLetters!![0])) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_name).text = model.name
        return view
    }

    /**
     * @return 首字母为 section 的第一项的位置，没有时为 -1
     */
    fun getPositionForSection(section: Char): Int {
        // Searches from the start, and the first match wins, so later items with the same letter
        // never count.
        for (i in list.indices) {
            if (list[i].sortLetters!![0] == section) {
                return i
            }
        }
        return -1
    }
}
