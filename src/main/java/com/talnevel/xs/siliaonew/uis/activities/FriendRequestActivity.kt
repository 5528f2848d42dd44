/*
 * Shows the current user's incoming friend requests in a list and lets them open, delete or follow
 * up on each one. getData resets the shared datas list to a single head row, fetches requests from
 * PGService, and handleData adds section headers and request rows before giving the list to the
 * adapter. The adapter picks a layout and binding branch from each row's type code, which is one
 * of the private constants below. Opening a request uses the REFRESH request code, and when that
 * activity returns the whole list is fetched again.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.NotificationManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.im.AddressBookActivity
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.bean.FriendRequestListRequest
import com.talnevel.xs.siliaonew.bean.FriendRequestListRespone
import com.talnevel.xs.siliaonew.entities.MessageEntivity
import com.talnevel.xs.siliaonew.nets.PGService
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import com.yuyh.library.utils.GlideUtils
import kotlinx.android.synthetic.main.activity_friend_request.*
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class FriendRequestActivity : UenBaseActivity() {

    /**
     * The row type codes below double as adapter view types, so each must stay distinct; HEAD is
     * always the first row.
     */
    private var isRestart: Boolean = false
    private val SECTION = 1
    private val NORMAL = 2
    private var HEAD = 0
    private val EMPTY = 3

    /**
     * Backing rows shared by the swipe-menu creator, getItemViewType and handleData; it is rebuilt
     * from scratch on every getData call.
     */
    private val datas: MutableList<RequestRecordBean> = mutableListOf()
    private lateinit var adapter: BaseAdapter<RequestRecordBean>
    /**
     * Set by handleData and read while binding headers, so it must be updated before
     * adapter.setData triggers binding.
     */
    private var hasRecentSection = false

    companion object {
        const val REFRESH = 4
    }


    override fun bindLayout() = R.layout.activity_friend_request

    override fun initView() {
        setTitleText("新的朋友")
        setRightTitleImage(R.drawable.ic_add_friend)
        handleMessage()
        initRecyclerView()
        getData()
        setRightImageClick {
            val intent = Intent(this, AddressBookActivity::class.java)
                    .putExtra("page", 1)
            startActivity(intent)
        }

    }

    /**
     * Runs once from initView, before the list loads.
     */
    private fun handleMessage() {
        // 取消通知
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(0)
        // 消除红点消息
        Thread(Runnable {
            val datas = MessageEntivity.find(MessageEntivity::class.java, "fromid = ? and type = ? ", arrayOf("" + App.getInstance().myUserId, "" + 11), null, "time desc", null)
            KLog.i("info", "run: datas==" + datas)
            if (datas.size > 0) {
                datas[0].messageNum = 0
                MessageEntivity.save(datas[0])
                EventBus.getDefault().post(1003)
            }
        }).start()
    }

    private fun initRecyclerView() {
        rv_list.layoutManager = LinearLayoutManager(this)
        // Only request rows get a swipe-to-delete item; head, section and empty rows get no menu.
        rv_list.setSwipeMenuCreator(SwipeMenuCreator { leftMenu, rightMenu, adapterPosition ->
            val item = datas[adapterPosition]
            val type = item.type
            if (type == NORMAL) {
                val width = resources.getDimensionPixelSize(R.dimen.dp_68)

                rightMenu.addMenuItem(SwipeMenuItem(this).setBackgroundColor(ContextCompat.getColor(this, R.color.red)).setWidth(width).setHeight(-1).setText("删除").setTextColor(-1))
            }
        })
        // adapterPosition is an index into the list rows, so it includes the head and section
        // rows, and deleteRequest removes that same index.
        rv_list.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            deleteRequest(adapterPosition)
        }

        adapter = object : BaseAdapter<RequestRecordBean>() {
            override fun getLayoutId(viewType: Int): Int {
                return if (viewType == HEAD) {
                    R.layout.new_friend_head_item
                } else if (viewType == SECTION) {
                    R.layout.friend_request_section_item
                } else if (viewType == EMPTY) {
                    R.layout.friend_empty_no_record_item
                } else {
                    R.layout.friend_request_normal_item
                }
            }

            // The view type comes straight from the row's type code, so getLayoutId and
            // onBindViewHolderImpl branch on the same constants.
            override fun getItemViewType(position: Int): Int {
                return datas[position].type
            }

            override fun onBindViewHolderImpl(holder: BaseViewHolder, viewPosition: Int, data: RequestRecordBean) {
                val type = data.type
                if (type == HEAD) {
                    val rlFriend: RelativeLayout? = holder.getView(R.id.rl_friend)
                    rlFriend?.click {
                        goToContact()
                    }
                    val llSearch: LinearLayout? = holder.getView(R.id.ll_search)
                    llSearch?.click {
                        showToast("开发中...")
                    }

                } else if (type == SECTION) {
                    val tvSection: TextView? = holder.getView(R.id.tv_section)
                    // Position 1 is directly below the head row and shows the recent group when one
                    // exists; any other header means the older group.
                    if (viewPosition == 1 && hasRecentSection) {
                        tvSection?.text = "近三天"
                    } else {
                        tvSection?.text = "三天前"
                    }

                } else if (type == EMPTY) {


                } else if (type == NORMAL) {

                    // Rows of type NORMAL are always built with a response object in handleData;
                    // the null check only guards against binding nothing.
                    val friendEntity: FriendRequestListRespone? = data.data
                    if (friendEntity == null) {
                        return
                    }
                    GlideUtils.loadHeadCircularImage(this@FriendRequestActivity, friendEntity.headUrl
                            ?: "", holder.getView(R.id.iv_head))
                    val tvNickName: TextView? = holder.getView(R.id.tv_nick_name)
                    tvNickName?.text = friendEntity.nickName
                    val tvMessage: TextView? = holder.getView(R.id.tv_message)
                    tvMessage?.text = friendEntity.requestContent
                    val btn: Button? = holder.getView(R.id.btn_sure)
                    val tvState: TextView? = holder.getView(R.id.tv_state)

                    // requestStatus is checked first: any value other than 1 shows the expired
                    // label whatever auditStatus says. An auditStatus outside 1 to 4 changes
                    // neither the button nor the label, so they keep whatever state the recycled
                    // view had.
                    if (friendEntity.requestStatus != 1) {
                        btn?.visibility = View.GONE
                        tvState?.visibility = View.VISIBLE
                        tvState?.text = "已过期"
                    } else {
                        when (friendEntity.auditStatus) {
                            1 -> {
                                btn?.visibility = View.VISIBLE
                                tvState?.visibility = View.GONE
                                btn?.text = "查看"
                            }
                            2, 3, 4 -> {
                                btn?.visibility = View.GONE
                                tvState?.visibility = View.VISIBLE
                                when (friendEntity.auditStatus) {
                                    2 -> {
                                        tvState?.text = "已添加"
                                    }
                                    3 -> {
                                        tvState?.text = "已拒绝"
                                    }
                                    4 -> {
                                        tvState?.text = "已过期"
                                    }
                                }
                            }
                        }
                    }

                    // The button and the whole row open the same detail screen with the same
                    // extras, using REFRESH so onActivityResult reloads the list on return.
                    btn?.click {
                        val bundle = Bundle().apply {
                            putInt("type", 2)
                            putLong("id", friendEntity.id)
                            putLong("uid", friendEntity.userId)
                            putInt("from", friendEntity.source)
                        }
                        val intent = Intent(this@FriendRequestActivity, FriendInfoActivity::class.java).putExtras(bundle)
                        startActivityForResult(intent, REFRESH)
                    }
                    holder.itemView.click {
                        val bundle = Bundle().apply {
                            putInt("type", 2)
                            putLong("id", friendEntity.id)
                            putLong("uid", friendEntity.userId)
                            putInt("from", friendEntity.source)
                        }
                        val intent = Intent(this@FriendRequestActivity, FriendInfoActivity::class.java).putExtras(bundle)
                        startActivityForResult(intent, REFRESH)
                    }
                }

            }

        }
        rv_list.adapter = adapter
    }

    /**
     * The loading indicator is closed only inside the callbacks. On success the row is removed at
     * the same position and the removal is animated, without a reload from the server.
     */
    private fun deleteRequest(position: Int) {
        showLoading()
        datas[position].data?.id?.let { PGService.getInstance().deleteRequest(it) }?.subscribe(object : AbsAPICallback<String>() {
            override fun onNext(t: String?) {
                closeLoading()
                adapter.data.removeAt(position)
                adapter.notifyItemRemoved(position)
            }

            override fun onResultError(e: ApiException?) {
                closeLoading()
                showToast(e?.displayMessage ?: "删除失败")
            }
        })
    }

    /**
     * EasyPermissions calls this method again, once the user grants the permission, if the request
     * code passed to requestPermissions is also 101. That is why the two numbers must match.
     */
    @AfterPermissionGranted(101)
    fun goToContact() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            startActivity(Intent(this, MobileContactsActivity::class.java))
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "为了功能正常使用，我们需要您提供手机通讯录访问权限",
                    101, Manifest.permission.READ_CONTACTS)
        }
    }

    /**
     * The head row is added before the network call, so the header stays at position 0 even if the
     * request fails.
     */
    private fun getData() {
        showLoading()
        datas.clear()
        val headEntity = RequestRecordBean(HEAD, null)
        datas.add(headEntity)
        // If there is no user id, the method stops here without making a request.
        val myUserId = App.getInstance().myUserId?.toLong() ?: return
        val request = FriendRequestListRequest(myUserId.toString(), 100)
        PGService.getInstance().getFriendRequestList(request).subscribe(object : AbsAPICallback<List<FriendRequestListRespone>?>() {
            override fun onNext(t: List<FriendRequestListRespone>?) {
                closeLoading()
                if (t != null) {
                    handleData(t)
                }
            }

            override fun onResultError(ex: ApiException?) {
                closeLoading()
            }
        })
    }

    /**
     * An empty result adds one EMPTY row under the head, so the list shows head plus placeholder.
     */
    private fun handleData(t: List<FriendRequestListRespone>) {
        if (t.isEmpty()) {
            val empty = RequestRecordBean(EMPTY, null)
            datas.add(empty)
            adapter.setData(datas)
            return
        }
        val currentTime = System.currentTimeMillis()
        // The cutoff is three days in milliseconds: 1000*60*60*24*3 = 259,200,000, which fits in
        // an Int. index is the first request older than the cutoff, or -1 when none is.
        val index = t.indexOfFirst { it.requestTime < currentTime - 1000 * 60 * 60 * 24 * 3 }
        hasRecentSection = index != 0
        // Unless the very first request is already old, a header goes right after the head row, at
        // position 1. The binder labels that one as the recent group.
        if (index != 0) {
            val sectionEntity = RequestRecordBean(SECTION, null)
            datas.add(sectionEntity)
        }
        // The list is split only once, at index. Every item after it goes below the second header
        // whatever its own time. Example: ages of 1 hour, 4 days and 1 day give index 1 and rows
        // HEAD, SECTION, NORMAL, SECTION, NORMAL, NORMAL. With index -1 there is one recent header
        // and all items follow it. With index 0 the only header is placed before item 0, at
        // position 1, and hasRecentSection is false, so it gets the older label.
        t.forEachIndexed { i, item ->
            if (i == index) {
                val sectionEntity = RequestRecordBean(SECTION, null)
                datas.add(sectionEntity)
                datas.add(RequestRecordBean(NORMAL, item))
            } else {
                datas.add(RequestRecordBean(NORMAL, item))
            }
        }
        adapter.setData(datas)
    }


    /**
     * The list is reloaded for the REFRESH code whatever resultCode the detail screen returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REFRESH -> {
                getData()
            }
        }
    }
}
