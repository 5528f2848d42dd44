/*
 * A Serializable wrapper that carries one MessageEntivity as an event payload; the entity is set
 * only by the constructor and exposed read-only.
 */
package com.talnevel.xs.siliaonew.bean;

import com.talnevel.xs.siliaonew.entities.MessageEntivity;

import java.io.Serializable;

public class FriendApplyEvent implements Serializable {
    private MessageEntivity messageEntivity;

    public MessageEntivity getMessageEntivity() {
        return messageEntivity;
    }

    public FriendApplyEvent(MessageEntivity messageEntivity) {
        this.messageEntivity = messageEntivity;
    }

}
