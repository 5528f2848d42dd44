// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which can't be had here: not served by Maven Central.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its headers and listeners see it. */
public interface RefreshLayout {
}
