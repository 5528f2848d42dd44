package com.talnevel.xs.core.utils

/**
 * 标记由 injectViewModel 注入的 ViewModel 字段，scopeName 相同的页面共用同一个实例
 */
@Target(AnnotationTarget.FIELD)
annotation class VMScope(val scopeName: String)
