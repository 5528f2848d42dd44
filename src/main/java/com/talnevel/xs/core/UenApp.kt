package com.talnevel.xs.core

import android.app.Activity
import com.squareup.picasso.Picasso
import android.content.Intent
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.ui.login.LoginActivity
import com.talnevel.xs.core.utils.ext.dismissLoadingDialog
import com.talnevel.xs.siliaonew.app.App
import com.google.gson.Gson
import com.talnevel.xs.siliaonew.entities.EventEntity
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity
import com.talnevel.xs.siliaonew.entities.ReadyEntivity
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The manifest's Application: the core part reaches it as UenApp.application, the messaging part
 * as App.getInstance(). It keeps the open activities so that exitApp can close them all.
 */
open class UenApp : App() {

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
        // Picasso's own provider is not started where the host installs no content providers; a
        // process that made an earlier Application keeps the instance it already has.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(this).build())
        } catch (e: IllegalStateException) {
        }
        AppConfig.accessToken = SpHelper.getString("token")
        EventBus.getDefault().register(this)
    }

    /** apiCall posts "forced_offline" on a 401: the open screens close and login opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForcedOffline(event: String) {
        if (event == "forced_offline") {
            exitApp()
            startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** ToolsUtils.ready posts the IM ready answer just before it opens the main screen: the loading screen closes. */
    @Subscribe
    fun onReady(event: ReadyEntivity) {
        dismissLoadingDialog()
    }

    /** ServiceDataAnalyse posts "3" (the user made a group) or "4" (someone pulled the user in) with the group: it is kept for this user and the group list reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinedGroup(event: EventEntity) {
        if (event.type != "3" && event.type != "4") return
        val group = Gson().fromJson(event.groupcontent, ImGroupEntivity::class.java)
        group.currentid = myUserId.toLong()
        group.save()
        EventBus.getDefault().post("1101")
    }
}
