// Stand-in for the BQMM sticker SDK's send callback: a big sticker, or text mixed with small emoji.
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    void onSendFace(Emoji emoji);

    void onSendMixedMessage(List<Object> messages, boolean isEmojiMajority);
}
