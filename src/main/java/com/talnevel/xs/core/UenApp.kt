package com.talnevel.xs.core

import android.app.Activity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.siliaonew.app.App
import java.lang.ref.WeakReference

/**
 * The manifest's Application: the core part reaches it as UenApp.application, the messaging part
 * as App.getInstance(). It keeps the open activities so that exitApp can close them all.
 */
class UenApp : App() {

    companion object {
        @get:JvmName("getApp")
        lateinit var application: UenApp

        private val tasks = mutableListOf<WeakReference<Activity>>()

        @JvmStatic
        fun getApplication(): UenApp = application

        @JvmStatic
        fun pushTask(task: WeakReference<Activity>) {
            tasks.add(task)
        }

        @JvmStatic
        fun removeTask(task: WeakReference<Activity>) {
            tasks.remove(task)
        }

        /** Finishes every open activity. */
        @JvmStatic
        fun exitApp() {
            tasks.toList().forEach { it.get()?.finish() }
            tasks.clear()
        }
    }

    override fun onCreate() {
        application = this
        super.onCreate()
        AppConfig.accessToken = SpHelper.getString("token")
    }
}
