/*
 * Shows a first-run guide: three inflated layouts are paged in a ViewPager through an inner
 * adapter backed by a fixed view list. An indicator image follows the selected page. On the last
 * page the indicator hides, and the button saves guide_flag as false, opens LoginActivity and
 * finishes this screen.
 */
package com.talnevel.xs.core.ui

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.ui.login.LoginActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.inflate
import com.talnevel.xs.core.utils.ext.show
import kotlinx.android.synthetic.main.activity_guide.*
import kotlinx.android.synthetic.main.guide_view_3.view.*
import org.jetbrains.anko.startActivity

class GuideActivity : UenBaseActivity() {

    /**
     * Holds the page views in display order. The adapter hands out these same instances, so each
     * page is inflated once and then reused.
     */
    private var mList: ArrayList<View> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        super.onCreate(savedInstanceState)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        hideTitle()
        setSwipeBackEnable(false)
        val view1 = inflate(R.layout.guide_view_1)
        val view2 = inflate(R.layout.guide_view_2)
        val view3 = inflate(R.layout.guide_view_3)
        mList.add(view1)
        mList.add(view2)
        mList.add(view3)
        vPager.adapter = GuideAdapter()
        vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // ViewPager does not call this for the page shown first, so page 0 at startup gets no
            // indicator change here.
            override fun onPageSelected(position: Int) {
                iv_indicator.show()
                when (position) {
                    0 -> iv_indicator.setImageResource(R.drawable.guide_indicator_1)
                    1 -> iv_indicator.setImageResource(R.drawable.guide_indicator_2)
                    2 -> {
                        iv_indicator.hide()
                        // The listener is attached only after page 2 is selected, so the button
                        // does nothing until then. Selecting page 2 again attaches the same action
                        // again.
                        view3.tv_experience_immediately.click {
                            SpHelper.saveValue("guide_flag", false)
                            startActivity<LoginActivity>()
                            finish()
                        }
                    }
                }
            }
        })
    }

    inner class GuideAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return mList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // A page is matched by the view instance itself, which instantiateItem returns.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            (container as ViewPager).addView(mList[position])
            return mList[position]
        }

        /**
         * The view is only detached from the pager. It stays in mList and is added back when the
         * page is instantiated again.
         */
        override fun destroyItem(container: View, position: Int, `object`: Any) {
            (container as ViewPager).removeView(mList[position])
        }
    }

}
