/*
 * Response of PGApi's getRedPacketHistory, wrapping one RedPacket with status, headUrl, content
 * and type strings.
 */
package com.talnevel.xs.siliaonew.entities;

import java.io.Serializable;

public class RedPacketHistoryEntivity implements Serializable {
    private RedPacket redPacket;

    public RedPacket getRedPacket() {
        return redPacket;
    }

    /**
     * The nested class is also Serializable because serializing the outer object writes its
     * redPacket field as well, which would otherwise fail with NotSerializableException.
     */
    public static class RedPacket implements Serializable {
        private String status;
        private String headUrl;
        private String redPacketContent;
        private String redPacketType;

        public String getStatus() {
            return status;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRedPacketContent() {
            return redPacketContent;
        }

        public String getRedPacketType() {
            return redPacketType;
        }
    }
}
