package com.aspsine.swipetoloadlayout;

/**
 * Small stand-in for the SwipeToLoadLayout library's refresh callback (not the library itself).
 */
public interface OnRefreshListener {
    void onRefresh();
}
