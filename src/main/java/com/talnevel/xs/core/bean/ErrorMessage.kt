/*
 * Nullable, mutable code and content pair that implements Serializable.
 */
package com.talnevel.xs.core.bean

import java.io.Serializable

data class ErrorMessage(
    var code:String?,
    var content:String?
):Serializable
