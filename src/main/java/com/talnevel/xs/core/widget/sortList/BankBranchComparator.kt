package com.talnevel.xs.core.widget.sortList;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 组排在最后；同组按名称排序
 */
public class BankBranchComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int result = o1.getSortLetters().compareTo(o2.getSortLetters());
        return result != 0 ? result : o1.getName().compareTo(o2.getName());
    }
}
