/*
 * A common ViewModel base for app view models, with no members of its own.
 */
package com.talnevel.xs.core.base

import android.arch.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
