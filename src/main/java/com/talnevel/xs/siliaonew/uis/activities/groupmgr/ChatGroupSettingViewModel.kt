/*
 * Backs the group settings screen: each method sends one GroupInfoRequest through the repository
 * inside apiCall, and its onError is empty, so a failed request reaches none of the callers'
 * callbacks. getGroupMember is the only method that fills the LiveData fields, deriving the member
 * count, the current user's mark name and role, and a trimmed grid list with action entries.
 * updateGroup also writes the new name into the local database and posts an event. userId goes
 * only with getGroupById and getGroupMember requests.
 */
package com.talnevel.xs.siliaonew.uis.activities.groupmgr

import android.arch.lifecycle.MutableLiveData
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.GroupInfoRequest
import com.talnevel.xs.core.bean.GroupInfoResponse
import com.talnevel.xs.core.bean.GroupUserInfo
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity
import com.talnevel.xs.siliaonew.entities.MessageEntivity
import com.talnevel.xs.siliaonew.entities.UpdateGroupEntivity
import com.talnevel.xs.siliaonew.utils.StringUtils
import org.greenrobot.eventbus.EventBus

class ChatGroupSettingViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()

    /**
     * Read once when the view model is built, so a later change to the app's user id is not seen
     * by this instance.
     */
    var userId: String = StringUtils.null2Length0(App.getInstance().myUserId)

    /**
     * Grid list: at most LIMIT_GROUP_NUMBER members followed by up to two action entries;
     * realFriendList keeps the full, untrimmed member list.
     */
    val mFriendList = MutableLiveData<List<GroupUserInfo>>()

    val realFriendList = MutableLiveData<List<GroupUserInfo>>()

    val friendSize = MutableLiveData<Int>()

    val isNeedMore = MutableLiveData<Boolean>()

    val groupId = MutableLiveData<String>()

    var nickName = MutableLiveData<String>()

    var isAdmin = MutableLiveData<Boolean>()

    companion object {
        // Cap on members shown in the grid; with 25 members only the first 18 are shown and
        // isNeedMore becomes true.
        const val LIMIT_GROUP_NUMBER: Int = 18
    }

    var currentUser = MutableLiveData<GroupUserInfo>()

    /**
     * Reading .value before the first fetch gives 0, false or empty here; mFriendList,
     * realFriendList and currentUser stay null until getGroupMember succeeds.
     */
    init {
        friendSize.value = 0
        isNeedMore.value = false
        groupId.value = ""
        nickName.value = ""
        isAdmin.value = false
    }

    fun getGroupById(groupId: String, onSuccess: (GroupInfoResponse) -> Unit) {
        val groupInfoRequest = GroupInfoRequest(groupId = groupId, userId = userId)
        // The response reaches onSuccess only when it is non-null.
        apiCall(
                call = {
                    repoRepository.getGroupById(groupInfoRequest)
                }, onError = {
        }, onSuccess = {
            if (it != null) {
                onSuccess(it)
            }
        })
    }

    fun getGroupMember(groupId: String, onSuccess: (List<GroupUserInfo>) -> Unit) {
        val groupInfoRequest = GroupInfoRequest(groupId = groupId, userId = userId)
        apiCall(
                call = {
                    repoRepository.getGroupMember(groupInfoRequest)
                }, onError = {
        }, onSuccess = {
            if (it != null) {
                friendSize.value = it.size
                realFriendList.value = it
                // map is used only for its side effect; if several entries match userId the last
                // one wins, and if none match, currentUser and nickName keep whatever value they
                // held before.
                it.map {
                    if (userId == it?.userId.toString()) {
                        nickName.value = it?.markName
                        currentUser.value = it
                    }
                }
                val groupList = ArrayList<GroupUserInfo>()
                // 18 members go in whole with isNeedMore false; 19 members give the first 18 with
                // isNeedMore true.
                if (it.size <= LIMIT_GROUP_NUMBER) {
                    groupList.addAll(it.toMutableList())
                    isNeedMore.value = false
                } else {
                    groupList.addAll(it.subList(0, LIMIT_GROUP_NUMBER).toMutableList())
                    isNeedMore.value = true
                }

                // Append placeholder action entries depending on the current user's role
                when (currentUser.value?.role) {
                    3 -> {
                        isAdmin.value = false
                        val userInfo = GroupUserInfo(showType = 1)
                        groupList.add(userInfo)
                    }
                    1, 2 -> {
                        isAdmin.value = true
                        val userInfo = GroupUserInfo(showType = 1)
                        groupList.add(userInfo)
                        val userInfo2 = GroupUserInfo(showType = 2)
                        groupList.add(userInfo2)
                    }
                }

                mFriendList.value = groupList
                // The caller receives the full member list, not the trimmed grid list.
                onSuccess(it)
            }
        })
    }

    fun quitGroup(groupId: String, onSuccess: (String) -> Unit) {
        // Unlike the fetch methods, userId is not put on this request.
        val groupInfoRequest = GroupInfoRequest(groupId = groupId)
        apiCall(
                call = {
                    repoRepository.quitGroup(groupInfoRequest)
                }, onError = {
        }, onSuccess = {
            if (it != null) {
                onSuccess(it)
            }
        })
    }

    fun updateGroup(groupId: String, groupName: String, onSuccess: (String) -> Unit) {
        val groupInfoRequest = GroupInfoRequest(groupId = groupId, name = groupName)
        apiCall(
                call = {
                    repoRepository.updateGroup(groupInfoRequest)
                }, onError = {
        }, onSuccess = {
            if (it != null) {
                // the stored group and its conversation row take the new name; 2001 reloads the group list
                ImGroupEntivity.findById(ImGroupEntivity::class.java, groupId.toLong())?.apply { name = groupName }?.save()
                MessageEntivity.find(MessageEntivity::class.java, "destid = ? and from_type = 2", groupId).forEach { it.nick = groupName; it.save() }
                EventBus.getDefault().post(UpdateGroupEntivity(2001))
                onSuccess(it)
            }
        })
    }

    fun updateGroupMemberMark(groupId: String, markName: String, onSuccess: (String) -> Unit) {
        val groupInfoRequest = GroupInfoRequest(groupId = groupId, markName = markName)
        apiCall(
                call = {
                    repoRepository.updateGroupMemberMark(groupInfoRequest)
                }, onError = {
        }, onSuccess = {
            if (it != null) {
                onSuccess(it)
            }
        })
    }

    fun updateGroupTip(groupId: String, receiveTip: String, onSuccess: (String) -> Unit) {
        val groupInfoRequest = GroupInfoRequest(groupId = groupId, receiveTip = receiveTip)
        apiCall(
                call = {
                    repoRepository.updateGroupTip(groupInfoRequest)
                }, onError = {
        }, onSuccess = {
            if (it != null) {
                onSuccess(it)
            }
        })
    }

    fun editGroupNotice(groupId: String, noticeContent: String, onSuccess: () -> Unit) {
        val groupInfoRequest = GroupInfoRequest(groupId = groupId, noticeContent = noticeContent)
        // No null check here: onSuccess runs for any successful response, and the response value
        // is not passed on.
        apiCall(
                call = {
                    repoRepository.editGroupNotice(groupInfoRequest)
                }, onError = {
        }, onSuccess = {
            onSuccess()
        })
    }

    fun batchRemoveFromGroup(groupId: String, memberIds: String, onSuccess: () -> Unit) {
        // The comma test picks the endpoint: a single id or an empty string goes to removeFromGroup.
        val groupInfoRequest = if (memberIds.contains(",")) {
            GroupInfoRequest(groupId = groupId, memberIds = memberIds)
        } else {
            GroupInfoRequest(groupId = groupId, memberIds = memberIds)
        }

        apiCall(
                call = {
                    if (memberIds.contains(",")) {
                        repoRepository.batchRemoveFromGroup(groupInfoRequest)
                    } else {
                        repoRepository.removeFromGroup(groupInfoRequest)
                    }
                }, onError = {
        }, onSuccess = {
            onSuccess()
        })
    }

}
