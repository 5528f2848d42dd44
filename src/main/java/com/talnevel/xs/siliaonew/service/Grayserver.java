/*
 * Two services that start in the foreground under notification id 1001. Below API 18 the outer
 * service only calls startForeground with an empty Notification. From API 18 it first starts
 * GrayInnerService, which enters the foreground with the same id, then removes it with
 * stopForeground(true) and stops itself, and only then enters the foreground itself.
 */
package com.talnevel.xs.siliaonew.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class Grayserver extends Service {
  private static final int GRAY_SERVICE_ID = 1001;

  public int onStartCommand(Intent intent, int flags, int startId) {
    if (Build.VERSION.SDK_INT < 18) {
      this.startForeground(GRAY_SERVICE_ID, new Notification());//API < 18 ，此方法能有效隐藏Notification上的图标
    } else {
      Intent innerIntent = new Intent(this, GrayInnerService.class);
      this.startService(innerIntent);
      this.startForeground(GRAY_SERVICE_ID, new Notification());
    }

    // Returns the default start mode; unlike AcceptService, this service does not request intent
    // redelivery.
    return super.onStartCommand(intent, flags, startId);
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * 给 API >= 18 的平台上用的灰色保活手段
   */
  public static class GrayInnerService extends Service {

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
      startForeground(GRAY_SERVICE_ID, new Notification());
      stopForeground(true);
      stopSelf();
      return super.onStartCommand(intent, flags, startId);
    }

    @Override public IBinder onBind(Intent intent) {
      return null;
    }
  }
}
