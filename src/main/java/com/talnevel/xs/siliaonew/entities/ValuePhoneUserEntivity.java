/*
 * Read-only list of Info entries, each pairing a phone string with an isHave string; isHave is
 * text, not a boolean.
 */
package com.talnevel.xs.siliaonew.entities;

import java.util.List;

public class ValuePhoneUserEntivity {
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        private String isHave;
        private String phone;

        public String getIsHave() {
            return isHave;
        }

        public String getPhone() {
            return phone;
        }
    }
}
