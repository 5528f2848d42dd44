/*
 * Builds an on-screen keyboard inside a container the caller supplies and types into one bound
 * EditText at a time. showKeyBoardLayout binds the field first through setKeyBoardCursorNew, then
 * rebuilds every key row, so each call discards the previous keys. Key taps go through onKey,
 * which edits the bound field's selection directly. hideKeyboardLayout hides the container and
 * unbinds the field, after which typing keys do nothing. The title and randomState are read only
 * while the keys are built, so they must be set before showKeyBoardLayout.
 */
package com.talnevel.xs.core.widget.keyboard

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 安全键盘：在页面给出的容器里画键盘，代替系统键盘向当前输入框输入。
 * 键盘类型 2 只有数字，其他类型为数字加字母；randomState 为 1 时数字键乱序。
 * Callers set keyBoardTitle and randomState and read ed both as properties and through the
 * set/get functions below.
 */
class KeyboardUtil(private val context: Context?, private val keyboardLayout: ViewGroup) {

    /**
     * The JVM names currentEd, assignKeyBoardTitle and assignRandomState keep the generated
     * accessors from clashing with the explicit getEd, setKeyBoardTitle and setRandomState
     * functions below.
     */
    var ed: EditText? = null
        @JvmName("currentEd") get
        private set
    var keyBoardTitle = ""
        @JvmName("assignKeyBoardTitle") set
    private var abcPreviewEnable = true
    var randomState = 0
        @JvmName("assignRandomState") set

    fun showKeyBoardLayout(editText: EditText, keyBoardType: Int, scrollTo: Int) {
        setKeyBoardCursorNew(editText)
        keyboardLayout.removeAllViews()
        val title = TextView(context)
        title.text = keyBoardTitle
        title.gravity = Gravity.CENTER
        keyboardLayout.addView(title)
        // Maps 1..10 to "1" through "9" and then "0", the usual keypad order with zero last.
        val digits = (1..10).map { (it % 10).toString() }.toMutableList()
        // Shuffling happens before the split into rows, so digits move across both rows; any value
        // other than 1 keeps the fixed order.
        if (randomState == 1) {
            digits.shuffle()
        }
        addRow(digits.subList(0, 5))
        addRow(digits.subList(5, 10))
        // Only type 2 is digits-only; every other type adds the three letter rows, all lowercase.
        if (keyBoardType != TYPE_NUMBER) {
            for (row in LETTER_ROWS) {
                addRow(row.map { it.toString() })
            }
        }
        // The last row always holds delete and complete.
        addRow(listOf(KEY_DELETE, KEY_COMPLETE))
        keyboardLayout.visibility = View.VISIBLE
    }

    private fun addRow(keys: List<String>) {
        val row = LinearLayout(context)
        for (key in keys) {
            val keyView = TextView(context)
            keyView.text = key
            keyView.gravity = Gravity.CENTER
            // Each key is at least 44dp tall, and width 0 with weight 1 makes the keys in a row
            // share its width equally.
            keyView.minHeight = (44 * context!!.resources.displayMetrics.density).toInt()
            keyView.setOnClickListener { onKey(key) }
            row.addView(keyView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        keyboardLayout.addView(row)
    }

    private fun onKey(key: String) {
        // Complete is handled before the bound-field check, so it still hides the keyboard when no
        // field is bound.
        if (KEY_COMPLETE == key) {
            hideKeyboardLayout()
            return
        }
        val editText = ed ?: return
        val text = editText.text
        // selectionStart and selectionEnd are -1 when the field has no selection; clamping to 0
        // makes edits apply at the start instead.
        val start = Math.max(editText.selectionStart, 0)
        val end = Math.max(editText.selectionEnd, 0)
        if (KEY_DELETE == key) {
            if (start != end) {
                // Start and end may come in either order when the selection was made backwards,
                // hence the min and max.
                text.delete(Math.min(start, end), Math.max(start, end))
            } else if (start > 0) {
                // A bare cursor deletes the one character before it; at position 0 nothing
                // happens.
                text.delete(start - 1, start)
            }
        } else {
            // Typing replaces any selected range with the key, or inserts at the cursor when start
            // equals end.
            text.replace(Math.min(start, end), Math.max(start, end), key)
        }
    }

    /**
     * 键盘改为向 editText 输入，并关掉它的系统键盘
     */
    fun setKeyBoardCursorNew(editText: EditText?) {
        // Binding replaces any previous field; the old field keeps showSoftInputOnFocus set to
        // false.
        ed = editText
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, focus no longer opens the system keyboard; on older versions only the
            // explicit hide below suppresses it.
            editText!!.showSoftInputOnFocus = false
        }
        (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(editText!!.windowToken, 0)
        // Focusing gives the field the cursor that onKey reads as the selection.
        editText.requestFocus()
    }

    fun hideKeyboardLayout() {
        keyboardLayout.visibility = View.GONE
        // After unbinding, digit, letter and delete taps do nothing until showKeyBoardLayout or
        // setKeyBoardCursorNew binds a field again.
        ed = null
    }

    /**
     * @return 键盘是否显示中
     */
    fun getKeyboardState(): Boolean = keyboardLayout.visibility == View.VISIBLE

    fun getEd(): EditText? = ed

    fun setKeyBoardTitle(keyBoardTitle: String) {
        this.keyBoardTitle = keyBoardTitle
    }

    fun setABCPreviewEnable(abcPreviewEnable: Boolean) {
        this.abcPreviewEnable = abcPreviewEnable
    }

    fun setRandomState(randomState: Int) {
        this.randomState = randomState
    }

    /**
     * KEY_DELETE and KEY_COMPLETE are both the labels shown on the keys and the values onKey
     * compares against, so changing a label also changes the matching.
     */
    private companion object {
        const val TYPE_NUMBER = 2
        const val KEY_DELETE = "删除"
        const val KEY_COMPLETE = "完成"
        val LETTER_ROWS = arrayOf("qwertyuiop", "asdfghjkl", "zxcvbnm")
    }
}
