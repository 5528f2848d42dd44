// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which can't be had here: not served by Maven Central.
package com.scwang.smartrefresh.layout.api;

/** Handed to a header when the layout takes it on. */
public interface RefreshKernel {
}
