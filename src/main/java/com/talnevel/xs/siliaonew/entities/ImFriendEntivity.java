/*
 * Sugar ORM record of one contact's profile, also Serializable so a loaded row can be put whole
 * into an Intent. Each of the fifteen fields has a plain getter and setter with no checks.
 * Maincallactivity finds a friend by numeric user id through ToolsUtils and passes it to
 * ToolsUtils.getNick for a display name.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;
import java.io.Serializable;

public class ImFriendEntivity extends SugarRecord implements Serializable {
    /**
     * A boxed Long, so unlike currentid it can be null; unboxing a null getUserId result throws
     * NullPointerException.
     */
    private Long userId;
    /**
     * A primitive long that reads 0 when never set.
     */
    private long currentid;
    /**
     * name, nickName and remark are three separate name fields; this class does not choose which
     * one to display.
     */
    private String name;
    private String nickName;
    private String remark;
    private String headUrl;
    private String mobile;
    private String realName;
    /**
     * Free text rather than an enum or number, so any string is accepted.
     */
    private String sex;
    private String sign;
    private String province;
    private String city;
    /**
     * source and auditStatus are raw int codes that default to 0.
     */
    private int source;
    private int auditStatus;
    /**
     * A string, not a boolean, so callers must compare its text.
     */
    private String isBlack;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(long currentid) {
        this.currentid = currentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }
}
