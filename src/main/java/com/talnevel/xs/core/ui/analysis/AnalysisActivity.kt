/*
 * Hosts a non-swipeable ViewPager of analysis fragments in a full-screen window, starting on the
 * first page. onCreate offsets the root layout below the status bar and, when a navigation bar
 * exists, above it. initView gets the AnalysisViewModel scoped to this activity and wires the back
 * icon and the pager.
 */
package com.talnevel.xs.core.ui.analysis

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.arch.lifecycle.ViewModelProvider
import android.widget.FrameLayout

import com.gyf.immersionbar.ImmersionBar
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.NavigationBarUtils
import com.talnevel.xs.core.utils.ext.click
import kotlinx.android.synthetic.main.activity_analysis.*

class AnalysisActivity : UenBaseActivity() {
    override fun bindLayout(): Int = R.layout.activity_analysis

    private val fragments = arrayListOf(ManageAnalysisFragment())
    private lateinit var viewModel: AnalysisViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        super.onCreate(savedInstanceState)

        // The cast assumes rl_analysis sits in a FrameLayout; the status bar height as top margin
        // keeps content out from under the transparent status bar.
        val lp = rl_analysis.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = ImmersionBar.getStatusBarHeight(this)

        if (NavigationBarUtils.hasNavigationBar(this)) {
            ImmersionBar.with(this).transparentStatusBar().autoDarkModeEnable(true)
                .navigationBarColor(R.color.cF2F3F5).init()

            //动态增加底部高度
            val lp = rl_analysis.layoutParams as FrameLayout.LayoutParams
            // Applied only when a navigation bar exists, so devices without one keep no bottom
            // gap.
            lp.bottomMargin = ImmersionBar.getNavigationBarHeight(this)
        }
    }

    override fun initView() {
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(AnalysisViewModel::class.java)

        hideTitle()

        iv_left_common_title_analysis.click {
            finish()
        }

        // Equal to the fragment count (one here), so every page stays alive instead of being
        // destroyed when off screen.
        vp_analysis.offscreenPageLimit = fragments.size
        vp_analysis.setCanScroll(false)
        vp_analysis.adapter = PagerAdapter(supportFragmentManager)
        // The false flag jumps to the first page without a scroll animation.
        vp_analysis.setCurrentItem(0, false)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Returns the same instances held in fragments rather than creating new ones per call.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount() = fragments.size

    }

}
