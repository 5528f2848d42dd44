/*
 * Pairs an int type with an optional friend-request response.
 */
package com.talnevel.xs.siliaonew.uis.activities

import com.talnevel.xs.siliaonew.bean.FriendRequestListRespone

data class RequestRecordBean(val type: Int, val data: FriendRequestListRespone?)
