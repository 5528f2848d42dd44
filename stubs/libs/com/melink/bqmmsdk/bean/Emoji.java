// Stand-in for the BQMM sticker SDK's Emoji bean: one sticker or small emoji, by code and display text.
package com.melink.bqmmsdk.bean;

public class Emoji {
    private final String emoCode;
    private final String emoText;

    public Emoji(String emoCode, String emoText) {
        this.emoCode = emoCode;
        this.emoText = emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public String getEmoText() {
        return emoText;
    }
}
