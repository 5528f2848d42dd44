/*
 * Serializable, read-only view of a transfer's id, amount and msg; PGApi's viewTransfer and
 * confimTransfer both return it.
 */
package com.talnevel.xs.siliaonew.entities;

import java.io.Serializable;

public class TransferViewEntivity implements Serializable {
    private String id;
    private String amount;
    private String msg;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getMsg() {
        return msg;
    }
}
