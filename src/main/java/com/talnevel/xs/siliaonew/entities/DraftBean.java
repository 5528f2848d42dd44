/*
 * Sugar ORM record pairing a uniqueness key with draft text. No unique constraint is declared
 * here, so a lookup by the key can match several rows.
 */
package com.talnevel.xs.siliaonew.entities;

import com.orm.SugarRecord;

public class DraftBean extends SugarRecord {
    private String uniqueness;
    private String drafttxt;

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getDrafttxt() {
        return drafttxt;
    }

    public void setDrafttxt(String drafttxt) {
        this.drafttxt = drafttxt;
    }
}
