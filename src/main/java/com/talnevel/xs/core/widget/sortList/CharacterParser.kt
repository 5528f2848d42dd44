package com.talnevel.xs.core.widget.sortList;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母。GB2312 一级汉字按拼音排列，由编码落在哪个声母的起始字之后得出首字母；
 * 其他字符原样保留。
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** 各首字母的第一个一级汉字 */
    private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    /** 一级汉字的最后一个编码 */
    private static final int LAST_CODE = 0xD7F9;

    private static CharacterParser instance;

    private final int[] firstCodes = new int[FIRST_CHARS.length()];

    private CharacterParser() {
        for (int i = 0; i < firstCodes.length; i++) {
            firstCodes[i] = gbCode(FIRST_CHARS.charAt(i));
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private static int gbCode(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        return bytes.length == 2 ? (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF) : -1;
    }

    /**
     * @return 每个一级汉字换成其拼音首字母（小写），其余字符不变，如 "工商银行ABC" -> "gsyhABC"
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            int code = gbCode(c);
            if (code < firstCodes[0] || code > LAST_CODE) {
                sb.append(c);
                continue;
            }
            int i = firstCodes.length - 1;
            while (code < firstCodes[i]) {
                i--;
            }
            sb.append(LETTERS.charAt(i));
        }
        return sb.toString();
    }
}
