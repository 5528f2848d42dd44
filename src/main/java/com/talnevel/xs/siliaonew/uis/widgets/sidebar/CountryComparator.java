/*
 * Compares sortLetters first through CharactorComparator. The nickname text decides only when
 * those are equal.
 */
package com.talnevel.xs.siliaonew.uis.widgets.sidebar;

import java.util.Comparator;

/**
 * 按排序字母比较通讯录项(# 在最后)，同字母的按昵称
 */
public class CountryComparator implements Comparator<CountrySortModel> {
    private final CharactorComparator letters = new CharactorComparator();

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        int byLetter = letters.compare(o1.sortLetters, o2.sortLetters);
        if (byLetter != 0) {
            return byLetter;
        }
        // String.valueOf keeps a null nickname from throwing; it compares as the text "null".
        return String.valueOf(o1.getNickName()).compareTo(String.valueOf(o2.getNickName()));
    }
}
