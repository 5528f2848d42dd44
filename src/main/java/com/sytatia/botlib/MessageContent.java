package com.sytatia.botlib;

/**
 * Base of the message bodies; MessageManager stores each as Gson JSON of its concrete class.
 */
public abstract class MessageContent {
}
