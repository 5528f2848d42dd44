/*
 * Checks two sort-list helpers. CharacterParser.getSelling turns hanzi into lowercase pinyin
 * initials and leaves Latin letters and characters it cannot map as they are. BankBranchComparator
 * orders models by their sort letters, with the "#" group last.
 */
package com.talnevel.xs.core.widget.sortList;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CharacterParserTest {

    private static SortModel model(String name, String letters) {
        SortModel m = new SortModel();
        m.setName(name);
        m.setSortLetters(letters);
        return m;
    }

    @Test
    public void hanziBecomeTheirPinyinInitialsOthersStay() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("gsyh", parser.getSelling("工商银河"));
        assertEquals("ABCny", parser.getSelling("ABC农业"));
        // 不在 GB2312 一级汉字里的字原样保留
        assertEquals("債", parser.getSelling("債"));
    }

    @Test
    public void otherGroupSortsLast() {
        List<SortModel> list = new ArrayList<>();
        list.add(model("9号银行", "#"));
        list.add(model("招商银行", "Z"));
        list.add(model("北京银行", "B"));
        list.add(model("包商银行", "B"));
        Collections.sort(list, new BankBranchComparator());
        // Collections.sort is stable and 北京银行 was added before 包商银行, so this order shows that the
        // comparator itself separates two models that share "B".
        assertEquals("包商银行", list.get(0).getName());
        assertEquals("北京银行", list.get(1).getName());
        assertEquals("招商银行", list.get(2).getName());
        assertEquals("9号银行", list.get(3).getName());
    }
}
