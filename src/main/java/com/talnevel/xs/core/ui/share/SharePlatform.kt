/*
 * Target platforms accepted by the share managers; QQ is the only constant.
 */
package com.talnevel.xs.core.ui.share

/**
 * 分享平台
 */
enum class SharePlatform {
    QQ
}
