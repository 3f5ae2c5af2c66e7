package com.ethanhua.skeleton;

/**
 * Small stand-in for the Skeleton library's screen interface (not the library itself).
 */
public interface SkeletonScreen {
    void show();

    void hide();
}
