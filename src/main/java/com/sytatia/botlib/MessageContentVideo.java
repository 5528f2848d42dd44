/*
 * A MessageContent subclass that declares nothing of its own; only its class distinguishes it.
 */
package com.sytatia.botlib;

public class MessageContentVideo extends MessageContent {
}
