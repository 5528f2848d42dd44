/*
 * Holds one contact-list entry: a display name, user id and avatar URL from the constructor, plus
 * the public sortLetters and isSelecte fields that list code writes directly.
 * ToolsUtils.changeFriendEntvity builds it from a friend and fills sortLetters through
 * GetCountryNameSort.
 */
package com.talnevel.xs.siliaonew.uis.widgets.sidebar;

/**
 * 通讯录列表的一项：好友(或群成员)和它的排序字母
 */
public class CountrySortModel {
    public String sortLetters;//排序字母 A-Z 或 #
    public boolean isSelecte;//选择模式下是否选中
    /**
     * Only name, userId and headUrl are set by the constructor; nothing in this class writes
     * remark, realName, period, role or isBanned.
     */
    private String name;
    private String userId;
    private String headUrl;
    private String remark;
    private String realName;
    private String period;
    private String role;//1群主2管理员3成员
    private String isBanned;

    public CountrySortModel(String name, String userId, String headUrl) {
        this.name = name;
        this.userId = userId;
        this.headUrl = headUrl;
    }

    public void setSelecte(boolean selecte) {
        isSelecte = selecte;
    }

    /**
     * Returns the same userId as getUserId.
     */
    public String getId() {
        return userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getRealName() {
        return realName;
    }

    public String getPeriod() {
        return period;
    }

    public String getRole() {
        return role;
    }

    public String getIsBanned() {
        return isBanned;
    }
}
