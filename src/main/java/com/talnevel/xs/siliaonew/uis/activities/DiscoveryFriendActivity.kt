/*
 * Shows a two-tab screen, discovery and contacts, backed by a ViewPager over a fixed list of
 * fragments. Tapping a tab header calls updateTab to restyle the headers and also sets the pager's
 * current page. The contacts tab opens only after READ_CONTACTS is granted, through
 * EasyPermissions.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.Manifest
import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.siliaonew.uis.fragments.ContactsFragment
import com.talnevel.xs.siliaonew.uis.fragments.DiscoveryFragment
import kotlinx.android.synthetic.main.activity_discovery_friend_layout.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class DiscoveryFriendActivity: UenBaseActivity() {

    /**
     * The instances are created once with the activity; position 0 is discovery and 1 is contacts,
     * which matches the indices used by updateTab and the pager.
     */
    private val fragments = arrayListOf<BaseFragment>(DiscoveryFragment(), ContactsFragment())

    override fun initView() {
        setTitleText("添加朋友")

        updateTab()
        initIndicator()
        initViewPager()
    }

    private fun initIndicator() {
        ll_discovery.click {
            updateTab(0)
            viewpager.currentItem = 0
        }
        ll_contacts.click {
            goToContact()
        }

    }

    /**
     * The index defaults to 0; any value other than 0 or 1 deselects both headers and leaves both
     * in the normal typeface.
     */
    private fun updateTab(index: Int = 0) {
        tv_discovery.isSelected = index == 0
        v_discovery.isSelected = index == 0
        tv_contacts.isSelected = index == 1
        v_contacts.isSelected = index == 1

        tv_discovery.typeface = if (index == 0) {
            Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        tv_contacts.typeface = if (index == 1) {
            Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    /**
     * The annotation lets EasyPermissions call this method again after the request with code
     * RC_CONTACTS is granted, so the tab then switches without another tap.
     */
    @AfterPermissionGranted(RC_CONTACTS)
    fun goToContact() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            updateTab(1)
            viewpager.currentItem = 1
        } else {
            // If permission is refused, the header and the page stay on whichever tab was current.
            EasyPermissions.requestPermissions(this,  "为了功能正常使用，我们需要您提供手机通讯录访问权限", RC_CONTACTS, Manifest.permission.READ_CONTACTS)
        }
    }

    private fun initViewPager() {
        // getItem returns the pre-built instances from the fragments list, so the pager's
        // positions follow that list's order.
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_discovery_friend_layout
    }

    companion object {
        /**
         * The same constant is passed to requestPermissions and to the annotation, so the two must
         * stay equal.
         */
        const val RC_CONTACTS = 101
    }

}
