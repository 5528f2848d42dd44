/*
 * Uploads an image through PGService as a multipart map under the field fileUpload with the file
 * name head.jpg, and hands the first returned string to the caller's callback. Each method builds
 * the map, runs the request on the IO scheduler and delivers results on the Android main thread,
 * so the callback can touch views. uploadFile and uploadFileV2 send the bytes held in
 * CameraResult, while uploadImages sends a File. Only uploadFileV2 still calls the callback when
 * the upload fails.
 */
package com.talnevel.xs.core.ui.common

import com.talnevel.camera.CameraResult
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.nets.PGService
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import okhttp3.MediaType
import okhttp3.RequestBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.util.HashMap

class CommonViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()

    private val mPgService: PGService = PGService.getInstance()

    /**
     *  上传文件
     */
    fun uploadFile(onSuccess: (String) -> Unit) {
        // The key comes from PGService.parseMapKey, which combines the form field and the file
        // name; the map holds a single entry, so one part is sent.
        val photoMap = HashMap<String, RequestBody>()
        photoMap[PGService.parseMapKey("fileUpload", "head.jpg")] = RequestBody.create(
                MediaType.parse("multipart/form-data"), CameraResult.bytes)
        mPgService.uploadfiles(photoMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : AbsAPICallback<List<String>>() {
                    // A null list skips the callback; a non-null list needs at least one element,
                    // because it[0] is read.
                    override fun onNext(t: List<String>?) {
                        t?.let {
                            onSuccess(it[0])
                        }
                    }

                    // On an API error only a toast is shown and onSuccess is not called, so the
                    // caller gets no result.
                    override fun onResultError(ex: ApiException) {
                        showToast("图片上传失败")
                    }
                })
    }

    /**
     *  上传文件
     */
    fun uploadFileV2(onSuccess: (String) -> Unit) {
        val photoMap = HashMap<String, RequestBody>()
        photoMap[PGService.parseMapKey("fileUpload", "head.jpg")] = RequestBody.create(
                MediaType.parse("multipart/form-data"), CameraResult.bytes)
        mPgService.uploadfiles(photoMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : AbsAPICallback<List<String>>() {
                    override fun onNext(t: List<String>?) {
                        t?.let {
                            onSuccess(it[0])
                        } ?: onSuccess("")
                    }

                    override fun onResultError(ex: ApiException) {
                        showToast("图片上传失败")
                        onSuccess("")
                    }
                })
    }

    /**
     *  上传图片文件
     */
    fun uploadImages(filePath: File, onSuccess: (String) -> Unit) {
        val photoMap = HashMap<String, RequestBody>()
        photoMap[PGService.parseMapKey("fileUpload", "head.jpg")] =
                RequestBody.create(MediaType.parse("multipart/form-data"), filePath)
        mPgService.uploadfiles(photoMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : AbsAPICallback<List<String>>() {
                    override fun onNext(t: List<String>?) {
                        t?.let {
                            onSuccess(it[0])
                        }
                    }

                    override fun onResultError(ex: ApiException) {
                        showToast("图片上传失败")
                    }
                })
    }
}
