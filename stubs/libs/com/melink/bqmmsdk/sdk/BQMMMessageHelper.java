// Stand-in for the BQMM sticker SDK's message helper: turns stickers and mixed messages into the text and code
// array that are sent; an emoji is written as [its code].
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {
    public static JSONArray getFaceMessageData(Emoji emoji) {
        JSONArray item = new JSONArray();
        item.put(emoji.getEmoCode());
        item.put("2");
        JSONArray data = new JSONArray();
        data.put(item);
        return data;
    }

    public static String getFaceMessageString(Emoji emoji) {
        return "[" + emoji.getEmoCode() + "]";
    }

    public static String getMixedMessageString(List<Object> messages) {
        StringBuilder text = new StringBuilder();
        for (Object part : messages) {
            text.append(part instanceof Emoji ? getFaceMessageString((Emoji) part) : String.valueOf(part));
        }
        return text.toString();
    }
}
