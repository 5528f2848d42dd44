// Stand-in for AgentWeb (com.just.agentweb, a WebView wrapper), which can't be had here: not served by Maven Central.
package com.just.agentweb;

public class DefaultWebClient {
    /** How links to other apps are opened. */
    public enum OpenOtherPageWays {
        ASK
    }
}
