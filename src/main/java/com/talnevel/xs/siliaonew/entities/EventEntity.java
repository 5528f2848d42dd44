/*
 * Event value whose id and type are fixed at construction, while groupcontent starts null and is
 * the only field that can change later.
 */
package com.talnevel.xs.siliaonew.entities;

public class EventEntity {
    private String id;
    private String type;
    private String groupcontent;

    public EventEntity(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getGroupcontent() {
        return groupcontent;
    }

    public void setGroupcontent(String groupcontent) {
        this.groupcontent = groupcontent;
    }
}
