/*
 * Orders strings naturally, except that "#" sorts after every other string.
 */
package com.talnevel.xs.siliaonew.uis.widgets.sidebar;

import java.util.Comparator;

/**
 * 排序字母的比较：A-Z 顺序，# 排在最后
 */
public class CharactorComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        // Equal strings return 0 first, so "#" against "#" is 0. A null o1 throws here.
        if (o1.equals(o2)) {
            return 0;
        }
        if ("#".equals(o1)) {
            return 1;
        }
        if ("#".equals(o2)) {
            return -1;
        }
        return o1.compareTo(o2);
    }
}
