/*
 * Holds the state of a merchant certification form as LiveData fields, fills them from the server,
 * from licence-photo recognition or from a photo upload, and sends them back as a full or a
 * reduced submission. getMerchantInfo loads the saved record, and busLicenseRecognition and
 * uploadFile overwrite single fields from the image that CameraResult holds. checkData1 is the
 * gate a full submission can pass before uploadInfo. getAcc loads the business-category (MCC) tree
 * once and flattens it into three index-aligned name lists for a cascading picker; getMccCode maps
 * a picked name back to its code.
 */
package com.talnevel.xs.core.ui.business

import android.arch.lifecycle.MutableLiveData
import android.widget.Button
import com.baidu.location.BDLocation
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.IdentityBean
import com.talnevel.xs.core.bean.MCCInfo
import com.talnevel.xs.core.bean.MerchantInfoRequest
import com.talnevel.xs.core.bean.MerchantInfoSmallRequest
import com.talnevel.xs.core.bean.PicCheckBean
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.VerifyUtils
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.isBlank
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.nets.PGService
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import com.yuyh.library.view.CustomToast
import okhttp3.MediaType
import okhttp3.RequestBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BusinessCertificationViewModel: BaseViewModel() {
    private val repoRepository = RepoRepository()
    private val mPgService = PGService.getInstance()

    val shopStatus = MutableLiveData<String>()//状态
    val shopName = MutableLiveData<String>()//店铺名称
    val shopLicenseName = MutableLiveData<String>()//营业执照名称
    val shopCreditNo = MutableLiveData<String>()//统一社会信用代码
    val shopType = MutableLiveData<String>()//主营类型
    val shopTypeName = MutableLiveData<String>()//主营类型名称
    val shopLocation = MutableLiveData<String>()//经营地区
    val shopAddress = MutableLiveData<String>()//详细地址
    val shopRegisterTime = MutableLiveData<String>()//营业执照开始时间
    val shopExpiredTime = MutableLiveData<String>()//营业执照过期时间
    val shopEmail = MutableLiveData<String>()//邮箱地址
    val shopFailReason = MutableLiveData<String>()//审核失败原因

    val province = MutableLiveData<Address>()//省
    val city = MutableLiveData<Address>()//市
    val county = MutableLiveData<Address>()//区
    val town = MutableLiveData<Address>()//镇


    val imageUrl = MutableLiveData<String>()//营业执照照片
    val shopHeaderPicUrl = MutableLiveData<String>()//门头照
    val cashierDeskPicUrl = MutableLiveData<String>()//收银台照
    val handheldIDCardPicUrl = MutableLiveData<String>()//手持证件照

    /**
     * Flat category list as received; getMccName and getMccCode search it, so it must be filled
     * before either gives a non-empty result.
     */
    val mccInfo = ArrayList<MCCInfo>()
    /**
     * Category tree built by getAcc: top key, then second key, then the third-level items under
     * it. A third-level item with parentCode "a_b_c" lands in mccMaps["a_b"]["a_b_c"].
     */
    val mccMaps: HashMap<String, HashMap<String, ArrayList<MccItem>>> = HashMap()

    /**
     * Top-level names in mccMaps key order; index i here matches index i in mccList2 and mccList3.
     */
    val mccList1 = ArrayList<String>()

    /**
     * mccList2[i] holds the second-level names under the top-level entry mccList1[i].
     */
    val mccList2=ArrayList<List<String>>()

    /**
     * mccList3[i][j] holds the third-level names under mccList2[i][j].
     */
    val mccList3 = ArrayList<List<List<String>>>()

    val mLocation = MutableLiveData<BDLocation>()

    val picCheckBean = MutableLiveData<PicCheckBean>()

    /**
     * Uploads the image bytes that CameraResult currently holds as the shop-front photo and stores
     * the returned URL. On failure it shows a toast only and onSuccess is not called.
     */
    fun uploadFile(onSuccess: () -> Unit) {
        val params = HashMap<String, RequestBody>()
        val key = PGService.parseMapKey("fileUpload", "shopHeadImage.jpg")
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), CameraResult.bytes)
        params[key] = requestBody
        mPgService.uploadfiles(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AbsAPICallback<List<String>>() {
                    override fun onNext(t: List<String>?) {
                        if (t != null) {
                            // Only the first returned URL is kept.
                            shopHeaderPicUrl.value = t[0]
                        }
                        // Runs whenever onNext fires, including when the list is null and no URL
                        // was stored.
                        onSuccess()

                    }

                    override fun onResultError(ex: ApiException?) {
                        showToast("图片上传失败")
                    }
                })
    }

    /**
     * 完整版提交
     */
    fun uploadInfo(submitType: String, view: Button, onSuccess: () -> Unit, onError: (ErrorMessage) -> Unit) {
        // Field order must match the MerchantInfoRequest constructor, since the arguments are
        // positional. When mLocation holds no value, the longitude and latitude arguments become
        // the text "null", because toString on a nullable value yields it.
        apiCall(
                call = { repoRepository.merchantInfo(MerchantInfoRequest(submitType,
                        shopLicenseName.value,
                        shopCreditNo.value,
                        imageUrl.value,
                        "",
                        shopExpiredTime.value,
                        shopRegisterTime.value,
                        shopEmail.value,
                        "",
                        shopType.value,
                        city.value?.code,
                        shopAddress.value,
                        province.value?.code,
                        county.value?.code,
                        0,
                        shopName.value,
                        "E",
                        mLocation.value?.province,
                        mLocation.value?.city,
                        mLocation.value?.district,
                        mLocation.value?.addrStr,
                        mLocation.value?.longitude.toString(),
                        mLocation.value?.latitude.toString())
                )},
                onError = {message -> onError(message) },
                onSuccess = { response ->
                    if (submitType == "UPDATE"){
                        // For "UPDATE" the response status is not inspected; any successful call
                        // counts.
                        showToast("提交成功", CustomToast.SUCCESS)
                        onSuccess()
                    } else {
                        // Other submit types count as accepted only when applyStatus is "1", which
                        // is also written to the app-wide AppConfig.shopStatus.
                        if (response?.applyStatus == "1") {
                            AppConfig.shopStatus ="1"
                            showToast("提交成功", CustomToast.SUCCESS)
                            onSuccess()
                        }
                        else {
                            showToast(response?.applyResult)
                            // The rejection text from the server is shown and the button is
                            // enabled again so the form can be resent.
                            view.isEnabled = true
                        }
                    }

                })
    }


    /**
     * 精简版提交
     */
    fun uploadInfoSmall(view: Button,onSuccess: () -> Unit,onError: (ErrorMessage) -> Unit) {
        // The reduced submission sends only the shop name and the located address and coordinates;
        // it succeeds only when applyStatus comes back as "3".
        apiCall(
                call = { repoRepository.merchantInfoSmall(MerchantInfoSmallRequest(shopName.value,
                        null,
                        mLocation.value?.province,
                        mLocation.value?.city,
                        mLocation.value?.district,
                        mLocation.value?.addrStr,
                        mLocation.value?.longitude.toString(),
                        mLocation.value?.latitude.toString()))},
                onError = {message -> onError(message)},
                onSuccess = { response ->
                    if (response?.applyStatus == "3") {
                        AppConfig.shopStatus ="3"
                        onSuccess()
                    }
                    else {
                        showToast(response?.applyResult)
                        view.isEnabled = true
                    }
                })
    }

    /**
     * 查询商户基本信息
     */
    fun getMerchantInfo(onSuccess: () -> Unit) {
        // Copies every returned field into the LiveData fields, so a null response or field clears
        // the matching value. The province, city and district Address values are set only when
        // their code is non-null; otherwise any earlier pick is kept. shopLocation joins the three
        // names, for example "A" + "B" + "C" gives "ABC", with missing names as "".
        apiCall(
                call = { repoRepository.getMerchantInfo() },
                onSuccess = { response ->
                    shopStatus.value = response?.applyStatus
                    shopName.value = response?.shopName
                    AppConfig.shopName = response?.shopName?: ""
                    shopLicenseName.value = response?.busLicName
                    shopCreditNo.value = response?.busLicNum
                    shopTypeName.value = response?.mccName
                    shopType.value = response?.mccCode
                    if (response?.operationAddrProvince != null)
                        province.value = Address(response.operationAddrProvince,response.operationAddrProvinceName)
                    if (response?.operationAddrCity != null)
                        city.value = Address(response.operationAddrCity,response.operationAddrCityName)
                    if (response?.operationAddrRegion != null)
                        county.value = Address(response.operationAddrRegion,response.operationAddrRegionName)
                    val shopProvinceName = response?.operationAddrProvinceName?: ""
                    val shopCityName = response?.operationAddrCityName?: ""
                    val shopRegionName = response?.operationAddrRegionName?: ""
                    shopLocation.value = shopProvinceName + shopCityName + shopRegionName
                    shopAddress.value = response?.operationAddrInfo
                    shopRegisterTime.value = response?.busLicValidationStart
                    shopExpiredTime.value = response?.busLicValidation
                    imageUrl.value = response?.busLicPicUrl
                    shopHeaderPicUrl.value = response?.shopHeaderPicUrl
                    cashierDeskPicUrl.value = response?.cashierDeskPicUrl
                    handheldIDCardPicUrl.value = response?.handheldIDCardPicUrl
                    shopEmail.value = response?.email
                    shopFailReason.value = response?.applyResult
                    onSuccess()
                })
    }

    /**
     * 营业执照识别
     */
    fun busLicenseRecognition(onSuccess: () -> Unit) {
        // Sends the base64 image from CameraResult for licence recognition. The licence picture
        // URL is taken only when both the name and the number came back non-blank after replaceCn;
        // otherwise imageUrl keeps its previous value. Address and validity dates are overwritten
        // in any case.
        apiCall(
                call = { repoRepository.busLicenseRecognition(IdentityBean("business","4",CameraResult.base64))},
                onSuccess = {
                    shopLicenseName.value = replaceCn(it?.busLicName)
                    shopCreditNo.value = replaceCn(it?.busLicNum)
                    if (!shopLicenseName.value.isNullOrBlank() && !shopCreditNo.value.isNullOrBlank())
                        imageUrl.value = it?.busLicPicUrl
                    shopAddress.value = it?.operationAddrInfo
                    shopRegisterTime.value = replaceTime(it?.busLicValidationStart)
                    shopExpiredTime.value = replaceTime(it?.busLicValidation)
                    onSuccess()
                })
    }

    /**
     * 获取门头照图片
     */
    fun getMerchantImageUrl(onSuccess: () -> Unit) {
        // Asks for the merchant image of type "10" and stores its URL as the shop-front photo.
        apiCall(
                call = { repoRepository.getMerchantImageInfo("10")},
                onSuccess = {
                    shopHeaderPicUrl.value = it?.imageUrl
                    onSuccess()
                })
    }

    /**
     * 获取图片审核状态
     */

    fun getPicCheckStatus(onSuccess: (PicCheckBean) -> Unit) {
        // Passes loading = false to apiCall. The LiveData receives the result even when it is
        // null, but the callback runs only for a non-null result.
        apiCall(
            loading = false,call =  {

            repoRepository.getPicCheckStatus()
            },
            onSuccess =  {
                picCheckBean.value = it
                it?.let(onSuccess)

            })
    }

    /**
     * Turns a recognised date such as "X年Y月Z日" into "X-Y-Z" and deletes any "无"; null becomes "".
     */
    private fun replaceTime(date: String?): String {
        return if (date != null) {
            date.replace("年","-")
                    .replace("月","-")
                    .replace("日","")
                    .replace("无","")
        } else {
            ""
        }
    }

    /**
     * A value of just "无" marks a field reported as absent and ends up "", the same as null.
     */
    private fun replaceCn(content: String?): String {
        return if (content != null) {
            if (content == "无") "" else content
        } else {
            ""
        }
    }

    /**
     * Loads the category tree only while mccMaps is empty; later calls just run onSuccess. If the
     * response or its mccInfos list is null, onSuccess is never called.
     */
    fun getAcc(onSuccess: () -> Unit) {
        if (mccMaps.isNotEmpty()) {
            onSuccess()
        }  else {
            apiCall(
                    call = { repoRepository.getMccInfo() },
                    onSuccess = {
                        if (it != null) {
                            val mccInfos = it.mccInfos
                            if (mccInfos != null) {
                                mccInfo.clear()
                                mccInfo.addAll(mccInfos)

                                mccMaps.clear()

                                for (info in mccInfo) {
                                    val parentCode = info.parentCode
                                    val name = info.name?:""
                                    val code = info.code?:""
                                    // The number of "_"-separated parts in parentCode sets the
                                    // level; a null parentCode gives a null size and the item
                                    // falls into the empty else branch.
                                    val parentCodes = parentCode?.split("_")
                                    when (parentCodes?.size) {
                                        // A one-part parentCode registers a top-level key equal to
                                        // the item's own code.
                                        1 -> if (mccMaps[code] == null) {
                                            mccMaps[code] = hashMapOf()
                                        }
                                        // A two-part parentCode becomes the top key and the item's
                                        // code becomes a second-level key with an empty item list.
                                        2 -> {
                                            if (mccMaps[parentCode] == null) {
                                                mccMaps[parentCode] = hashMapOf()
                                            }
                                            if (mccMaps[parentCode]!![code] == null) {
                                                mccMaps[parentCode]!![code] = arrayListOf()
                                            }
                                        }
                                        3 -> {
                                            // A three-part parentCode is placed under the top key
                                            // formed from its first two parts, e.g. "a_b_c" goes
                                            // under "a_b".
                                            val secondLevel = parentCodes[0] + "_" + parentCodes[1]
                                            if (mccMaps[secondLevel] == null) {
                                                mccMaps[secondLevel] = hashMapOf()
                                            }
                                            if (mccMaps[secondLevel]!![parentCode].isNullOrEmpty()) {
                                                mccMaps[secondLevel]!![parentCode] = arrayListOf()
                                            }
                                            // Third-level items are appended in response order, so
                                            // the picker shows them in that order.
                                            mccMaps[secondLevel]!![parentCode]!!.add(MccItem(code,name))
                                        }
                                        else -> {

                                        }
                                    }

                                }
                                KLog.d(mccMaps.toString())

                                // Names come from getMccName, so a key that matches no item's code
                                // shows as "". Both loops walk the same unchanged map, so they see
                                // the keys in the same order and the lists stay index-aligned.
                                mccMaps.keys.forEach { e1 -> mccList1.add(getMccName(e1))}

                                mccMaps.keys.forEach { e1 ->

                                    //二级类别
                                    val secondList = ArrayList<String>()
                                    //三级类别集合
                                    val threeLevel = mccMaps[e1]!!

                                    //三级类别的名称集合
                                    val threeLevelList = ArrayList<List<String>>()
                                    //遍历获取二级名称和三级名称
                                    threeLevel.keys.forEach { e2 ->
                                        //三级名称
                                        val child = ArrayList<String>()
                                        //放入二级类别名称
                                        secondList.add(getMccName(e2))
                                        //遍历三级类别，放入三级名称
                                        threeLevel[e2]!!.forEach { e3 -> child.add(e3.name) }
                                        //放入三级名称
                                        threeLevelList.add(child)
                                    }
                                    // Both lists are appended once per top-level key, which keeps
                                    // mccList3[i] paired with mccList2[i] and mccList1[i].
                                    mccList3.add(threeLevelList)
                                    mccList2.add(secondList)
                                }
                                // Called only after all three lists are built.
                                onSuccess()
                            }

                        }
                    })
        }
    }

    /**
     * Returns the first item whose code matches, or "" when none does.
     */
    private fun getMccName(code:String):String = mccInfo.find {it.code == code }?.name ?: ""

    /**
     * Reverse lookup for the picker: duplicate names resolve to the first matching item's code,
     * and an unknown name gives "".
     */
    fun getMccCode(name:String):String = mccInfo.find {it.name == name }?.code ?: ""

    /**
     * A third-level category entry stored in mccMaps.
     */
    data class MccItem(val code:String,val name:String)

    /**
     * Checks the full form in a fixed order and stops at the first failing field, showing its
     * toast. Only the province name is checked for the region, and the email is checked for
     * blankness before its format is checked by VerifyUtils.
     */
    fun checkData1():Boolean {
        when {
            shopName.value.isBlank() -> showToast("请填写店铺名称")
            shopLicenseName.value.isBlank() -> showToast("请填写营业执照名称")
            shopCreditNo.value.isBlank() -> showToast("请填写统一社会信用代码")
            shopType.value.isBlank() -> showToast("请选择主营类型")
            province.value?.name.isBlank() -> showToast("请选择经营地区")
            shopAddress.value.isBlank() -> showToast("请填写详细地址")
            shopRegisterTime.value.isBlank() -> showToast("请选择营业执照注册时间")
            shopExpiredTime.value.isBlank() -> showToast("请选择营业执照失效时间")
            shopEmail.value.isBlank() -> showToast("请填写邮箱")
            !VerifyUtils.checkEmail(shopEmail.value) -> showToast("请输入正确的邮箱")
            else -> return true
        }
        /**
         * Reached only when one of the checks above has shown a toast.
         */
        return false

    }

}
