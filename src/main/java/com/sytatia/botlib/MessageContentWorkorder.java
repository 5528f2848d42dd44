/*
 * An empty MessageContent subclass; its class is the only thing it adds to the base.
 */
package com.sytatia.botlib;

public class MessageContentWorkorder extends MessageContent {
}
