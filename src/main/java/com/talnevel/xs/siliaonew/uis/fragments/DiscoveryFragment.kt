/*
 * Shows a list of suggested friends, with entry points to search, scan a QR code, browse phone
 * contacts and show the user's own code. initView builds the adapter first and then the view
 * model, whose two LiveData streams fill the list and confirm removals. Row taps call back into
 * the view model or into requestFriend. Cross taps are queued in deleteRows and matched in order
 * to removal replies. A friend request records the tapped position in addPosition and, on success,
 * sets hasRequest and rebinds that row so it shows the sent state.
 */
package com.talnevel.xs.siliaonew.uis.fragments

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.bean.FindFriendResponse
import com.talnevel.xs.core.bean.RemoveFindFriend
import com.talnevel.xs.core.ui.code.ScanCodeActivity
import com.talnevel.xs.core.ui.mine.MyQrCodeActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.dismissLoadingDialog
import com.talnevel.xs.core.utils.ext.showImageBg
import com.talnevel.xs.core.utils.ext.showLoadingDialog
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.bean.AddFriendRequest
import com.talnevel.xs.siliaonew.nets.PGService
import com.talnevel.xs.siliaonew.uis.activities.AddFriendActivity
import com.talnevel.xs.siliaonew.uis.activities.MobileContactsActivity
import com.talnevel.xs.siliaonew.viewmodel.DiscoveryFriendViewModel
import com.talnevel.zxing.client.android.ScanConfig
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import com.yuyh.library.view.image.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.support.v4.startActivity

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class DiscoveryFragment : BaseFragment() {

    /**
     * Created in initRecyclerView, which initView runs before initViewModel, so it exists before
     * any observer calls setData on it or removes rows from it.
     */
    private lateinit var adapter: BaseAdapter<FindFriendResponse>

    /**
     * Set by requestFriend on success and cleared by the bind of the row at addPosition, in the
     * check at the end of onBindViewHolderImpl.
     */
    var hasRequest = false

    companion object {
        /**
         * Request code for the contacts permission. It differs from the 100 used by scan, so each
         * grant re-runs only its own method.
         */
        const val RC_CONTACTS = 101
    }

    override fun getLayoutId() = R.layout.fragment_discovery_layout

    private lateinit var viewModel: DiscoveryFriendViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters here: the adapter must exist before the observers attach. The view model must
     * exist before findFriend is called and before any cross tap reaches removeFindFriend.
     */
    override fun initView(view: View) {
        initRecyclerView()
        initViewModel()
        viewModel.findFriend()
        this.view!!.findViewById<TextView>(R.id.tv_search).click {
            startActivity<AddFriendActivity>()
        }
        this.view!!.findViewById<ImageView>(R.id.iv_scan).click {
            scan()
        }
        this.view!!.findViewById<RelativeLayout>(R.id.rl_contact).click {
            goToContact()
        }
        this.view!!.findViewById<RelativeLayout>(R.id.rl_qr_code).click {
            startActivity(Intent(context, MyQrCodeActivity::class.java))
        }
        viewModel.findFriend()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * When contacts access is missing, this requests it under RC_CONTACTS. EasyPermissions
     * re-invokes the annotated method once that request is granted, so the contacts screen then
     * opens without another tap.
     */
    @AfterPermissionGranted(RC_CONTACTS)
    fun goToContact() {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
            startActivity(Intent(context, MobileContactsActivity::class.java))
        } else {
            EasyPermissions.requestPermissions(this, "为了功能正常使用，我们需要您提供手机通讯录访问权限",
                    RC_CONTACTS, Manifest.permission.READ_CONTACTS)
        }
    }

    private fun initViewModel() {
        activity?.let {
            // The factory's create builds a new instance directly, so this view model belongs to
            // this fragment object alone and is not taken from a ViewModelStore.
            viewModel = ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(DiscoveryFriendViewModel::class.java)
            // The observers are tied to the fragment's lifecycle, not the activity's. A null list
            // is ignored, and the adapter keeps its current data.
            viewModel.findFriendList.observe(this, Observer<List<FindFriendResponse>> {
                it?.let {
                    adapter.setData(it)
                }
            })
            viewModel.removeFindFriendState.observe(this, Observer<Boolean?> { isSuccess ->
                // Each reply answers the oldest tap still waiting; its row is found again by
                // identity, as rows above it may have gone meanwhile.
                val row = if (deleteRows.isEmpty()) null else deleteRows.removeAt(0)
                if (true == isSuccess) {
                    deletePosition = adapter.data.indexOf(row)
                    // A negative index means no tap was waiting, or its row is no longer listed,
                    // so nothing is removed.
                    if (deletePosition < 0) {
                        return@Observer
                    }
                    adapter.data.removeAt(deletePosition)
                    adapter.notifyItemRemoved(deletePosition)
                } else {
                    showToast("删除失败！")
                }
            })
        }
    }

    var deletePosition = -1
    private val deleteRows = ArrayList<FindFriendResponse>()
    var addPosition = -1
    /**
     * Each bound row captures its own item t, so cross and row taps act on that item even if
     * positions shift later.
     */
    private fun initRecyclerView() {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : BaseAdapter<FindFriendResponse>() {
            override fun getLayoutId(viewType: Int) = R.layout.item_find_friend

            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: FindFriendResponse) {
                (holder.getView<CircleImageView>(R.id.img_head))?.let {
                    it.showImageBg(t.headUrl, R.drawable.ic_head)
                }
                (holder.getView<TextView>(R.id.tv_name))?.text = t.nickName ?: ""
                // Sex code "0" gives the female label and "1" the male label. Anything else, null
                // included, gives the unknown label.
                val sex = if ((t.sex ?: "") == "0") {
                    "女"
                } else {
                    if ((t.sex ?: "") == "1") {
                        "男"
                    } else {
                        "未知"
                    }
                }
                // Only the male label picks ic_male, so female and unknown both show ic_female.
                val imgSex = if (sex == "男") R.drawable.ic_male else R.drawable.ic_female
                // Null parts become empty strings. With both parts null the result is " ", which
                // isBlank and shows the unknown label. A province "A" with a null city gives "A ",
                // which is shown as is.
                val area = "${t.province ?: ""} ${t.city ?: "" }"
                (holder.getView<ImageView>(R.id.iv_sex))?.let {
                    it.setImageResource(imgSex)
                }
                (holder.getView<TextView>(R.id.tv_sex))?.text = sex
                (holder.getView<TextView>(R.id.tv_area))?.text = when {
                    area.isBlank() -> {
                        "未知"
                    }
                    else -> {
                        area
                    }
                }
                (holder.getView<TextView>(R.id.tv_source))?.let {
                    // friendType picks the source line. For 2, the pronoun follows the sex label,
                    // so unknown sex gets the female pronoun. Values other than 1 to 4 get a
                    // generic label.
                    it.text = when (t.friendType) {
                        1 -> {
                            "通讯录好友${t.remark}"
                        }
                        2 -> {
                            "你在${if (sex == "男") "他" else "她"}的通讯录里"
                        }
                        3 -> {
                            "可能认识的人"
                        }
                        4 -> {
                            "推荐好友"
                        }
                        else -> {
                            "未知来源"
                        }

                    }
                }
                (holder.getView<ImageView>(R.id.iv_cross))?.let {
                    it.click {
                        // Queued at tap time so the removal observer knows which row to drop
                        // once the server confirms.
                        deleteRows.add(t)
                        viewModel.removeFindFriend(RemoveFindFriend(t.friendId))
                    }
                }
                (holder.getView<LinearLayout>(R.id.ll_root))?.let {
                    it.click {
                        // adapterPosition is the row's current place in the adapter, read at tap
                        // time, so it still matches after earlier rows were removed.
                        addPosition = holder.adapterPosition
                        // The value 5 is passed as from and sent unchanged inside
                        // AddFriendRequest.
                        requestFriend(t.friendId,5)
                    }
                }
                // One-shot flag. It is set just before notifyItemChanged(addPosition), so the
                // rebind of the tapped row shows the "sent" label in place of the row and cross.
                // It only applies when the tapped row itself is bound, and is cleared there.
                if (hasRequest && position == addPosition) {
                    (holder.getView<LinearLayout>(R.id.ll_root))?.let {
                        it.visibility = View.GONE
                    }
                    (holder.getView<ImageView>(R.id.iv_cross))?.let {
                        it.visibility = View.GONE
                    }
                    (holder.getView<TextView>(R.id.tv_have_send))?.let {
                        it.visibility = View.VISIBLE
                    }
                    hasRequest = false
                } else {
                    // The reset is needed because holders are recycled. Without it, a holder that
                    // once showed the sent state would keep its row and cross hidden when bound to
                    // another item.
                    holder.getView<LinearLayout>(R.id.ll_root)?.visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.iv_cross)?.visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_have_send)?.visibility = View.GONE
                }
            }

        }
        val rvList = view!!.findViewById<RecyclerView>(R.id.rv_list)
        // The adapter is attached to the same rv_list view whose layout manager was set above.
        rvList.adapter = adapter
    }

    /**
     * Camera access is requested under code 100, so only a grant for that code re-runs scan.
     */
    @AfterPermissionGranted(100)
    private fun scan() {
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.CAMERA)) {
            // The built ScanConfig travels under the extra key "scan_config". All three colours
            // come from one resource, and the prompt text is empty.
            startActivity<ScanCodeActivity>("scan_config" to ScanConfig.Builder()
                    .setScanType(ScanConfig.ScanType.QR_CODE) // 扫码类型
                    .setCornerColor(activity!!.takeColor(R.color.c00c0c0c0)) // 设置扫描框四角颜色
                    .setMaskColor(activity!!.takeColor(R.color.c00c0c0c0))// 设置遮罩颜色
                    .setResultColor(activity!!.takeColor(R.color.c00c0c0c0))     // 设置扫描结果颜色
                    .setPlayBeep(true) // 设置是否播放提示音
                    .setPromptText("") // 设置扫描框提示语
                    .build())
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage),
                    100, Manifest.permission.CAMERA)
        }
    }

    /**
     * The id is sent as a string together with from. The loading dialog is shown first and
     * dismissed on every path: the self check, an error reply or a result.
     */
    internal fun requestFriend(friendId: Long, from: Int) {
        //添加好友请求
        showLoadingDialog()
        // Compares against the signed-in user's id converted to Long. Matching ids stop here,
        // before any network call.
        if (friendId == App.getInstance().myUserId.toLong()) {
            dismissLoadingDialog()
            showToast("不能添加自己为好友！")
            return
        }
        PGService.getInstance().requestFriend(AddFriendRequest("1", friendId.toString(), from))
                .subscribe(object : AbsAPICallback<String>() {
                    override fun onResultError(ex: ApiException) {
                        dismissLoadingDialog()
                        // Error codes are treated as outcomes. 202 takes the same path as a
                        // successful result. 203 posts the event and toasts without rebinding. 204
                        // and 201 only toast, and any other code only closes the dialog.
                        when (ex.code) {
                            204 -> showToast("好友申请已发送等待对方确认")

                            201 -> showToast(resources.getString(R.string.friend_apply_already_commitno))

                            202 -> {
                                EventBus.getDefault().post(1010)
                                hasRequest = true
                                // Rebinding just the tapped row lets its bind see hasRequest with
                                // position equal to addPosition and swap in the sent label.
                                adapter.notifyItemChanged(addPosition)
                                showToast(resources.getString(R.string.friend_apply_already_commit))
                            }

                            203 -> {
                                EventBus.getDefault().post(1010)
                                showToast("已成为好友")
                            }

                        }
                    }

                    override fun onNext(re: String?) {
                        dismissLoadingDialog()
                        // A null body ends here once the dialog is closed, so no event is posted
                        // and the row keeps its normal state.
                        re ?: return
                        // Posts the integer 1010 on the default EventBus, as codes 202 and 203
                        // also do, for any subscriber listening for it.
                        EventBus.getDefault().post(1010)
                        hasRequest = true
                        adapter.notifyItemChanged(addPosition)
                        showToast(resources.getString(R.string.friend_apply_already_commit))
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
