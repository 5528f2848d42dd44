package com.talnevel.xs.core;

import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric makes this Application in UenApp's place for each test. It starts each test with a fresh EventBus:
 * the sandbox keeps statics across test classes, so screens of earlier tests stayed subscribed, and the bus's
 * main-thread poster, whose pending message a looper reset dropped, stayed marked busy and delivered nothing more.
 */
public class TestUenApp extends UenApp {

    @Override
    public void onCreate() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
