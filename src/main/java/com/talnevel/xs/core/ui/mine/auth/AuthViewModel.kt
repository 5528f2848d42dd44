/*
 * Drives a real-name and bank-card verification flow. Form state lives in LiveData fields that
 * screens can observe. Each request goes to RepoRepository through the apiCall helper and reports
 * back through callbacks the caller passes in. The one exception is the image upload, which calls
 * PGService directly with RxJava. identity is the only call that also writes its result into the
 * LiveData fields. uploadFile sends whatever is in CameraResult.bytes, so a captured image must be
 * stored there before it is called.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.arch.lifecycle.MutableLiveData
import android.graphics.Bitmap

import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.AuthVerifyJoinVapplyBean
import com.talnevel.xs.core.bean.AuthVerifyJoinVapplyRequest
import com.talnevel.xs.core.bean.CardAuthRequest
import com.talnevel.xs.core.bean.CardNoBean
import com.talnevel.xs.core.bean.CardSigningBean
import com.talnevel.xs.core.bean.ConfirmSigningRequest
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.FaceRecognitionRequest
import com.talnevel.xs.core.bean.IdentityBean
import com.talnevel.xs.core.bean.InfoAuthBean
import com.talnevel.xs.core.bean.InfoAuthRequest
import com.talnevel.xs.core.bean.RecognizePicRequest
import com.talnevel.xs.core.bean.RecognizePicResponse
import com.talnevel.xs.core.bean.SigningBean
import com.talnevel.xs.core.bean.SigningRequest
import com.talnevel.xs.core.bean.UserRealNameBean
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.nets.PGService

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException

class AuthViewModel : BaseViewModel() {

    companion object {
        /**
         * These are compared with IdentityBean.fileType in identity. MYPIC selects the front-side
         * branch, which fills name, number and front URL. AULV1 selects the back-side branch,
         * which fills the back URL and validity dates.
         */
        const val AULV1 = "3"
        const val MYPIC = "2"
        const val CREDITCARDPIC = "7"
    }

    private val repoRepository: RepoRepository = RepoRepository()

    private val pgService: PGService = PGService.getInstance()

    val authStep = MutableLiveData<Int>()

    // ------------------- 实名认证 ----------------------
    val backOfIdCard = MutableLiveData<String>()
    val frontOfIdCard = MutableLiveData<String>()
    val certAddress = MutableLiveData<String>()
    val certEndTime = MutableLiveData<String>()
    val certStartTime = MutableLiveData<String>()
    val idNo = MutableLiveData<String>()
    val name = MutableLiveData<String>()
    val takePhotoType = MutableLiveData<String>()
    val base64 = MutableLiveData<String>()

    val province = MutableLiveData<Address>()
    val city = MutableLiveData<Address>()
    val county = MutableLiveData<Address>()
    val town = MutableLiveData<Address>()
    val bankAccountType = MutableLiveData<String>()
    val bankCode = MutableLiveData<String>()
    val bankName = MutableLiveData<String>()
    val bankNo = MutableLiveData<String>()
    val cardCvv = MutableLiveData<String>()
    val cardExp = MutableLiveData<String>()
    val cardNo = MutableLiveData<String>()
    val cardType = MutableLiveData<String>()
    val cardUrl = MutableLiveData<String>()
    val mobileCard = MutableLiveData<String>()
    val msgCode = MutableLiveData<String>()
    val parentBankNo = MutableLiveData<String>()
    val cBitmap = MutableLiveData<Bitmap>()
    val codeSigning = MutableLiveData<String>()
    val idCardFrontData = MutableLiveData<String>()
    val rongxinFaceData = MutableLiveData<String>()

    /*** 身份证识别 */
    fun identity(data: IdentityBean, onResult: (message: String?, param: Boolean) -> Unit) {
        // The error path passes only ErrorMessage.content with false. Success writes recognised
        // fields into LiveData before calling onResult.
        apiCall(call = { repoRepository.identity(data) },
                onError = { onResult(it?.content, false) }, onSuccess = {
            if (data.fileType == MYPIC) {
                name.value = it?.idName
                idNo.value = it?.idNo
                frontOfIdCard.value = it?.cardUrl
            } else if (data.fileType == AULV1) {
                backOfIdCard.value = it?.cardUrl
                // The blank check lets the !! below run only on a non-null validity. A validity
                // with no "-" leaves both dates unchanged.
                if (!it?.validity.isNullOrBlank()) {
                    if (it?.validity!!.contains("-")) {
                        // Only the first two dash-separated parts are used. For example,
                        // "20150101-20350101" gives a start of "20150101" and an end of
                        // "20350101".
                        certStartTime.value = it.validity?.split("-")?.get(0)
                        certEndTime.value = it.validity?.split("-")?.get(1)
                    }
                }
            }
            onResult("上传成功", true)
        })
    }

    /*** 银行卡识别 */
    fun bankCardRecognition(picRequest: RecognizePicRequest, onSuccess: (data: RecognizePicResponse?) -> Unit,
                            onError: (message: String?) -> Unit) {
        // This is a plain pass-through. The error callback gets only the message content, not the
        // whole ErrorMessage.
        apiCall(call = { repoRepository.bankCardRecognition(picRequest) },
                onError = { onError(it?.content) },
                onSuccess = { onSuccess(it) })
    }

    fun getCardInfo(data: CardNoBean, onSuccess: (data: RecognizePicResponse?) -> Unit,
                    onError: (message: String?) -> Unit) {
        apiCall(call = { repoRepository.getCardInfo(data) },
                onError = { onError(it?.content) },
                onSuccess = { onSuccess(it) })
    }

    /**
     * No onError is given to apiCall, so the caller's callback runs only on success and gets no
     * signal on failure.
     */
    fun infoAuth(data: InfoAuthRequest, onSuccess: (data: InfoAuthBean?) -> Unit) {
        apiCall(call = { repoRepository.infoAuth(data) },
                onSuccess = { onSuccess(it) })
    }

    fun cardAuth(data: CardAuthRequest, onSuccess: (data: CardSigningBean?) -> Unit) {
        apiCall(call = { repoRepository.cardAuth(data) },
                onSuccess = { onSuccess(it) })
    }

    fun faceRecognition(data: FaceRecognitionRequest, onSuccess: () -> Unit, onError: () -> Unit) {
        // The first argument false is passed to apiCall positionally. Neither callback receives
        // any data from the response.
        apiCall(false, call = { repoRepository.faceRecognition(data) },
                onError = { onError() },
                onSuccess = { onSuccess() })
    }

    fun uploadFile(onSuccess: (url: String) -> Unit, onError: (message: String?) -> Unit) {
        val file = HashMap<String, RequestBody>()
        // This builds a single multipart part from parseMapKey("fileUpload", "cardImage.jpg"),
        // with the captured bytes as its body.
        file[PGService.parseMapKey("fileUpload", "cardImage.jpg")] = RequestBody.create(MediaType.parse("multipart/form-data"), CameraResult.bytes)
        pgService.uploadfiles(file)
                .subscribeOn(Schedulers.io())//订阅执行在IO线程
                .observeOn(AndroidSchedulers.mainThread())//结果回调在主线程
                .subscribe(object : AbsAPICallback<List<String>>() {
                    override fun onNext(t: List<String>?) {
                        // Only the first URL in the returned list reaches onSuccess. A null list
                        // goes to onError with a fixed message instead.
                        t?.let { onSuccess(it[0]) }
                                ?: onError("图片地址为空")
                    }

                    override fun onResultError(ex: ApiException?) {
                        // The error callback receives the exception's display message.
                        onError(ex?.displayMessage)
                    }
                })
    }

    fun fetchSignByBankCode(data: SigningRequest, onSuccess: (data: SigningBean?) -> Unit) {
        apiCall(call = { repoRepository.fetchSignByBankCode(data) },
                onSuccess = { onSuccess(it) })
    }

    /**
     * 确认签约协议
     */
    fun protocolConfirm(data: ConfirmSigningRequest, onSuccess: (isSign:Boolean) -> Unit) {
        // The caller gets true only when the response's rspCod is "00". A failed request or any
        // other code gives false. The server's rspMsg is shown as a toast on every response that
        // arrives, before the code is checked.
        apiCall(call = { repoRepository.protocolConfirm(data) },
                onError = {
                    onSuccess.invoke(false)
                },
                onSuccess = {
                    showToast(it?.rspMsg)
                if (it?.rspCod == "00") {
                    onSuccess.invoke(true)
                } else {
                    onSuccess.invoke(false)
                }
                })
    }

    fun authVerifyJoinVapply(data: AuthVerifyJoinVapplyRequest, onSuccess: (result: AuthVerifyJoinVapplyBean?) -> Unit,
                             onError: (error: ErrorMessage?) -> Unit) {
        // Unlike most calls here, the whole ErrorMessage is handed to the caller rather than just
        // its content.
        apiCall(call = { repoRepository.authVerifyJoinVapply(data) },
                onError = { onError(it) },
                onSuccess = { onSuccess.invoke(it) })
    }

    fun authIdCardPic(body: InfoAuthRequest, onSuccess: () -> Unit) {
        // No error callback is given, so onSuccess is called without any response data and the
        // caller hears nothing on failure.
        apiCall(call = { repoRepository.authIdCardPic(body) }) {
            onSuccess()
        }
    }

    fun getUserRealNameInfo(onSuccess: (result: UserRealNameBean?) -> Unit) {
        // The response object is handed over unchanged, and it may be null. Failures are not
        // reported to the caller.
        apiCall(call = { repoRepository.getUserRealNameInfo() },
                onSuccess = { onSuccess.invoke(it) })
    }
}
