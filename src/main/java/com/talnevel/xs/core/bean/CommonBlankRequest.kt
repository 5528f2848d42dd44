package com.talnevel.xs.core.bean

/**
 * 空请求体 / 无数据的响应
 */
class CommonBlankRequest
