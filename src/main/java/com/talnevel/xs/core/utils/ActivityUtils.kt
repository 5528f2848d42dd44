/*
 * Reports which activity class sits at the top of the most recent running task, and compares it
 * with a given name to tell whether that activity is in front. isRunningForeground relies entirely
 * on getTopActivityName, so both give a negative answer when no task is returned.
 */
package com.talnevel.xs.core.utils

import android.app.ActivityManager
import android.content.Context

object ActivityUtils {
    /**
     * 判断当前程序所处界面
     * @param context
     */
    fun getTopActivityName(context: Context): String? {
        var topActivityClassName: String? = null
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only one task is requested because the first entry is the most recent. A null or empty
        // list leaves the result null.
        val runningTaskInfos = activityManager.getRunningTasks(1) // 获得当前运行的task(任务)

        if (runningTaskInfos != null && runningTaskInfos.isNotEmpty()) {
            val topTask = runningTaskInfos[0]
            val topActivity = topTask.topActivity
            topActivityClassName = topActivity?.className // 完整类名
        }

        return topActivityClassName
    }

    /**
     * 判断是否处于前台
     *
     * @param context
     * @param activityName 当前Activity的名称
     * @return
     */
    fun isRunningForeground(context: Context, activityName: String): Boolean {
        val packageName = context.packageName
        val currentActivityName = getTopActivityName(context)
        return currentActivityName != null && currentActivityName == activityName
    }
}
