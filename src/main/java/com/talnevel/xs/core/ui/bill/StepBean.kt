/*
 * Holds one step's label, optional time, cause and finished flag.
 */
package com.talnevel.xs.core.ui.bill

data class StepBean(
        var step: String,
        var time: String?,
        var cause: String,
        val finished: Boolean
)
