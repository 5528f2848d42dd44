/*
 * Helpers for View, TextView, EditText and Context: clicks, visibility, Picasso image loading,
 * compound drawables, the soft keyboard and resource lookup. Most have a JvmName twin so Java can
 * call them as plain functions.
 */
package com.talnevel.xs.core.utils.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso

/**
 * 点击事件
 */
infix fun <T : View> T.click(block: (T) -> Unit) {
    // The block receives the view typed as T, so callers get the concrete view without a cast;
    // each call replaces any earlier click listener.
    setOnClickListener { block(this) }
}

@JvmName("clickOf")
fun <T : View> click(view: T, block: (T) -> Unit) = view.click(block)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

@JvmName("showOf")
fun show(view: View) = view.show()

@JvmName("hideOf")
fun hide(view: View) = view.hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * 加载网络图片，地址为空时清空图片
 */
fun ImageView.showImage(url: String?) {
    // An empty url is turned into null, because Picasso rejects an empty path but treats a null
    // one as a request to clear the image.
    Picasso.get().load(url?.takeIf { it.isNotEmpty() }).into(this)
}

@JvmName("showImageOf")
fun showImage(imageView: ImageView, url: String?) = imageView.showImage(url)

/**
 * 加载网络图片，加载中、失败或地址为空时显示默认图
 */
fun ImageView.showImageBg(url: String?, defaultRes: Int) {
    // A null or empty url shows defaultRes as the placeholder, and a failed load shows defaultRes
    // as the error image.
    Picasso.get().load(url?.takeIf { it.isNotEmpty() }).placeholder(defaultRes).error(defaultRes).into(this)
}

@JvmName("showImageBgOf")
fun showImageBg(imageView: ImageView, url: String?, defaultRes: Int) = imageView.showImageBg(url, defaultRes)

fun TextView.textColor(colorRes: Int) {
    setTextColor(context.takeColor(colorRes))
}

fun TextView.setDrawableStart(drawable: Drawable?) {
    val d = compoundDrawables
    // compoundDrawables is ordered left, top, right, bottom; only the left slot is replaced, and
    // the other three are set back with intrinsic bounds.
    setCompoundDrawablesWithIntrinsicBounds(drawable, d[1], d[2], d[3])
}

fun TextView.setDrawableEnd(drawable: Drawable?) {
    val d = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], drawable, d[3])
}

/**
 * 输入内容去掉所有空格，如 "138 0000 0000" -> "13800000000"
 */
fun EditText.takeTextWithOutSpace(): String = text.toString().replace(" ", "")

/**
 * Uses this view's window token, so any view in the window can close the keyboard.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    // Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT asks
    // for the keyboard instead of forcing it.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showKeyboardOf")
fun showKeyboard(view: View) = view.showKeyboard()

/**
 * ContextCompat resolves the color against the context's theme where the platform supports it.
 */
fun Context.takeColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@JvmName("takeColorOf")
fun takeColor(context: Context, colorRes: Int): Int = context.takeColor(colorRes)

fun Context.drawable(drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

/**
 * Inflates with no parent, so layout_ attributes on the layout's root view are not applied.
 */
fun Context.inflate(layoutId: Int): View = View.inflate(this, layoutId, null)
