// Stand-in for the BQMM sticker SDK's Emoji bean: one sticker or small emoji, by code.
package com.melink.bqmmsdk.bean;

public class Emoji {
    private final String emoCode;

    public Emoji(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getEmoCode() {
        return emoCode;
    }
}
