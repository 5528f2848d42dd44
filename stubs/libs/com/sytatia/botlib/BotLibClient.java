package com.sytatia.botlib;

/**
 * Stand-in for the Sytatia bot SDK's connection client (the SDK can't be had): there is no
 * customer service server, so nothing connects and disconnect has nothing to close.
 */
public class BotLibClient {

    public interface ConnectionListener {
        void onConnectionStateChanged(int state);
    }

    private static final BotLibClient instance = new BotLibClient();

    public static BotLibClient getInstance() {
        return instance;
    }

    public void disconnect() {
    }
}
