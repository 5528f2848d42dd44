package com.talnevel.xs.core.bean

/**
 * APP端版本信息
 */
class VersionInfo
