/*
 * Read-only holder of a transfer's transId, amount and msg. All three are Strings, so amount must
 * be parsed before any arithmetic.
 */
package com.talnevel.xs.siliaonew.entities;

public class TransferEntivity {
    private String transId;
    private String amount;
    private String msg;

    public String getTransId() {
        return transId;
    }

    public String getAmount() {
        return amount;
    }

    public String getMsg() {
        return msg;
    }
}
