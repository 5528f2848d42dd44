/*
 * Maps a sort key to a contact-list index letter: its uppercased first character when it is A to
 * Z, otherwise "#".
 */
package com.talnevel.xs.siliaonew.uis.widgets.sidebar;

import java.util.Locale;

/**
 * 由拼音得到排序字母：首字母 A-Z，其它归为 #
 */
public class GetCountryNameSort {

    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.length() == 0) {
            return "#";
        }
        // Locale.US keeps uppercasing independent of the device locale, so "zhang" gives "Z" and
        // "3abc" gives "#".
        String letter = sortKey.substring(0, 1).toUpperCase(Locale.US);
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
