/*
 * An empty MessageContent subclass: it adds no fields, so its class alone marks the kind.
 */
package com.sytatia.botlib;

public class MessageContentTip extends MessageContent {
}
