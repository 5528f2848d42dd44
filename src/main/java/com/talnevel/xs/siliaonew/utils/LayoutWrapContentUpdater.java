/*
 * Declares only a log tag constant and no behavior.
 */
package com.talnevel.xs.siliaonew.utils;

public class LayoutWrapContentUpdater {
    public static final String TAG = "LayoutWrapContentUpdater";
}
