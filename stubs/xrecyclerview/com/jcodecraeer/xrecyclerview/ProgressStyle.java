/*
 * Stand-in for the XRecyclerView library's spinner styles (see XRecyclerView).
 */
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int SysProgress = -1;
}
