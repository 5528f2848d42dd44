/*
 * Shows a fixed list of names in a sorted ListView indexed by letter, and returns to the caller
 * when a row is tapped. initView attaches an empty SortAdapter to the list and links the SideBar
 * to the letter-preview TextView. It then loads the data and wires the listeners. The names become
 * SortModel entries and are sorted on a background thread; only the adapter update runs on the UI
 * thread. Tapping a row sets RESULT_OK with the two companion keys and closes the screen.
 */
package com.talnevel.xs.core.ui.common

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.widget.sortList.BankBranchComparator
import com.talnevel.xs.core.widget.sortList.CharacterParser
import com.talnevel.xs.core.widget.sortList.SideBar
import com.talnevel.xs.core.widget.sortList.SortAdapter
import com.talnevel.xs.core.widget.sortList.SortModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Collections

class ChooseBankActivity : UenBaseActivity() {

    private val repoRepository = RepoRepository()

    override fun bindLayout(): Int = R.layout.activity_choose_bank

    private var adapter: SortAdapter? = null
    /**
     * Created on first use, which happens on the background thread inside convertSortModel.
     */
    internal val pinyinComparator by lazy {
        BankBranchComparator()
    }
    private var startLetters = "A"
    internal val characterParser by lazy {
        CharacterParser.getInstance()
    }

    override fun initView() {
        setTitleText("选择银行")
        // Starts with an empty list so the ListView has an adapter before the background sort
        // finishes; convertSortModel refills it later.
        adapter = SortAdapter(this, ArrayList())
        findViewById<ListView>(R.id.lvFastAllot)?.adapter = adapter
        findViewById<SideBar>(R.id.sbFastAllot).setTextView(findViewById<TextView>(R.id.tvChooseLetter))
        // Sorting is asynchronous, so initListener attaches the listeners before any rows appear.
        getBankBranchList()
        initListener()
    }

    private fun getBankBranchList() {
        val data = arrayListOf<String>("刚合适的话","东方红","发给","k开发的科技","太热我要",
                "公司","分润","还有","部分","测试","你好","查到","面积","没见",
                "交易","巨款","老很好听","告诉","牛肉粉","金成时代","那个的","今日","过时",
                "可以","联调","本文","交通厅","德国","三四个月","債","家庭日f","开关","轻微的","知识点",
                "出发点","阿女"
        )
        convertSortModel(data)
    }

    private fun initListener() {
        findViewById<SideBar>(R.id.sbFastAllot)?.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // Only the first character of the touched label is used; a result of -1 means no
                // row has that letter, so the list is not moved.
                var position = adapter?.getPositionForSection(s[0])
                if (position != -1) {
                    findViewById<ListView>(R.id.lvFastAllot).setSelection(position!!)
                }
            }

        })
        findViewById<ListView>(R.id.lvFastAllot).onItemClickListener = (object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (adapter?.getItem(position) != null) {
                    val intent = Intent()
                    intent.putExtra(KEY_BANK_NAME, "")
                    intent.putExtra(KEY_BANK_CODE, "")
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
    }

    private fun convertSortModel(list: List<*>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        // Conversion and sorting run off the UI thread, and the adapter is only touched inside
        // uiThread.
        doAsync {
            var resultData = list.convert(characterParser)
            Collections.sort(resultData, pinyinComparator)
            uiThread {
                adapter?.updateListView(resultData)
            }
        }
    }

    /**
     * Builds one SortModel per element, named by its toString. The sort letter is the upper-cased
     * first character of the spelling from characterParser: a spelling starting with "d" gives
     * "D", and one starting with a digit or symbol gives "#".
     */
    fun List<*>.convert(characterParser: CharacterParser): ArrayList<SortModel> {
        val resultData = arrayListOf<SortModel>()
        this.forEach {
            val sortModel = SortModel()
            sortModel.name = it.toString()
            sortModel.code = ""
            val pinyin = characterParser.getSelling(it.toString())
            val sortString = pinyin.substring(0, 1).toUpperCase()
            if (sortString.matches(Regex("[A-Z]"))) {
                sortModel.sortLetters = sortString.toUpperCase()
            } else {
                sortModel.sortLetters = "#"
            }
            resultData.add(sortModel)
        }
        return resultData
    }

    /**
     * Extra keys that the caller reads from the result Intent.
     */
    companion object {
        const val KEY_BANK_NAME = "name"
        const val KEY_BANK_CODE = "code"
    }
}
