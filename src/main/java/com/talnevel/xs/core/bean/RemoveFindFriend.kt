/*
 * Identifies, by its numeric id, the friend entry to remove.
 */
package com.talnevel.xs.core.bean

data class RemoveFindFriend(
    val friendId: Long
)
