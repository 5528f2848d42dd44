/*
 * Lets the user send their current map location as a screenshot plus address fields. initView
 * reads an optional passed-in LocationBean, sets up the Baidu map and starts location updates;
 * each fix is stored in mLocation and recenters the map through focusOn. Pressing the right title
 * button works only after the first fix: cutMapScreen saves a PNG snapshot, fills resultintent
 * with address fields, then uploads the image on a background thread and posts the parsed
 * ImageEntity on EventBus. onsendvedio receives it on the main thread, swaps the local path for
 * the uploaded URL and finishes with the result.
 */
package com.talnevel.xs.core.map

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.bean.LocationBean
import com.talnevel.xs.siliaonew.entities.ImageEntity
import com.talnevel.xs.siliaonew.utils.HttpAssist
import com.talnevel.xs.siliaonew.utils.ImageCheckoutUtil
import com.talnevel.xs.siliaonew.utils.PictureUtil
import kotlinx.android.synthetic.main.activity_map.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MapActivity : UenBaseActivity() {

    companion object {
        const val LOCATION = "location"
    }

    private lateinit var baiduMap: BaiduMap
    /**
     * Latest fix from the location listener, null until the first callback; the send button does
     * nothing while it is null.
     */
    var mLocation: BDLocation? = null
    private lateinit var locationClient: LocationClient
    /**
     * Built in the snapshot callback and completed in onsendvedio, so both steps share this one
     * instance.
     */
    var resultintent: Intent? = null
    /**
     * Location handed in by the caller; when present it overrides the device position in focusOn
     * and gets a marker.
     */
    private var location: LocationBean? = null
    /**
     * Chooses the result code in onsendvedio: "group" gives RESULT_OK, anything else gives 11.
     */
    private var tag: String? = null

    override fun bindLayout(): Int {
        return R.layout.activity_map
    }

    override fun initView() {
        setTitleText("地图")
        setRightTitleText("发送")
        val intent = intent
        location = intent.getSerializableExtra(LOCATION) as LocationBean?
        baiduMap = mapView.map
        baiduMap.isMyLocationEnabled = true
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL

        initLocation()
        // showLoading here is paired with a closeLoading on every exit path of the snapshot and
        // upload flow.
        setRightClick {
            if (mLocation != null) {
                showLoading()
                cutMapScreen()
            }
        }
    }


    /**
     * Snapshot is asynchronous; all saving, result building and uploading happen inside the
     * callback.
     */
    private fun cutMapScreen() {
        baiduMap.snapshot(object : BaiduMap.SnapshotReadyCallback {
            override fun onSnapshotReady(bitmap: Bitmap?) {
                if (bitmap == null) {
                    closeLoading()
                    return
                }
                // The file name carries a timestamp down to the second, so two sends in the same
                // second write to the same path.
                var myFmt2 = SimpleDateFormat("yyyyMMddHHmmss")
                var arry = Environment.getExternalStorageDirectory().toString()
                var path = arry + "/" + "test_" + myFmt2.format(Date()) + ".png"
                try {
                    val out = FileOutputStream(path)
                    // PNG is lossless, so the quality value 50 has no effect on the output.
                    val isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 50, out)
                    try {
                        out.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        out.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    val sb = StringBuffer()
                    if (isSuccess) {
                        sb.append("截屏成功 ")
                        resultintent = Intent()
                        resultintent?.putExtra("city", mLocation?.city?:"")
                        resultintent?.putExtra("pro", mLocation?.province?:"")
                        resultintent?.putExtra("des", "")
                        resultintent?.putExtra("poi",mLocation?.addrStr?:"")
                        // Prefers buildingName, then street, then an empty string, e.g. a null
                        // building with street "Main St" gives "Main St".
                        resultintent?.putExtra("addrname",run{
                            mLocation?.buildingName?:mLocation?.street}?:"")
                        resultintent?.putExtra("dis", "")
                        resultintent?.putExtra("ste", "")
                        resultintent?.putExtra("stenum", "")
                        // The "lat" key carries longitude and "lut" carries latitude, the same
                        // pairing focusOn uses when reading LocationBean.
                        resultintent?.putExtra("lat",mLocation?.longitude)
                        resultintent?.putExtra("lut",mLocation?.latitude)
                        // Holds the local path for now; onsendvedio replaces it with the uploaded
                        // URL.
                        resultintent?.putExtra("pic", path)
                        // Compression and the network upload run off the main thread, so every UI
                        // call inside goes through runOnUiThread.
                        Thread(Runnable {
                            try {
                                var thumb = PictureUtil.getSmallBitmap(path)
                                // If no thumbnail can be made, the original PNG is used; otherwise
                                // the thumbnail and the same path are passed to bitmapToFileJPG.
                                var file = if(null==thumb){
                                    File(path)
                                }else PictureUtil.bitmapToFileJPG(thumb, path)
                                if (null != file && file.exists()) {
                                    // The size is measured from the bitmap reloaded from path and
                                    // then divided by 8 and by 1024; if the result is above
                                    // 307200, the upload is skipped and a toast is shown instead.
                                    val mesize= ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(path))/8F/1024
                                    if (mesize > 307200) {
                                        runOnUiThread {
                                            closeLoading()
                                            showToast("图片过大")
                                        }
                                    } else {
                                        val result = HttpAssist.uploadFile(File(path), "", false)
                                        if(result!=null&&result.contains("http")){
                                            // The local file is removed only when the response
                                            // looks like it contains a URL; otherwise it stays on
                                            // disk.
                                            File(path).delete()
                                        }
                                        var imageEntity = Gson().fromJson<ImageEntity>(result, ImageEntity::class.java)
                                        runOnUiThread{
                                            closeLoading()}
                                        // Posting from the worker thread is fine because the
                                        // subscriber asks for ThreadMode.MAIN.
                                        EventBus.getDefault().post(imageEntity)
                                    }

                                }else{
                                    showToast("${resources.getString(R.string.this_file_nonentity)}")
                                    runOnUiThread{showToast("${resources.getString(R.string.this_file_nonentity)}")
                                    closeLoading()

                                    }

                                }
                            }catch (e:Exception){
                                runOnUiThread{
                                    closeLoading()
                                    showToast("上传失败")
                                }
                                e.printStackTrace()
                            }
                        }).start()
                    } else {
                        sb.append("截屏失败")
                        closeLoading()
                    }

                } catch (e: FileNotFoundException) {
                    closeLoading()
                    e.printStackTrace()
                }

            }
        })
    }
    /**
     * Delivered on the main thread after an upload; only the first entry of data is used, as the
     * image URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onsendvedio(imageEntity: ImageEntity) {
        val imageurl=imageEntity.data[0] as String
        resultintent?.putExtra("pic",  imageurl)
        if(tag !=null && tag =="group"){
            setResult(Activity.RESULT_OK,resultintent)
        }else {
            setResult(11,resultintent)}
        finish()
    }

    /**
     * Coordinates are requested in bd09ll so they match the map's own system without conversion.
     */
    private fun initLocation() {
        locationClient = LocationClient(this)
        val locationOption = LocationClientOption()
        locationOption.setOpenGps(true)
        locationOption.setCoorType("bd09ll")//百度坐标系
        locationOption.setIsNeedAddress(true)
        locationOption.setNeedNewVersionRgc(true)//反地理地址，城市信息必须开启***
        locationClient.setLocOption(locationOption)
        val myListener = object : BDAbstractLocationListener() {
            // Runs on every fix, so the map recenters each time a new location arrives.
            override fun onReceiveLocation(location: BDLocation?) {
                mLocation = location
                if (location != null) {
                    val locData = MyLocationData.Builder()
                        .accuracy(location.radius)
                        .direction(location.direction)
                        .latitude(location.latitude)
                        .longitude(location.longitude).build()
                    baiduMap.setMyLocationData(locData)
                    focusOn()
                }
            }
        }
        locationClient.registerLocationListener(myListener)
        locationClient.start()
    }

    private fun focusOn() {
        // A passed-in location takes precedence over the device's own position
        val lat = if (location == null) mLocation?.latitude else location?.lut
        val lng = if (location == null) mLocation?.longitude else location?.lat
        // A missing coordinate falls back to 0.0, and the map is zoomed to level 15.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder().target(LatLng(lat ?: 0.00, lng ?: 0.00)).zoom(15f)
                .build()
        ))
        // Only a passed-in location gets a marker; the device position is already shown by the
        // my-location layer.
        if (location != null) {
            //定义Maker坐标点
            val point = LatLng(lat ?: 0.00, lng ?: 0.00)
            //构建Marker图标
            val bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_mark)
            //构建MarkerOption，用于在地图上添加Marker
            val option = MarkerOptions().position(point).icon(bitmap)
            //在地图上添加Marker，并显示
            baiduMap.addOverlay(option)
        }

    }


    /**
     * MapView must receive the activity's lifecycle calls to manage its rendering.
     */
    override fun onResume() {
        mapView.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Location updates are stopped first so no callback reaches the map after it is destroyed.
        locationClient.stop()
        baiduMap.isMyLocationEnabled = false
        mapView.onDestroy()
        super.onDestroy()
    }
}
