package com.talnevel.bodychecklib.facefr.server.out;

/**
 * What the liveness check reports to its screen.
 */
public interface BodyServerOutCallBack {

    /**
     * The check ended: passed or not.
     */
    void detectionOk(boolean b);

    void overTime();

    void onBack();
}
