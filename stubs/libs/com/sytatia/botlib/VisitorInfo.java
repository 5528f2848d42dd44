package com.sytatia.botlib;

/**
 * Stand-in for the Sytatia bot SDK's visitor record: who the visitor of the customer service chat
 * is.
 */
public class VisitorInfo {
    public String userId;
    public String userName;
    public String nickName;
    public String phone;
    public String mail;
    public String company;
    public String remarks;
}
