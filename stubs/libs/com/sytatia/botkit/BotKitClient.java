package com.sytatia.botkit;

import android.graphics.drawable.Drawable;

import com.sytatia.botlib.VisitorInfo;

/**
 * Stand-in for the Sytatia bot SDK's chat UI client (the SDK can't be had): it keeps the user's
 * portrait and the visitor it is given; there is no chat, so there are no messages to remove.
 */
public class BotKitClient {

    private static final BotKitClient instance = new BotKitClient();

    private Drawable portraitUser;
    private VisitorInfo visitor;

    public static BotKitClient getInstance() {
        return instance;
    }

    public void setPortraitUser(Drawable portraitUser) {
        this.portraitUser = portraitUser;
    }

    public void setVisitor(VisitorInfo visitor) {
        this.visitor = visitor;
    }

    public void removeAllMessages() {
    }
}
