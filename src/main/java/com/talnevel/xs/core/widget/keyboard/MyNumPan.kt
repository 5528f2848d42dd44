/*
 * A keypad view whose keys come from a layout resource; every descendant that carries a tag
 * becomes a key and reports to onClick. onClick reads the tag as the key. Complete goes to the
 * completion listener, delete drops the last character, and anything else is appended. After each
 * edit the cursor moves to the end, and the automatic listener receives the whole text. A field
 * must be bound with bindEditText before any key other than complete has an effect.
 */
package com.talnevel.xs.core.widget.keyboard

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import com.talnevel.xs.R

/**
 * 自定义数字键盘：按键写入绑定的输入框，"完成"键交给 setOnCompleteListener
 */
class MyNumPan(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    private var editText: EditText? = null
    private var onAutomaticListener: OnAutomaticListener? = null
    private var onCompleteListener: View.OnClickListener? = null

    init {
        orientation = VERTICAL
        // The layout is inflated into this view, and listenKeys must run after inflation to find
        // the keys.
        View.inflate(context, R.layout.layout_my_num_pan, this)
        listenKeys(this)
    }

    private fun listenKeys(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // A tagged view is treated as a key and is not searched further; untagged groups are
            // walked recursively.
            if (child.tag != null) {
                child.setOnClickListener(this)
            } else if (child is ViewGroup) {
                listenKeys(child)
            }
        }
    }

    /**
     * 绑定输入框，不弹出系统键盘
     */
    fun bindEditText(editText: EditText) {
        this.editText = editText
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns off the system keyboard on focus only from API 21; older versions still show
            // it.
            editText.showSoftInputOnFocus = false
        }
    }

    /**
     * 绑定金额输入框：显示小数点键，页面不弹出系统键盘
     */
    fun bindEditText(editText: EditText, activity: Activity) {
        bindEditText(editText)
        // Only this overload makes the key_dot view visible; the plain bindEditText never touches
        // it.
        findViewById<View>(R.id.key_dot).visibility = VISIBLE
        // This setting applies to the whole activity window, not just this field.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    fun setOnAutomaticListener(onAutomaticListener: OnAutomaticListener?) {
        this.onAutomaticListener = onAutomaticListener
    }

    fun setOnCompleteListener(onCompleteListener: View.OnClickListener?) {
        this.onCompleteListener = onCompleteListener
    }

    override fun onClick(v: View) {
        // Every view reaching here was registered because its tag is non-null; a tag that is not a
        // String throws here.
        val key = v.tag as String
        if (KEY_COMPLETE == key) {
            onCompleteListener?.onClick(v)
            return
        }
        val editText = editText ?: return
        val text = editText.text
        if (KEY_DELETE == key) {
            if (text.isNotEmpty()) {
                // Delete always removes the last character, wherever the cursor is, and does
                // nothing on an empty field.
                text.delete(text.length - 1, text.length)
            }
        } else {
            // 输入框的 InputFilter（如长度限制）对按键同样生效
            text.append(key)
        }
        // Keeps the cursor at the end, since keys only append or trim there.
        editText.setSelection(text.length)
        // Fires after every delete or key press, even when delete found nothing to remove or a
        // filter rejected the appended key.
        onAutomaticListener?.onAutomatic(text.toString())
    }

    private companion object {
        const val KEY_DELETE = "delete"
        const val KEY_COMPLETE = "complete"
    }
}
