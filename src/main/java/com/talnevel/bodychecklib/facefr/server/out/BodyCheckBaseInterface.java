/*
 * Contract for a liveness check: the screen sets options and a callback, shows it in a container,
 * pauses and destroys it, and reads back its pictures and packaged data.
 */
package com.talnevel.bodychecklib.facefr.server.out;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

public interface BodyCheckBaseInterface {

    void setPictureNum(int num);

    void setActType(int type);

    void setActCount(int count);

    void setActDifficult(int difficult);

    void isOpenTick(boolean open);

    void setOutCallBack(BodyServerOutCallBack callBack);

    void show(LinearLayout container);

    void pause();

    List<Bitmap> getBmpList();

    String getPackagedData();

    void destory();
}
