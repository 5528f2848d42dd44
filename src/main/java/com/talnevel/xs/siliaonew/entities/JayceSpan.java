package com.talnevel.xs.siliaonew.entities;

import android.text.style.URLSpan;

/**
 * A link in a chat message's text; a tap opens its url.
 */
public class JayceSpan extends URLSpan {

    public JayceSpan(String url) {
        super(url);
    }
}
