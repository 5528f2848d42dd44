/*
 * View model for profile editing that sends head image, name and email updates through
 * RepoRepository, each wrapped in apiCall. Only the name and email updates take a caller callback.
 */
package com.talnevel.xs.core.ui.mine.userinfo

import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.UpdateHeadRequest
import com.talnevel.xs.core.bean.UpdateProfileRequest
import com.talnevel.xs.core.bean.UpdateProfileSingeNameRequest
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall

class UserInfoViewModel : BaseViewModel() {
    /**
     * One repository instance is shared by all three update calls of this view model.
     */
    private val repoRepository = RepoRepository()

    fun updateHead(url: String) {
        // The trailing block is empty, so callers get no signal when the head update completes.
        apiCall(call = {
            repoRepository.updateHead(
                UpdateHeadRequest(
                    "",
                    url
                )
            )
        }) {
        }

    }

    fun updateUserInfo(name:String,onSuccess:()->Unit) {
        apiCall(call = {
            repoRepository.updateProfileName(UpdateProfileSingeNameRequest(name))
        }) {
            // onSuccess runs only from apiCall's trailing block, so apiCall decides when it fires.
            onSuccess()
        }
    }

    fun updateProfile(email:String,onSuccess:()->Unit) {
        // The email is the fifth constructor argument. Every other field is a fixed empty string
        // or null.
        apiCall(call = {
            repoRepository.updateProfile(
                UpdateProfileRequest("",null,null,"",email,"","","","")
            )
        }) {
            onSuccess()
        }
    }


}
