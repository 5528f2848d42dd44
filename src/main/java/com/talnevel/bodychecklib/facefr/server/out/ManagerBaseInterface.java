/*
 * Contract for face photo capture: the screen sets a callback, shows it in a container, pauses and
 * destroys it, and reads the photo.
 */
package com.talnevel.bodychecklib.facefr.server.out;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

public interface ManagerBaseInterface {

    void setOutCallBack(ServeOutCallBack callBack);

    void show(LinearLayout container);

    void setBtn(boolean show);

    void pause();

    Bitmap getFacePhoto();

    void destory();
}
