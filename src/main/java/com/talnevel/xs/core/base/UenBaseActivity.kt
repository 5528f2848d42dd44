/*
 * Sets up a shared screen shell for activities. On creation it registers with EventBus and records
 * a weak reference to itself in the app task list. It then sets a common layout, inflates the
 * subclass layout from bindLayout into that layout's content frame, and calls initView and then
 * initData. The helpers find title-bar and loading-overlay views inside the shell layout by id.
 * onDestroy unregisters from EventBus and removes the same weak reference, so it relies on
 * onCreate having run first.
 */
package com.talnevel.xs.core.base

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.eventbus.ServerErrorEvent
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class UenBaseActivity : BaseActivity() {

    /**
     * closeLoading reads this counter and hides the overlay only when it is zero. Nothing in this
     * class changes it, so callers adjust it through setLoadingCount.
     */
    private var loadingCount = 0

    private var loadingDialog: ULoadingDialog? = null

    /**
     * Created once in onCreate and reused in onDestroy, so removeTask gets the same object that
     * pushTask received. Because it is lateinit, onDestroy would throw if onCreate had not
     * assigned it.
     */
    private lateinit var weakActivity: WeakReference<Activity>

    companion object {
        // Computed once, on first access, from the class of the companion object.
        val TAG by lazy {
            this::class.java.name
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // 启用eventbus
        EventBus.getDefault().register(this)

        weakActivity = WeakReference(this)

        UenApp.pushTask(weakActivity)

        // Must come before the frame lookup below, because fl_content_base_ui and every title and
        // loading view come from activity_base.
        setContentView(R.layout.activity_base)

        // The subclass layout is inflated with a null parent. initView runs only if the frame is
        // found, and only after the view is attached, so findViewById can reach the subclass
        // views.
        getContentView()?.let {
            findViewById<FrameLayout>(R.id.fl_content_base_ui)?.let { parent ->
                parent.addView(it)
                initView()
            }
        }

        // Runs after initView, so data setup can use views that initView has prepared.
        initData()

        requestedOrientation
    }

    /**
     * 返回上一页
     */
    open fun back(view: View) {
        finish()
    }

    fun back() {
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * @Des 实例化布局文件
     **/
    private fun getContentView(): View? {
        return LayoutInflater.from(this).inflate(bindLayout(), null)
    }

    /**
     * @Des 绑定Layout，实例化View
     **/
    abstract fun bindLayout(): Int

    /**
     * @Des 初始化View控件
     **/
    abstract fun initView()

    /**
     * @Des 初始化Data or Request
     **/
    open fun initData() {}

    open fun rig(view: View) {
    }

    /**
     * 把标题栏隐藏
     */
    fun hideTitle() {
        findViewById<View>(R.id.title_bar_layout).hide()
    }

    /**
     * 设置标题标题内容
     * @param text 标题内容
     */
    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.tv_center_common_title).text = text
    }

    /**
     * 设置标题右边的文字
     * @param text 标题右边文字
     */
    protected fun setRightTitleText(text: String)  {
        // Showing the view first matters because only setRightTitleText and setRightTitleColor
        // make this view visible.
        findViewById<TextView>(R.id.tv_center_right_title).show()
        findViewById<TextView>(R.id.tv_center_right_title).text = text
    }

    /**
     * 设置标题右边的点击事件
     * @param method 回调
     */
    protected fun setRightClick(method: ()->Unit) {
        // Does not make the view visible, so pair it with setRightTitleText or setRightTitleColor.
        findViewById<TextView>(R.id.tv_center_right_title).click{
            method()
        }
    }


    /**
     * 设置标题右边图片
     */
    fun setRightTitleImage(resId: Int) {
        findViewById<ImageView>(R.id.iv_center_right_title).show()
        findViewById<ImageView>(R.id.iv_center_right_title).setImageResource(resId)
    }


    /**
     * 设置标题右边图片点击时间
     */
    fun setRightImageClick(method: ()->Unit) {
        findViewById<ImageView>(R.id.iv_center_right_title).click{
            method()
        }
    }


    /**
     * 设置标题颜色
     */
    protected fun setTopBarColor(color: Int) {
        findViewById<View>(R.id.title_bar_layout).setBackgroundColor(color)
    }

    /**
     * 设置标题颜色
     */
    protected fun setRightTitleColor(color: Int) {
        findViewById<TextView>(R.id.tv_center_right_title).show()
        findViewById<TextView>(R.id.tv_center_right_title).setTextColor(color)
    }

    override fun getResources(): Resources {
        return super.getResources()
    }


    fun getLoadingCount(): Int {
        return loadingCount
    }

    fun setLoadingCount(loadingCount: Int) {
        this.loadingCount = loadingCount
    }

    fun showLoading(content: String = "") {
        // Shows the overlay only while the window's decor view is visible; loadingCount is left
        // unchanged.
        if (window.decorView.visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_loading_base).show()
        }
    }

    fun closeLoading() {
        // After setLoadingCount(2), for example, this call leaves the overlay shown until the
        // count is set back to 0.
        if (loadingCount/1 == 0) {
            findViewById<LinearLayout>(R.id.ll_loading_base).hide()
        }
    }

    /**
     * 是否显示Loading动画
     */
    override fun stopAnim():Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this)
        // 调用onDestroy  移除Activity
        UenApp.removeTask(weakActivity)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ServerErrorEvent) {
    }
}
