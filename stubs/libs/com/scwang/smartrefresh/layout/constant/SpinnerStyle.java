// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which can't be had here: not served by Maven Central.
package com.scwang.smartrefresh.layout.constant;

/** How a header moves: Translate moves it down together with the content. */
public enum SpinnerStyle {
    Translate
}
