/*
 * Runs the friend-discovery server requests for a screen and hands back their results. Each public
 * method sends one repository request through apiCall. The two list queries and the upload and
 * removal calls report through the four LiveData fields that observers watch. The two invitation
 * methods keep no state and pass their results to callbacks the caller supplies.
 */
package com.talnevel.xs.siliaonew.viewmodel

import android.arch.lifecycle.MutableLiveData

import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.CommonRequestForList
import com.talnevel.xs.core.bean.ContactResponse
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.FindFriendResponse
import com.talnevel.xs.core.bean.InviteMobileRequest
import com.talnevel.xs.core.bean.RemoveFindFriend
import com.talnevel.xs.core.bean.UpLoadContactRequest
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall

class DiscoveryFriendViewModel : BaseViewModel() {

    /**
     * Each view model instance creates its own repository, and every request in this class goes
     * through it.
     */
    private val repoRepository = RepoRepository()

    /**
     * This is set only on success, because no onError handler is passed; a failed call leaves the
     * last list in place.
     */
    val findFriendList = MutableLiveData<List<FindFriendResponse>>()
    val contactList = MutableLiveData<List<ContactResponse>>()
    /**
     * This is true after the upload succeeds and false when it fails; the server's reply itself is
     * never read.
     */
    val uploadContactState = MutableLiveData<Boolean>()
    val removeFindFriendState = MutableLiveData<Boolean>()

    fun findFriend() {
        apiCall(
            call = {
                repoRepository.findFriend()
            },
            onSuccess = {
                findFriendList.value = it
            }
        )
    }

    fun queryPhoneBookFriend() {
        apiCall(
            call = {
                repoRepository.queryPhoneBookFriend()
            },
            onSuccess = {
                contactList.value = it
            }
        )
    }

    fun upLoadContacts(contacts: List<UpLoadContactRequest>) {
        // The contact list is wrapped in the shared request body, and an empty list is still sent.
        val commonRequestForList = CommonRequestForList(contacts)
        apiCall(
            call = {
                repoRepository.deliverPhoneBook(commonRequestForList)
            },
            onSuccess = {
                uploadContactState.value = true
            },
            onError = {
                uploadContactState.value = false
            }
        )
    }

    /**
     * A null success result is stored as false, so observers get false both for a failed call and
     * for a success with no body.
     */
    fun removeFindFriend(removeFindFriend: RemoveFindFriend) {
        apiCall(
            call = {
                repoRepository.removeFindFriend(removeFindFriend)
            },
            onSuccess = {
                removeFindFriendState.value = it ?: false
            },
            // A failed call answers its tap too, so the list's queue of taps stays in step.
            onError = {
                removeFindFriendState.value = false
            }
        )
    }

    /**
     * A null reply reaches onSuccess as an empty string, so the callback never gets null.
     */
    fun sendMsgInviteFriend(inviteMobileRequest: InviteMobileRequest, onSuccess: (String) -> Unit, onError: (ErrorMessage) -> Unit) {
        apiCall(
            call = {
                repoRepository.sendMsgInviteFriend(inviteMobileRequest)
            },
            onSuccess = {
                onSuccess(it ?: "")
            },
            onError = {
                onError(it)
            }
        )
    }

    /**
     * This follows the same callback contract as sendMsgInviteFriend.
     */
    fun fetchMsgTemplate(inviteMobileRequest: InviteMobileRequest, onSuccess: (String) -> Unit, onError: (ErrorMessage) -> Unit) {
        apiCall(
            call = {
                repoRepository.fetchMsgTemplate(inviteMobileRequest)
            },
            onSuccess = {
                onSuccess(it ?: "")
            },
            onError = {
                onError(it)
            }
        )
    }
}
