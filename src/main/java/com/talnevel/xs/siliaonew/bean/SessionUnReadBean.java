/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.talnevel.xs.siliaonew.bean;

public class SessionUnReadBean {
}
