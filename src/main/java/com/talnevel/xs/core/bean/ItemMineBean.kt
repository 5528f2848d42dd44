/*
 * Holds an image resource, name and target activity class for one entry.
 */
package com.talnevel.xs.core.bean

import com.talnevel.xs.core.base.UenBaseActivity

/**
 * url defaults to empty; isOpen defaults to true.
 */
data class ItemMineBean(val image: Int, val name: String, val target: Class<out UenBaseActivity>, val url: String = "", val isOpen : Boolean = true)
