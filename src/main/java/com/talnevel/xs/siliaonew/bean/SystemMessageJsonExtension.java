/*
 * Read-only set of four strings. Amount and scoreTime are kept as text rather than numbers, so a
 * reader must parse them.
 */
package com.talnevel.xs.siliaonew.bean;

public class SystemMessageJsonExtension {
    private String type;
    private String tradeNo;
    private String amount;
    private String scoreTime;

    public String getType() {
        return type;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getScoreTime() {
        return scoreTime;
    }
}
