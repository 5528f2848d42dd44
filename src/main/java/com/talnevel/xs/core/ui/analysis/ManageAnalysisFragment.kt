/*
 * Shows trade totals, the change against the previous period and a trend line for a chosen day,
 * week or month, and two taps open CollectionDetailActivity and BillActivity. The three tabs call
 * switchDateType, which stores the period kind in the view model's currentAllTimeType, and then
 * switchDate, whose initDateData rebuilds the picker lists and sets dateType to "D", "W" or "M".
 * The picker path reads the kind already stored. On both paths the chosen DateQueryBean is copied
 * into the view model's startDate, endDate and currentDate, the header text is redrawn, and
 * getTradeDetail is called with showLine as its callback to fill the totals, comparison arrows and
 * graph. The three list fields and isCurrent are state shared by the picker, the header and the
 * graph builders, so currentAllTimeType must be set before initDateData runs, and dateType before
 * handleTextShow or showLine.
 */
package com.talnevel.xs.core.ui.analysis

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.ui.bill.BillActivity
import com.talnevel.xs.core.ui.bill.CollectionDetailActivity
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.widget.graph.Line
import com.talnevel.xs.core.widget.graph.LineGraph
import com.talnevel.xs.core.widget.graph.LinePoint

import java.util.Calendar
import java.util.Date

import kotlin.math.abs

import org.jetbrains.anko.startActivity

class ManageAnalysisFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_manage_analysis
    /**
     * Obtained with this fragment as owner, so it is scoped to the fragment and holds the period
     * fields that the helpers below read and write.
     */
    lateinit var viewModel: AnalysisViewModel
    /**
     * First picker column: one label per month ("yyyy年 M月") in day and week mode, and one per year
     * in month mode. initDateData clears it and rebuilds it.
     */
    val leftShowData = arrayListOf<String>()
    /**
     * Second picker column: rightShowData[i] holds the labels shown under leftShowData[i], so the
     * builders always grow both lists together.
     */
    val rightShowData = arrayListOf<List<String>>()
    /**
     * Query values parallel to rightShowData: realData[i][j] is the bean behind label
     * rightShowData[i][j], so picker indices can be used directly as lookups.
     */
    val realData = arrayListOf<List<DateQueryBean>>()
    /**
     * True when the newest entry is selected. The graph builders then create every point after the
     * present hour, weekday or day with LinePoint's third argument set to false.
     */
    var isCurrent = true
    override fun initView(view: View) {
        viewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(activity!!.application)).get(
                AnalysisViewModel::class.java
            )
        viewModel.currentAllTimeType.observe(this, Observer<Int> {
        })
        requireView().findViewById<TextView>(R.id.tv_history_analysis).click {
            requireActivity().startActivity<CollectionDetailActivity>()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_manage_analysis).click {
            requireActivity().startActivity<BillActivity>()
        }
        // 按天查询
        requireView().findViewById<TextView>(R.id.tv_day_analysis).click {
            // switchDateType must run first, because it stores the kind in currentAllTimeType,
            // which initDateData inside switchDate reads to choose the list builder.
            switchDateType(0)
            switchDate()
        }

        // 按周查询
        requireView().findViewById<TextView>(R.id.tv_week_analysis).click {
            switchDateType(1)
            switchDate()
        }

        // 按月查询
        requireView().findViewById<TextView>(R.id.tv_month_analysis).click {
            switchDateType(2)
            switchDate()
        }

        // 选择框
        requireView().findViewById<LinearLayout>(R.id.ll_time_picker_analysis).click {
            // The lists are rebuilt on every open, so the newest entry follows the current clock;
            // this also sets dateType again from currentAllTimeType.
            initDateData()
            // The callback receives the left index and the right index, which address realData
            // directly. isCurrent is true only for the last entry of the last column, the same
            // position preselected below.
            val pvOptions = OptionsPickerBuilder(
                activity!!
            ) { options1, option2, _, _ ->
                KLog.d(realData[options1][option2].toString())
                // 判断是否最近
                isCurrent =
                    options1 == leftShowData.size - 1 && option2 == rightShowData.last().size - 1
                val dateInfo = realData[options1][option2]
                // All three fields are written, although a day or month bean fills only
                // currentDate and a week bean only startDate and endDate. The unset ones are empty
                // strings, so values left from another period kind are overwritten.
                viewModel.startDate.value = dateInfo.startDate
                viewModel.endDate.value = dateInfo.endDate
                viewModel.currentDate.value = dateInfo.currentDate

                // 显示
                handleTextShow()

                // 请求数据
                requestData()
            }
                .setCancelColor(activity!!.takeColor(R.color.cA4A9B0))
                .setSubmitColor(activity!!.takeColor(R.color.cDE252B))
                .setTitleText("选择时间")
                .build<String>()
            // Linked mode: picking left index i shows rightShowData[i] in the second wheel.
            pvOptions.setPicker(
                leftShowData,
                rightShowData
            )
            // 显示最新的一条
            pvOptions.setSelectOptions(leftShowData.size - 1, rightShowData.last().size - 1)
            // Opens on the newest entry: the last month or year, and within it the last day, week
            // or month.
            pvOptions.show()
        }
        // Runs on each view creation and loads day mode for today.
        initData()
    }

    /**
     * 切换后，重新初始化时间数据并请求
     */
    private fun switchDate() {
        // 初始化数据
        initDateData()

        // 选择最近的一条数据进行显示
        val left = leftShowData.size - 1
        // Both indices point at the last element, so the newest period is queried: today in day
        // mode, the last generated week in week mode and the current month in month mode.
        val right = realData[left].size - 1
        val dateInfo = realData[left][right]
        viewModel.startDate.value = dateInfo.startDate
        viewModel.endDate.value = dateInfo.endDate
        viewModel.currentDate.value = dateInfo.currentDate
        // 基础页面显示
        isCurrent = true
        // handleTextShow branches on dateType, which initDateData has just set.
        handleTextShow()

        // 请求数据
        viewModel.getTradeDetail {
            // 显示图表
            showLine()
        }
    }

    /**
     * 当时间选择器后，界面text显示不一样，做统一规划
     */
    fun handleTextShow() {
        // 根据不同的时间类型显示不同的样式
        when (viewModel.dateType.value) {
            "D" -> {
                // Day mode: a currentDate of "yyyy-MM-dd" is shown as "yyyy.MM.dd".
                requireView().findViewById<TextView>(R.id.tv_date_picker).text =
                    viewModel.currentDate.value?.replace("-", ".")
            }

            "W" -> {
                // Week mode: drop(5) removes "yyyy." from the end date, giving "yyyy.MM.dd-MM.dd".
                requireView().findViewById<TextView>(R.id.tv_date_picker).text =
                    "${viewModel.startDate.value?.replace("-", ".")}-${
                    viewModel.endDate.value?.replace("-", ".")?.drop(5)
                    }"
            }

            "M" -> {
                // Month mode: currentDate is the first of the month, and dropLast(3) strips ".01",
                // leaving "yyyy.MM". showMonthLine parses this exact text back into a year and a
                // month, so the two formats must stay in step.
                requireView().findViewById<TextView>(R.id.tv_date_picker).text =
                    viewModel.currentDate.value?.replace("-", ".")?.dropLast(3)
            }

        }
    }

    /**
     * Shared by the picker callback and initData. showLine is the callback, so it reads whatever
     * totals and points the view model holds when getTradeDetail calls back.
     */
    fun requestData() {
        viewModel.getTradeDetail {
            // 显示图表
            showLine()
        }
    }

    /**
     * Starts day mode without building the picker lists: only the tab style and currentDate are
     * set, and startDate and endDate keep whatever the view model holds. The lists are filled the
     * first time the picker opens or a tab is tapped.
     */
    private fun initData() {
        //初始化时间，走默认逻辑，请求数据
        switchDateType(0)
        val calendar = Calendar.getInstance()
        // Built by hand in the same "yyyy.MM.dd" form that handleTextShow produces for day mode.
        // Calendar.MONTH is zero-based, hence the +1.
        requireView().findViewById<TextView>(R.id.tv_date_picker).text =
            "${calendar.get(Calendar.YEAR)}.${fillZero(calendar.get(Calendar.MONTH) + 1)}.${fillZero(
                calendar.get(Calendar.DAY_OF_MONTH)
            )}"
        viewModel.currentDate.value = "${calendar.get(Calendar.YEAR)}-${
            fillZero(calendar.get(Calendar.MONTH) + 1)
        }-${fillZero(calendar.get(Calendar.DAY_OF_MONTH))}"
        requestData()
    }

    /**
     * 初始化时间展示数据
     */
    fun initDateData() {
        // All three lists are cleared together because the builders only append and the picker
        // relies on matching indices.
        leftShowData.clear()
        rightShowData.clear()
        realData.clear()
        // A value other than 0, 1 or 2 leaves the lists empty and dateType unchanged.
        when (viewModel.currentAllTimeType.value) {
            0 -> {  // 按天查询
                getDaysData()
                viewModel.dateType.value = "D"
            }

            1 -> { // 按周查询
                getWeeksData()
                viewModel.dateType.value = "W"
            }

            2 -> { // 按月查询
                getMonthsData()
                viewModel.dateType.value = "M"
            }
        }
    }

    /**
     * 根据不同的状态来划线，或者不划
     */
    private fun showLine() {
        // 设置数据
        requireView().findViewById<TextView>(R.id.tv_income_analysis).text =
            "${viewModel.tradeSumAmt.value}"
        requireView().findViewById<TextView>(R.id.tv_income_count_analysis).text =
            "${viewModel.tradeSumCount.value}"

        // 判断与上一期比较升降
        val compareAmt = viewModel.compareLastAmt.value
        // The sign chooses the style. Above zero gets colour cF4333C and the up icon; exactly zero
        // shows "持平" and hides the icon; below zero gets colour c12A77A and the down icon. abs
        // keeps the minus sign out of the text because the icon shows the direction. A null value
        // leaves these views unchanged.
        compareAmt?.let {
            if (it > 0) {
                requireView().findViewById<TextView>(R.id.tv_compare_last_analysis).text = "￥${abs(it)}"
                requireView().findViewById<TextView>(R.id.tv_compare_last_analysis)
                    .setTextColor(resources.getColor(R.color.cF4333C))
                requireView().findViewById<ImageView>(R.id.iv_compare_last_analysis).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_compare_last_analysis)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_up))
            } else if (it == 0.0) {
                requireView().findViewById<TextView>(R.id.tv_compare_last_analysis).text = "持平"
                requireView().findViewById<TextView>(R.id.tv_compare_last_analysis)
                    .setTextColor(resources.getColor(R.color.c333333))
                requireView().findViewById<ImageView>(R.id.iv_compare_last_analysis).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_compare_last_analysis).text = "￥${abs(it)}"
                requireView().findViewById<TextView>(R.id.tv_compare_last_analysis)
                    .setTextColor(resources.getColor(R.color.c12A77A))
                requireView().findViewById<ImageView>(R.id.iv_compare_last_analysis).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_compare_last_analysis)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_down))
            }
        }

        val compareCount = viewModel.compareLastCount.value
        // The same three-way rule applies to the trade count, compared as an integer and shown
        // with the 笔 suffix.
        compareCount?.let {
            if (it > 0) {
                requireView().findViewById<TextView>(R.id.tv_count_compare_last_analysis).text =
                    "${abs(it)}笔"
                requireView().findViewById<TextView>(R.id.tv_count_compare_last_analysis)
                    .setTextColor(resources.getColor(R.color.cF4333C))
                requireView().findViewById<ImageView>(R.id.iv_count_compare_last_analysis).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_count_compare_last_analysis)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_up))
            } else if (it == 0) {
                requireView().findViewById<TextView>(R.id.tv_count_compare_last_analysis).text = "持平"
                requireView().findViewById<TextView>(R.id.tv_count_compare_last_analysis)
                    .setTextColor(resources.getColor(R.color.c333333))
                requireView().findViewById<ImageView>(R.id.iv_count_compare_last_analysis).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_count_compare_last_analysis).text = "${
                    abs(it)}笔"
                requireView().findViewById<TextView>(R.id.tv_count_compare_last_analysis)
                    .setTextColor(resources.getColor(R.color.c12A77A))
                requireView().findViewById<ImageView>(R.id.iv_count_compare_last_analysis).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_count_compare_last_analysis)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_down))
            }
        }
        // Chooses the axis by period kind; any other dateType leaves the graph untouched.
        when (viewModel.dateType.value) {
            "D" -> {  //按天查询
                showDayLine()
            }

            "W" -> { // 按周查询
                showWeekLine()
            }

            "M" -> { // 按月查询
                showMonthLine()
            }
        }
    }

    /**
     * Each point is one hour, labelled by its index. With isCurrent, hours after the present one
     * get the false flag: at 14:xx, indices 15 and up are flagged. A null points list falls back
     * to the 25 zero-valued hours of showEmptyDayLine.
     */
    private fun showDayLine() {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        viewModel.points.value?.let {
            val line = Line()
            it.forEachIndexed { index, t ->
                if (!isCurrent) {
                    line.addPoint(LinePoint("${index}时", t.tradeAmt.toFloat()))
                } else {
                    if (index > hour) {
                        line.addPoint(LinePoint("${index}时", t.tradeAmt.toFloat(), false))
                    } else {
                        line.addPoint(LinePoint("${index}时", t.tradeAmt.toFloat()))
                    }
                }
            }
            // 添加起始点
            if (!isCurrent) {
                // A closing "24时" point reuses the hour-0 amount, so a 24-entry list yields 25
                // points, the same count as addNullDayPoint.
                line.addPoint(LinePoint("24时", it[0].tradeAmt.toFloat()))
            } else {
                line.addPoint(LinePoint("24时", it[0].tradeAmt.toFloat(), false))
            }
            // stepLength is 3 for days, 0 for weeks and 10 for months, and each mode uses the same
            // value in its data path and its empty path.
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).stepLength = 3
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).line = line
            // The y labels come from the view model's yList.
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).setY(viewModel.yList.value)
        } ?: run {
            showEmptyDayLine()
        }
    }

    private fun showWeekLine() {
        val w = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Maps Monday..Sunday to 1..7, comparable with d = index + 1, where 1 is Monday and 7 is
        // Sunday.
        val day = if (w == Calendar.SUNDAY) 7 else w - 1
        // Index 0 is Monday. With isCurrent on a Wednesday (DAY_OF_WEEK 4, so day 3), the points
        // with d from 4 to 7 get the false flag.
        viewModel.points.value?.let {
            val line = Line()
            it.forEachIndexed { index, t ->
                val d = index + 1
                if (!isCurrent) {
                    // numToChinese(7) returns 日, so the seventh point is labelled 周日.
                    line.addPoint(LinePoint("周${numToChinese(d)}", t.tradeAmt.toFloat()))
                } else {
                    if (d > day) {
                        line.addPoint(LinePoint("周${numToChinese(d)}", t.tradeAmt.toFloat(), false))
                    } else {
                        line.addPoint(LinePoint("周${numToChinese(d)}", t.tradeAmt.toFloat()))
                    }
                }
            }
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).stepLength = 0
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).line = line
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).setY(viewModel.yList.value)
        } ?: run {
            showEmptyWeekLine()
        }
    }

    private fun showMonthLine() {
        // d is today's day of the month, the cut-off for flagged points when isCurrent is true.
        val d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val ca = Calendar.getInstance()
        // The year and month come from the header text, not from the view model, so they depend on
        // the "yyyy.MM" form that handleTextShow writes in month mode: dropLast(3) keeps "yyyy"
        // and subSequence(5, 7) keeps "MM".
        val year =
            requireView().findViewById<TextView>(R.id.tv_date_picker).text
                .dropLast(3).toString().toInt()
        val month =
            requireView().findViewById<TextView>(R.id.tv_date_picker).text
                .subSequence(5, 7).toString().toInt()
        // Calendar months are zero-based, hence month - 1. Setting day 1 lets getActualMaximum
        // report that month's length, for example 29 for a February in a leap year. dayCount is
        // used only when points is null.
        ca[year, month - 1] = 1
        val dayCount = ca.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Labels are 1-based day numbers; with isCurrent, days after today get the false flag.
        viewModel.points.value?.let {
            val line = Line()
            it.forEachIndexed { index, t ->
                val s = index + 1
                if (!isCurrent) {
                    line.addPoint(LinePoint("${s}日", t.tradeAmt.toFloat()))
                } else {
                    if (s > d) {
                        line.addPoint(LinePoint("${s}日", t.tradeAmt.toFloat(), false))
                    } else {
                        line.addPoint(LinePoint("${s}日", t.tradeAmt.toFloat()))
                    }
                }
            }
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).stepLength = 10
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).line = line
            requireView().findViewById<LineGraph>(R.id.dsr_trend_line).setY(viewModel.yList.value)
        } ?: run {
            showEmptyMonthLine(dayCount)
        }
    }

    /**
     * Used when the view model has no points. The y labels are fixed at 0 to 120 because no yList
     * is taken.
     */
    private fun showEmptyDayLine() {
        val line = Line()
        // 添加空节点
        addNullDayPoint(line)
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).stepLength = 3
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).line = line
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).setY(listOf("0", "40", "80", "120"))
    }

    private fun showEmptyWeekLine() {
        val line = Line()
        // 添加空节点
        addNullWeekPoint(line)
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).stepLength = 0
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).line = line
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).setY(listOf("0", "40", "80", "120"))
    }

    /**
     * num is the month length from showMonthLine, so every day of the shown month gets a zero
     * point.
     */
    private fun showEmptyMonthLine(num: Int) {
        val line = Line()
        // 添加空节点
        addNullMonthPoint(line, num)
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).stepLength = 10
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).line = line
        requireView().findViewById<LineGraph>(R.id.dsr_trend_line).setY(listOf("0", "40", "80", "120"))
    }

    /**
     * Loops over 0..24 inclusive, giving 25 zero points with the same labels and isCurrent cut-off
     * as showDayLine.
     */
    private fun addNullDayPoint(line: Line) {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        for (index in 0..24) {
            if (!isCurrent) {
                line.addPoint(LinePoint("${index}时", 0f))
            } else {
                if (index > hour) {
                    line.addPoint(LinePoint("${index}时", 0f, false))
                } else {
                    line.addPoint(LinePoint("${index}时", 0f))
                }
            }
        }
    }

    /**
     * Seven zero points from Monday to Sunday, using the same Sunday-to-7 mapping as showWeekLine.
     */
    private fun addNullWeekPoint(line: Line) {
        val w = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val day = if (w == Calendar.SUNDAY) 7 else w - 1
        for (index in 1..7) {
            if (!isCurrent) {
                line.addPoint(LinePoint("周${numToChinese(index)}", 0f))
            } else {
                if (index > day) {
                    line.addPoint(LinePoint("周${numToChinese(index)}", 0f, false))
                } else {
                    line.addPoint(LinePoint("周${numToChinese(index)}", 0f))
                }
            }
        }
    }

    /**
     * One zero point per day from 1 to num, flagged after today when isCurrent is true.
     */
    private fun addNullMonthPoint(line: Line, num: Int) {
        val d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        for (i in 1..num) {
            if (!isCurrent) {
                line.addPoint(LinePoint("${i}日", 0f))
            } else {
                if (i > d) {
                    line.addPoint(LinePoint("${i}日", 0f, false))
                } else {
                    line.addPoint(LinePoint("${i}日", 0f))
                }
            }
        }
    }

    /**
     * Pads to two digits for date strings: 5 gives "05" and 12 stays "12".
     */
    fun fillZero(i: Int): String {
        return if (i < 10) {
            "0$i"
        } else {
            "$i"
        }
    }

    // 切换当前查询类型
    private fun switchDateType(type: Int) {
        // Updates the tab styling, both comparison captions and currentAllTimeType; any type other
        // than 0, 1 or 2 does nothing.
        when (type) {
            //切换为当天
            0 -> {
                setTvChoose(requireView().findViewById(R.id.tv_day_analysis), true)
                setTvChoose(requireView().findViewById(R.id.tv_week_analysis))
                setTvChoose(requireView().findViewById(R.id.tv_month_analysis))
                requireView().findViewById<TextView>(R.id.tv_desc_compare_last_analysis).text =
                    "比前一日"
                requireView().findViewById<TextView>(R.id.tv_desc_count_compare_last_analysis).text =
                    "比前一日"
                viewModel.currentAllTimeType.value = 0
            }
            //切换为本周
            1 -> {
                setTvChoose(requireView().findViewById(R.id.tv_day_analysis))
                setTvChoose(requireView().findViewById(R.id.tv_week_analysis), true)
                setTvChoose(requireView().findViewById(R.id.tv_month_analysis))
                requireView().findViewById<TextView>(R.id.tv_desc_compare_last_analysis).text =
                    "比上一周"
                requireView().findViewById<TextView>(R.id.tv_desc_count_compare_last_analysis).text =
                    "比上一周"
                viewModel.currentAllTimeType.value = 1
            }
            //切换为本月
            2 -> {
                setTvChoose(requireView().findViewById(R.id.tv_day_analysis))
                setTvChoose(requireView().findViewById(R.id.tv_week_analysis))
                setTvChoose(requireView().findViewById(R.id.tv_month_analysis), true)
                requireView().findViewById<TextView>(R.id.tv_desc_compare_last_analysis).text =
                    "比上一月"
                requireView().findViewById<TextView>(R.id.tv_desc_count_compare_last_analysis).text =
                    "比上一月"
                viewModel.currentAllTimeType.value = 2
            }
        }
    }

    /**
     * The selected tab gets the white background with cDE252B text; the default false restores the
     * other background with white text.
     */
    private fun setTvChoose(tv: TextView, choose: Boolean = false) {
        if (choose) {
            tv.background = resources.getDrawable(R.drawable.bg_white_conner_9)
            tv.setTextColor(resources.getColor(R.color.cDE252B))
        } else {
            tv.background = resources.getDrawable(R.drawable.bg_4c4d7a_conner_9)
            tv.setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Builds one picker group per month, from one year ago up to now. Each looped month lists
     * every day from 1 to its last day, and the current month is then appended separately with
     * days only up to today. Labels are bare day numbers, and each bean's currentDate is
     * "yyyy-MM-dd".
     */
    private fun getDaysData() {
        // 上一年的数据
        // 今年的某一天
        val nowDate = Calendar.getInstance()
        val date = Date()
        date.time = nowDate.timeInMillis
        // The cursor starts one year back, and date keeps the present time as the loop bound.
        nowDate.add(Calendar.YEAR, -1)
        while (nowDate.timeInMillis <= date.time) {
            val curr = nowDate[Calendar.YEAR]
            val currMonth = nowDate[Calendar.MONTH] + 1
            leftShowData.add("${curr}年 ${currMonth}月")
            val daysList = arrayListOf<String>()
            val realDaysList = arrayListOf<DateQueryBean>()
            // 根据年月获取每月的天数（下个月的第0天即本月最后一天）
            nowDate.set(curr, currMonth, 0)
            // currMonth is 1-based, so Calendar reads it as the following month, and day 0 rolls
            // back to the last day of currMonth. With currMonth 2 the cursor lands on the last day
            // of February and days is 28 or 29. The cursor stays on that month-end.
            val days = nowDate.get(Calendar.DATE)
            // 获取当月的天数
            addDays(daysList, days)
            // dateStr is "yyyy-MM", so each bean's currentDate is a full padded date.
            addDays(realDaysList, days, "$curr-${fillZero(currMonth)}")
            realData.add(realDaysList)
            rightShowData.add(daysList)
            // Moves from the month-end into the following month.
            nowDate.add(Calendar.MONTH, 1)
            // Advances a second time if the month number is still currMonth after the first
            // advance.
            if (nowDate[Calendar.MONTH] + 1 == currMonth) {
                nowDate.add(Calendar.MONTH, 1)
            }
        }

        // 最后一个月的处理 是当前月
        val nowDate1 = Calendar.getInstance()
        // Uses a fresh Calendar so that the last group stops at today's date and no future day can
        // be picked.
        val currentDays = arrayListOf<String>()
        val realCurrentDays = arrayListOf<DateQueryBean>()
        leftShowData.add("${nowDate1[Calendar.YEAR]}年 ${nowDate1[Calendar.MONTH] + 1}月")
        addDays(currentDays, nowDate1[Calendar.DATE])
        // 添加到实际数据
        for (i in 1..nowDate1[Calendar.DATE]) {
            realCurrentDays.add(
                DateQueryBean(
                    "$i", "${nowDate1[Calendar.YEAR]}-${fillZero(
                        nowDate1[Calendar.MONTH] + 1
                    )}-${fillZero(i)}"
                )
            )
        }
        rightShowData.add(currentDays)
        realData.add(realCurrentDays)
    }

    /**
     * 获取年份列表,获取月份
     * 初始化第二层为每月的周
     */
    private fun getWeeksData() {
        // 上一年的
        // 今年的某一天
        val nowDate = Calendar.getInstance()
        // Weeks run from Monday to Sunday and are grouped under the month of the Sunday just
        // before them. Each bean carries startDate (Monday) and endDate (Sunday) as "yyyy-MM-dd",
        // and each end's year is read separately, so a week that crosses the new year gets both
        // years right.
        val date = Date()
        date.time = nowDate.timeInMillis
        nowDate.add(Calendar.YEAR, -1)
        nowDate.firstDayOfWeek = Calendar.MONDAY
        // DAY_OF_WEEK counts Sunday as 1, so subtracting DAY_OF_WEEK - 1 days moves the cursor
        // back to the Sunday on or before the date one year ago; a Wednesday (4) goes back 3 days.
        // firstDayOfWeek does not change these DAY_OF_WEEK values.
        nowDate.add(Calendar.DAY_OF_MONTH, -(nowDate[Calendar.DAY_OF_WEEK] - 1))
        // 遍历第二年的数据
        while (nowDate.timeInMillis < date.time) {
            // 获取当前年份
            var curr = nowDate[Calendar.YEAR]
            // 获取当前月份
            val currMonth = nowDate[Calendar.MONTH] + 1
            var currDay = nowDate[Calendar.DATE]
            leftShowData.add("${curr}年 ${currMonth}月")
            val weeks = arrayListOf<String>()
            val realWeeks = arrayListOf<DateQueryBean>()
            var nextMonth = currMonth
            // Collects weeks while the cursor Sunday stays in the group's month and before now.
            // The check runs before the cursor moves, so the last week added can end after today.
            while (nowDate[Calendar.MONTH] + 1 == currMonth && nowDate.timeInMillis < date.time) {

                // 当前周
                val currentWeek = nowDate[Calendar.DAY_OF_WEEK_IN_MONTH]
                // 周日
                nowDate.add(Calendar.DATE, 7)
                // After adding 7, the cursor is the Sunday that ends the week. The week number is
                // DAY_OF_WEEK_IN_MONTH of the Sunday before the move.
                val sundayDate = nowDate[Calendar.DATE]
                val sundayMonth = nowDate[Calendar.MONTH] + 1
                val sundayYear = nowDate[Calendar.YEAR]
                // 周一
                if (weeks.isEmpty()) {
                    // Only the first week of a group steps back 6 days to read its Monday and then
                    // returns; later weeks reuse the Monday saved at the end of the previous pass.
                    nowDate.add(Calendar.DATE, -6)
                    curr = nowDate[Calendar.YEAR]
                    nextMonth = nowDate[Calendar.MONTH] + 1
                    currDay = nowDate[Calendar.DATE]
                    nowDate.add(Calendar.DATE, 6)
                }
                // Example: a week from Monday 3.4 to Sunday 3.10, whose preceding Sunday is 3.3
                // (week 1), is labelled "第1周 (3.4-3.10)".
                weeks.add("第${currentWeek}周 (${nextMonth}.${currDay}-${sundayMonth}.${sundayDate})")
                realWeeks.add(
                    DateQueryBean(
                        "第${currentWeek}周 (${nextMonth}.${currDay}-${sundayMonth}.${sundayDate})",
                        startDate = "$curr-${fillZero(nextMonth)}-${fillZero(currDay)}",
                        endDate = "$sundayYear-${fillZero(sundayMonth)}-${fillZero(sundayDate)}"
                    )
                )
                // 切换到周一
                nowDate.add(Calendar.DATE, 1)
                // Reads the next Monday for the following pass, then steps back so the cursor
                // stays on Sunday for the loop test.
                nextMonth = nowDate[Calendar.MONTH] + 1
                currDay = nowDate[Calendar.DATE]
                curr = nowDate[Calendar.YEAR]
                // 回归原始
                nowDate.add(Calendar.DATE, -1)
            }
            rightShowData.add(weeks)
            realData.add(realWeeks)
        }
    }

    /**
     * 按月查询，第一层为年份，第二层为月份
     */
    private fun getMonthsData() {
        // 是按照上下两年来的
        // 今年的某一天
        val nowDate = Calendar.getInstance()
        val date = Date()
        date.time = nowDate.timeInMillis
        nowDate.add(Calendar.YEAR, -1)
        // currMonth is the current month number, because going back a year keeps the month. The
        // first year lists currMonth..12 and the second lists 1..currMonth: with currMonth 5 that
        // gives 8 plus 5 entries, 13 months ending with this month.
        val currYear = nowDate[Calendar.YEAR]
        val currMonth = nowDate[Calendar.MONTH] + 1
        this.leftShowData.add("${currYear}年")
        this.leftShowData.add("${currYear + 1}年")
        val months = arrayListOf<String>()
        val futureMonths = arrayListOf<String>()
        val realMonths = arrayListOf<DateQueryBean>()
        val futureRealMonths = arrayListOf<DateQueryBean>()
        for (i in currMonth..12) {
            months.add("${i}月")
            // Each bean sets currentDate to the first of the month, which handleTextShow trims to
            // "yyyy.MM".
            realMonths.add(DateQueryBean("${i}月", "$currYear-${fillZero(i)}-01"))
        }
        for (i in 1..currMonth) {
            futureMonths.add("${i}月")
            futureRealMonths.add(DateQueryBean("${i}月", "${currYear + 1}-${fillZero(i)}-01"))
        }
        rightShowData.add(months)
        rightShowData.add(futureMonths)
        realData.add(realMonths)
        realData.add(futureRealMonths)
    }

    /**
     * Bean overload: text is the day number, and currentDate is dateStr followed by the padded
     * day.
     */
    private fun addDays(realDaysList: ArrayList<DateQueryBean>, days: Int, dateStr: String) {
        for (i in 1..days) {
            realDaysList.add(DateQueryBean("$i", "$dateStr-${fillZero(i)}"))
        }
    }

    /**
     * 添加天数到某一月后面
     */
    private fun addDays(daysList: ArrayList<String>, days: Int) {
        // Label overload: produces "1" through days in the same order as the bean overload, so the
        // indices match.
        for (i in 1..days) {
            daysList.add(i.toString())
        }
    }

    /**
     * Maps 1..6 to numerals and 7 to 日 (Sunday), matching the Monday-first numbering of the week
     * graphs; any other input returns an empty string.
     */
    private fun numToChinese(num: Int): String {
        when (num) {
            1 -> {
                return "一"
            }
            2 -> {
                return "二"
            }
            3 -> {
                return "三"
            }
            4 -> {
                return "四"
            }
            5 -> {
                return "五"
            }
            6 -> {
                return "六"
            }
            7 -> {
                return "日"
            }
        }
        return ""
    }

    /**
     * Picker entry: text is its label. Day and month entries set only currentDate, week entries
     * set only startDate and endDate, and the rest stay empty strings.
     */
    data class DateQueryBean(
        val text: String,
        val currentDate: String = "",
        val startDate: String = "",
        val endDate: String = ""
    )
}
