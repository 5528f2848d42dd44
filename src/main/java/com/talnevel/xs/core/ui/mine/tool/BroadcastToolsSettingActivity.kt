/*
 * Lists the tools attached to one terminal and lets the user switch each one on or off. initData
 * copies devNo and termType from the launching intent into the view model's LiveData and calls
 * getToolsList. The terminalToolList observer registered in initView then fills the adapter and
 * switches to the empty page when needed. Tapping a row's switch icon sends a status change built
 * from those same LiveData values, and a success reply runs getToolsList again. viewModel is
 * assigned in initView, so initView must run before initData or any row binding.
 */
package com.talnevel.xs.core.ui.mine.tool

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.SettingToolListRequest
import com.talnevel.xs.core.bean.SettingToolStatusRequest
import com.talnevel.xs.core.bean.TerminalToolsListResponse
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.view.CustomToast

class BroadcastToolsSettingActivity: UenBaseActivity() {
    private lateinit var viewModel: BroadcastToolsSettingViewModel

    /**
     * Each row shows the tool name, terminal model and terminal number, plus a switch icon whose
     * image follows state: "0" shows off, and any other value, null included, shows on.
     */
    private val toolsAdapter = object : BaseAdapter<TerminalToolsListResponse>() {
        override fun getLayoutId(viewType: Int) = R.layout.item_terminal_tool

        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: TerminalToolsListResponse) {
            holder.getView<TextView>(R.id.tvTerminalToolsName)?.text = t.devTypeName

            holder.getView<TextView>(R.id.tvTerminalTypeName)?.text = "终端型号：${t.termType}"

            holder.getView<TextView>(R.id.tvTerminalNumber)?.text = "终端号：${t.devNo}"

            val img = holder.getView<ImageView>(R.id.imgIcon)

            val state = t.state //0:关闭 1：开启

            if (state == "0") {
                img?.setImageResource(R.drawable.ic_base_switch_off)
            } else {
                img?.setImageResource(R.drawable.ic_base_switch_on)
            }

            img?.click {
                // Sends the opposite of the bound state: "0" becomes "1", and anything else
                // becomes "0".
                val status = if (state == "0") "1" else "0"

                // The two device numbers swap places depending on termType. With termType "0",
                // devNo "A" and item devNo "B", the request gets ("A", "B", status); otherwise it
                // gets ("B", "A", status).
                val request = if (viewModel.termType.value == "0") {
                    SettingToolStatusRequest(viewModel.devNo.value.toString(),t.devNo.toString(),status)
                }else{
                    SettingToolStatusRequest(t.devNo.toString(),viewModel.devNo.value.toString(),status)
                }

                viewModel.settingToolsStatus(request,{
                    // Only rspCod "00" counts as success; any other code shows rspMsg as an info
                    // toast and leaves the list as it is.
                    if (it.rspCod == "00") {
                        showToast("修改状态成功", CustomToast.SUCCESS)

                        //刷新主界面的数据
                        getToolsList()
                    } else {
                        showToast(it.rspMsg,CustomToast.INFO)
                    }
                },{})
            }
        }
    }

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(this.application).create(BroadcastToolsSettingViewModel::class.java)

        findViewById<RecyclerView>(R.id.recyclerViewTools).adapter = toolsAdapter

        val linearLayout = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerViewTools).layoutManager = linearLayout

        // An empty list shows the default page and hides the RecyclerView; a null or non-empty
        // list does the reverse.
        viewModel.terminalToolList.observe(this, Observer {
            toolsAdapter.setData(it)
            if(it!=null&&it.size==0){
                findViewById<LinearLayout>(R.id.ll_default_page).visibility= View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerViewTools).visibility= View.GONE
            }else{
                findViewById<LinearLayout>(R.id.ll_default_page).visibility= View.GONE
                findViewById<RecyclerView>(R.id.recyclerViewTools).visibility= View.VISIBLE
            }
        })
    }

    override fun initData() {
        super.initData()

        // 获取界面的终端号和终端型号数据

        val data = intent.getStringExtra("devNo")

        val termData = intent.getStringExtra("termType")

        // Both values must be stored before getToolsList, which reads them back from the view
        // model rather than taking them as arguments.
        viewModel.devNo.value=data
        viewModel.termType.value = termData

        getToolsList()

        // Only termType "0" gets the first title; any other value, null included, gets the second.
        if (termData == "0") {
            setTitleText("播报工具")
        }else{
            setTitleText("收款工具")
        }

    }

    /**
     * Builds the request from the view model's current devNo and termType. It is also rerun after
     * each successful status change. A failure shows the error's content as a short toast.
     */
    fun getToolsList(){
        val devNo = viewModel.devNo.value

        val termType = viewModel.termType.value

        val request = SettingToolListRequest(devNo,termType)

        viewModel.getToolsList(request, {  }, {
            Toast.makeText(this,it?.content.toString(),Toast.LENGTH_SHORT).show()
        })
    }

    override fun bindLayout() = R.layout.activity_broadcast_tools_setting
}
