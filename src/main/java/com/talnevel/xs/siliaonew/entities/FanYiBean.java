/*
 * Wraps a list of results, each holding one dst string; the list stays null until something fills
 * it.
 */
package com.talnevel.xs.siliaonew.entities;

import java.util.List;

public class FanYiBean {
    private List<fanyiContent> trans_result;

    public List<fanyiContent> getTrans_result() {
        return trans_result;
    }

    public static class fanyiContent {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
