package com.talnevel.xs.core.config

/**
 * 服务端错误事件类型
 */
enum class EventCode
