/*
 * A MessageContent subclass with no fields or methods; only its class sets it apart.
 */
package com.sytatia.botlib;

public class MessageContentText extends MessageContent {
}
