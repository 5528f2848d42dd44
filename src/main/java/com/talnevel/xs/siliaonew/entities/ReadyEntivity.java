/*
 * Response of PGApi's ready() call, bundling the user, the friend list, the group list and the
 * H5urlBean entries. The getters return the stored lists directly, and nothing here sets them, so
 * any of them may be null.
 */
package com.talnevel.xs.siliaonew.entities;

import java.util.List;

public class ReadyEntivity {
    private UserEntivity userInfo;
    private List<ImFriendEntivity> friendsInfo;
    private List<ImGroupEntivity> groupsInfo;
    private List<H5urlBean> h5UrlInfo;

    public UserEntivity getUserInfo() {
        return userInfo;
    }

    public List<ImFriendEntivity> getFriendsInfo() {
        return friendsInfo;
    }

    public List<ImGroupEntivity> getGroupsInfo() {
        return groupsInfo;
    }

    public List<H5urlBean> getH5UrlInfo() {
        return h5UrlInfo;
    }
}
