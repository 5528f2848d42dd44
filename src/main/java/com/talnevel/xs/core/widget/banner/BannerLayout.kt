/*
 * Holds only the nested callback interface that reports a clicked banner position.
 */
package com.talnevel.xs.core.widget.banner

/**
 * 轮播图容器的点击回调（WebBannerAdapter 用它报告点中的位置）
 */
class BannerLayout {

    interface OnBannerItemClickListener {
        fun onItemClick(position: Int)
    }
}
