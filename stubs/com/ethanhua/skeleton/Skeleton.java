package com.ethanhua.skeleton;

import android.view.View;

/**
 * Small stand-in for the Skeleton library's entry point (not the library itself).
 */
public class Skeleton {

    private Skeleton() {
    }

    /** Starts building a skeleton that temporarily replaces the given view. */
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
