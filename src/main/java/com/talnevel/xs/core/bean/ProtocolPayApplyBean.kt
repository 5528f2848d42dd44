/*
 * Holds one nullable rspCod string; the data class adds equality and copy.
 */
package com.talnevel.xs.core.bean

data class ProtocolPayApplyBean(val rspCod: String?)
