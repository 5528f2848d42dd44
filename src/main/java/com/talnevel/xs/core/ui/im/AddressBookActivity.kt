/*
 * Hosts a two-page ViewPager of friend and discovery fragments under a custom header with two
 * tabs. The starting page comes from the PAGE extra, and later ones come from onNewIntent. Every
 * page change, whether from a swipe or a tab tap, flows through onPageSelected into initTitle,
 * which keeps the tab highlight and bold text in step with the visible page.
 */
package com.talnevel.xs.core.ui.im

import android.content.Intent
import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.siliaonew.uis.fragments.DiscoveryFragment
import com.talnevel.xs.siliaonew.uis.fragments.FriendFragment
import kotlinx.android.synthetic.main.activity_address_book.*

class AddressBookActivity : UenBaseActivity() {

    companion object {
        const val PAGE = "page"
    }

    private val page by lazy {
        intent.getIntExtra(PAGE, 0)
    }

    private val fragments: List<Fragment> = listOf(FriendFragment(), DiscoveryFragment())


    override fun initView() {
        hideTitle()
        initViewPager()
        // Setting currentItem to 0 while page 0 is already current fires no onPageSelected, so the
        // header is styled directly. Any other page goes through the listener; for example, page 1
        // leads to initTitle(1).
        if (page == 0) {
            initTitle()
        } else {
            viewpager_friends.currentItem = page
        }
        initClick()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent, or one without the extra, resolves to page 0; the lazy page value is not
        // updated.
        val currentPage = intent?.getIntExtra(PAGE, 0)
        viewpager_friends.currentItem = currentPage ?: 0
    }

    private fun initClick() {
        //返回
        iv_back.click {
            finish()
        }

        ll_friends.click {
            viewpager_friends.currentItem = 0
        }
        ll_add.click {
            viewpager_friends.currentItem = 1
        }
    }

    // Index 0 bolds and selects the friends tab, and 1 does the same for the add tab; any other
    // index leaves both normal and unselected.
    private fun initTitle(index: Int = 0) {
        v_friends.isSelected = index == 0
        v_add.isSelected = index == 1
        tv_friends.typeface = if (index == 0) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_add.typeface = if (index == 1) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * viewPager适配
     */
    private fun initViewPager() {
        viewpager_friends.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = fragments.size

            override fun getItem(position: Int) = fragments[position]

        }

        viewpager_friends.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                initTitle(position)
            }

        })
    }


    override fun bindLayout() = R.layout.activity_address_book


}
