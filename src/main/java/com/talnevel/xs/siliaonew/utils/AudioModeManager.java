/*
 * Declares an empty class with no fields or methods.
 */
package com.talnevel.xs.siliaonew.utils;

public class AudioModeManager {
}
