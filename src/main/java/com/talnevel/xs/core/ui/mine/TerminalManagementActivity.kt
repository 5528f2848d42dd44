/*
 * Lists the user's terminals under two tabs and lets the user bind a new terminal, either by
 * scanning a code or by typing its SN and a name. A TerminalViewModel holds both terminal lists,
 * the selected-tab flag and the entered SN and name. The activity observes the terminal list and
 * the tab flag, then puts whichever list the tab selects into the adapter and swaps an empty-page
 * placeholder for the RecyclerView. Loading runs from initData and from pull-to-refresh, and a
 * successful bind reloads the list. Scanning checks camera and storage permissions first, opens
 * the scanner with request code 100, and its result prefills the SN field of the add dialog.
 */
package com.talnevel.xs.core.ui.mine

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.TerminalBindListResponse
import com.talnevel.xs.core.bean.TerminalBindRequest
import com.talnevel.xs.core.ui.code.ScanCodeActivity
import com.talnevel.xs.core.ui.mine.tool.BroadcastToolsSettingActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.zxing.client.android.ScanConfig
import com.yuyh.library.view.CustomToast

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class TerminalManagementActivity : UenBaseActivity() {

    /**
     * Set from the CODE_DATA intent extra in initView.
     */
    private var codeData: String? = ""

    /**
     * Holds the text from the last successful scan, or an empty string when the result carried no
     * "codeResult" extra.
     */
    private var codeResult = ""

    /**
     * Fills one terminal row. termType "0" gets the broadcast-settings label and shows the
     * daily-totals line and divider; any other value, null included, gets the collection-settings
     * label and hides them. Only devStatus "0" and "1" set the bind label.
     */
    private val adapter = object : BaseAdapter<TerminalBindListResponse>() {
        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: TerminalBindListResponse) {
            holder.getView<ImageView?>(R.id.imgIcon)?.showImage(t.devPicUrl)
            holder.getView<TextView?>(R.id.tvTerminalName)?.text = t.deviceTypeName
            holder.getView<TextView?>(R.id.tvTerminalTime)?.text = "开通时间：${t.devBindTime}"
            holder.getView<TextView?>(R.id.tvTerminalModel)?.text = "终端型号：${t.deviceTypeCode}"
            holder.getView<TextView?>(R.id.tvTerminalNumber)?.text = "终端号：${t.devNo}"

            // Null totals fall back to fixed text: for example, a null amount with a count of "3"
            // renders the amount as 0.00 and the count as 3.
            val allMoney = t.dailyTotalAmount ?: "0.00"
            val dailyTotolNumber = t.dailyTotalTradeCnt ?: "0"
            holder.getView<TextView?>(R.id.tvTurnOver)?.text = "当日合计：交易金额${allMoney}元，交易笔数：${dailyTotolNumber}笔"

            if (t.devStatus == "0") {
                holder.getView<TextView?>(R.id.tvBind)?.text = "未绑定"
            } else if (t.devStatus == "1") {
                holder.getView<TextView?>(R.id.tvBind)?.text = "已绑定"
            }

            if (t.termType == "0") {
                holder.getView<TextView?>(R.id.tvSetting)?.text = "播报设置"
                holder.getView<View?>(R.id.line)?.visibility = View.VISIBLE
                holder.getView<TextView?>(R.id.tvTurnOver)?.visibility = View.VISIBLE
            } else {
                holder.getView<TextView?>(R.id.tvSetting)?.text = "收款设置"
                holder.getView<View?>(R.id.line)?.visibility = View.GONE
                holder.getView<TextView?>(R.id.tvTurnOver)?.visibility = View.GONE
            }

            // Opens the settings screen for this row's devNo; a null termType is passed on as "0".
            holder.getView<TextView?>(R.id.tvSetting)?.click {
                val terminalType = t.termType ?: "0"
                startActivity<BroadcastToolsSettingActivity>("devNo" to t.devNo, "termType" to terminalType)
            }
        }

        override fun getLayoutId(viewType: Int): Int = R.layout.item_terminal_management
    }

    companion object {
        /**
         * Intent extra key that initView reads into codeData.
         */
        const val CODE_DATA = "data"
    }

    private lateinit var viewModel: TerminalViewModel

    override fun bindLayout(): Int = R.layout.activity_terminal_management

    override fun initView() {
        // The factory's create builds a fresh instance on each call instead of fetching one from a
        // ViewModelStore, so the lists and the tab flag belong to this activity instance only.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(TerminalViewModel::class.java)
        codeData = intent.getStringExtra(CODE_DATA)
        this.setTitleText("终端管理")

        // The add-terminal button first offers a choice between scanning and manual entry.
        findViewById<LinearLayout>(R.id.linAddTerminal).click {
            showTerminalBindType()
        }
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewTerminal)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerViewTerminal)?.adapter = adapter

        // The emitted value is ignored; each update only triggers a reload of whichever list the
        // selected tab shows.
        viewModel.getTerminalList().observe(this, Observer {
            // A true tab flag selects the collection list; false or unset selects the broadcast
            // list. The placeholder shows only for a non-null empty list: a null value fails the
            // size check, so the RecyclerView stays visible, though empty.
            if (viewModel.isShowLeft().value == true) {
                val list = viewModel.getCollectiontTerminalList()
                adapter.setData(list.value)
                if (list.value?.size == 0) {
                    findViewById<LinearLayout?>(R.id.ll_default_page)?.visibility = View.VISIBLE
                    findViewById<RecyclerView?>(R.id.recyclerViewTerminal)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout?>(R.id.ll_default_page)?.visibility = View.GONE
                    findViewById<RecyclerView?>(R.id.recyclerViewTerminal)?.visibility = View.VISIBLE
                }
            } else {
                val list = viewModel.getBroadcasterminalList()
                adapter.setData(list.value)
                if (list.value?.size == 0) {
                    findViewById<LinearLayout?>(R.id.ll_default_page)?.visibility = View.VISIBLE
                    findViewById<RecyclerView?>(R.id.recyclerViewTerminal)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout?>(R.id.ll_default_page)?.visibility = View.GONE
                    findViewById<RecyclerView?>(R.id.recyclerViewTerminal)?.visibility = View.VISIBLE
                }
            }
        })

        // The left tab only restyles the tabs, sets the flag and toggles the placeholder. The
        // isShowLeft observer below then swaps the adapter data.
        findViewById<LinearLayout>(R.id.llLeftType).click {
            findViewById<TextView>(R.id.tvLeftType).setTextColor(resources.getColor(R.color.c404040))
            findViewById<View>(R.id.viewLeftType).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRightType).setTextColor(resources.getColor(R.color.c999999))
            findViewById<View>(R.id.viewRightType).visibility = View.INVISIBLE
            viewModel.changeSelectedStatus(true)
            val list = adapter.getData()
            val list2 = viewModel.getCollectiontTerminalList()
            if (list2.value?.size == 0) {
                findViewById<LinearLayout?>(R.id.ll_default_page)?.visibility = View.VISIBLE
                findViewById<RecyclerView?>(R.id.recyclerViewTerminal)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout?>(R.id.ll_default_page)?.visibility = View.GONE
                findViewById<RecyclerView?>(R.id.recyclerViewTerminal)?.visibility = View.VISIBLE
            }
        }

        // Mirrors the left tab, but for the broadcast list with the flag set to false.
        findViewById<LinearLayout>(R.id.llRightType).click {
            findViewById<TextView>(R.id.tvRightType).setTextColor(resources.getColor(R.color.c404040))
            findViewById<View>(R.id.viewRightType).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLeftType).setTextColor(resources.getColor(R.color.c999999))
            findViewById<View>(R.id.viewLeftType).visibility = View.INVISIBLE
            viewModel.changeSelectedStatus(false)
            val list = viewModel.getBroadcasterminalList()
            if (list.value?.size == 0) {
                findViewById<LinearLayout?>(R.id.ll_default_page)?.visibility = View.VISIBLE
                findViewById<RecyclerView?>(R.id.recyclerViewTerminal)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout?>(R.id.ll_default_page)?.visibility = View.GONE
                findViewById<RecyclerView?>(R.id.recyclerViewTerminal)?.visibility = View.VISIBLE
            }
        }

        // Swaps the adapter contents whenever the tab flag changes, whether from a tab click or
        // from any other source.
        viewModel.isShowLeft().observe(this, Observer {
            if (it == true) {
                adapter.setData(viewModel.getCollectiontTerminalList().value)
            } else {
                adapter.setData(viewModel.getBroadcasterminalList().value)
            }
        })

        // Pull-to-refresh repeats the initial load.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            initData()
        }
    }

    /**
     * Both the success and the failure callback end the refresh animation, so the spinner stops on
     * either outcome.
     */
    override fun initData() {
        super.initData()
        viewModel.getTerminalList({
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        }, {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        })
    }

    /**
     * Reads the SN and the name the add dialog stored in the view model, checking the SN first and
     * then the name. A null or blank value shows a toast and returns, leaving the dialog open for
     * correction. A successful bind closes the dialog and reloads the list; a failed one only
     * closes the dialog.
     */
    fun bindTerminal(dialog: Dialog) {
        if (viewModel.getTerminalSN().value.isNullOrBlank()) {
            showToast("设备SN号不能为空", CustomToast.INFO)
            return
        }
        if (viewModel.getTerminalName().value.isNullOrBlank()) {
            showToast("请设定名称", CustomToast.INFO)
            return
        }
        val requestData = TerminalBindRequest(viewModel.getTerminalSN().value, viewModel.getTerminalName().value)
        viewModel.getTerminalBind(requestData, {
            dialog.dismiss()
            viewModel.getTerminalList({
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            }, {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            })
        }, {
            dialog.dismiss()
        })
    }

    /**
     * The scan option starts the scanner (or the permission request) before closing the sheet. The
     * manual option closes the sheet and opens the add dialog with an empty SN.
     */
    private fun showTerminalBindType() {
        BottomDialog(this, R.layout.dialog_terminal_bind_type).handle { show, view ->
            view.findViewById<TextView>(R.id.tvScan).click {
                scanCode()
                show.dismiss()
            }

            view.findViewById<TextView>(R.id.tvTerminalEdit).click {
                show.dismiss()
                showTerminal("")
            }
        }.show()
    }

    /**
     * Opens the full-screen add dialog with the SN field prefilled from codeResult, which is empty
     * for manual entry.
     */
    fun showTerminal(codeResult: String) {
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_terminal_add).handle { dialog, view ->
            view.findViewById<EditText>(R.id.etTerminalSN).setText(codeResult)
            view.findViewById<ImageView>(R.id.img_close).click {
                dialog.dismiss()
            }

            view.findViewById<TextView>(R.id.tvSure).click {
                // Both fields must be written to the view model before bindTerminal runs, because
                // it reads them back from there rather than from the views.
                viewModel.getTerminalSN().value = view.findViewById<EditText>(R.id.etTerminalSN).takeTextWithOutSpace()
                viewModel.getTerminalName().value = view.findViewById<EditText>(R.id.etTerminalName).takeTextWithOutSpace()
                bindTerminal(dialog)
            }
            dialog.setCanceledOnTouchOutside(true)
        }.show()
    }

    /**
     * With the permissions granted, EasyPermissions calls this method again for request 100, so
     * scanning resumes after the user allows access.
     */
    @AfterPermissionGranted(100)
    fun scanCode() {
        val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Both camera and storage must be granted; if either is missing, both are requested with
        // the rationale string.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            val mScanConfig = ScanConfig.Builder()
                    .setScanType(ScanConfig.ScanType.QR_CODE)
                    .setCornerColor(takeColor(R.color.c00c0c0c0))//设置扫描框四个角的颜色
                    .setMaskColor(takeColor(R.color.c00c0c0c0))
                    .setResultColor(takeColor(R.color.c00c0c0c0))
                    .setPlayBeep(true)//扫描成功后是否播放提示音
                    .setPromptText("").build() //设置提示文字
            // Request code 100 matches the check in onActivityResult.
            startActivityForResult<ScanCodeActivity>(100, "scan_config" to mScanConfig, "type" to "ONE_D")
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), 100, *permissions)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from request 100 opens the add dialog; a cancelled scan does nothing.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                codeResult = data?.getStringExtra("codeResult") ?: ""
                showTerminal(codeResult)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result here is what lets EasyPermissions run the
        // @AfterPermissionGranted(100) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
