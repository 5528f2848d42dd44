/*
 * A generic RecyclerView adapter that keeps its own list of items and leaves two things to
 * subclasses: the layout for each view type and the binding of one item to a holder. setData,
 * clearData and the data setter each end in notifyDataSetChanged, so the list redraws after every
 * replacement. The holder caches child views by id, so binding the same row again does not repeat
 * findViewById.
 */
package com.talnevel.xs.core.base

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * RecyclerView 通用适配器：子类给出每种 viewType 的布局并绑定一条数据
 */
abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseAdapter.BaseViewHolder>() {

    /**
     * setData replaces this list with a new ArrayList copy, so later changes to the caller's list
     * do not reach the adapter. getData and the data getter hand out this same live list, and
     * edits made through it are not shown until a notify call.
     */
    private var items: MutableList<T> = ArrayList()

    /** Callers use both the property and getData/setData; assigning goes through setData. */
    var data: MutableList<T>
        /**
         * The JvmName renames stop the property's JVM accessors from clashing with the getData and
         * setData functions, which have the same signatures.
         */
        @JvmName("currentData") get() = items
        @JvmName("assignData") set(value) = setData(value)

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // position indexes items directly, so it must fall within getItemCount for the same list.
        onBindViewHolderImpl(holder, position, items[position])
    }

    override fun getItemCount(): Int = items.size

    fun getData(): MutableList<T> = items

    /**
     * 替换列表数据，null 视为空列表
     */
    fun setData(data: List<T>?) {
        items = if (data == null) ArrayList() else ArrayList(data)
        notifyDataSetChanged()
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val views = SparseArray<View>()

        @Suppress("UNCHECKED_CAST")
        fun <V : View?> getView(id: Int): V {
            // SparseArray.get returns null both for a missing key and for a stored null, so an id
            // with no matching view is looked up again on every call. The cast to V is unchecked,
            // so a wrong type fails where the caller uses the view.
            var view = views.get(id)
            if (view == null) {
                view = itemView.findViewById(id)
                views.put(id, view)
            }
            return view as V
        }
    }
}
