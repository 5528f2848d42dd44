/*
 * Response shape holding a list of ListBean entries, each with read-only sex, latitude and
 * longitude strings.
 */
package com.talnevel.xs.siliaonew.entities;

import java.util.List;

public class NearbyEntivity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String sex;
        /**
         * Coordinates are Strings, so callers must parse them, for example with
         * Double.parseDouble, and must handle null or malformed text.
         */
        private String latitude;
        private String longitude;

        public String getSex() {
            return sex;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
