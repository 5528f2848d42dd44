/*
 * A base fragment that inflates the subclass's layout and passes the created view to initView once
 * onViewCreated runs. requireView throws IllegalStateException whenever the fragment has no view.
 */
package com.talnevel.xs.core.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : Fragment() {

    /**
     * @Des 绑定Layout
     **/
    abstract fun getLayoutId(): Int

    /**
     * @Des 初始化View控件，布局已创建
     **/
    abstract fun initView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")
}
