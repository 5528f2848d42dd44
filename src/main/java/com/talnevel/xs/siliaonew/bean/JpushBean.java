/*
 * Read-only pair of strings, type and tradeNo, with no setters or constructor.
 */
package com.talnevel.xs.siliaonew.bean;

public class JpushBean {
    private String type;
    private String tradeNo;

    public String getType() {
        return type;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
