/*
 * A null input gives an empty string. Any other string is converted by
 * CharacterParser.getInstance().
 */
package com.talnevel.xs.siliaonew.uis.widgets.sidebar;

import com.talnevel.xs.core.widget.sortList.CharacterParser;

/**
 * 汉字转拼音首字母，由 CharacterParser 完成
 */
public class CharacterParserUtil {

    public String getSelling(String chs) {
        return chs == null ? "" : CharacterParser.getInstance().getSelling(chs);
    }
}
