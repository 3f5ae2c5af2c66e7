package com.ethanhua.skeleton;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Small stand-in for the Skeleton library's ViewSkeletonScreen (not the library itself).
 * Showing swaps the target view for an inflated placeholder layout; hiding swaps it back.
 */
public class ViewSkeletonScreen implements SkeletonScreen {

    private final View target;
    private final int layoutRes;
    private final boolean shimmer;
    private final int duration;
    private final int colorRes;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        target = builder.view;
        layoutRes = builder.layoutRes;
        shimmer = builder.shimmer;
        duration = builder.duration;
        colorRes = builder.colorRes;
    }

    @Override
    public void show() {
        if (skeletonView != null || target == null || layoutRes == 0) {
            return;
        }
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        View skeleton = LayoutInflater.from(target.getContext()).inflate(layoutRes, parent, false);
        // The library uses this color for a shimmer band that sweeps across the placeholder; here
        // it only tints the background, and the shimmer is an alpha fade of the whole placeholder.
        if (colorRes != 0 && skeleton.getBackground() == null) {
            // 微光颜色: only a faint background when the layout has none of its own
            int color = ContextCompat.getColor(target.getContext(), colorRes);
            skeleton.setBackgroundColor(Color.argb(40, Color.red(color), Color.green(color), Color.blue(color)));
        }
        parent.removeViewAt(index);
        parent.addView(skeleton, index, lp);
        skeletonView = skeleton;
        if (shimmer) {
            AlphaAnimation anim = new AlphaAnimation(1f, 0.4f);
            anim.setDuration(duration > 0 ? duration : 1000);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            skeleton.startAnimation(anim);
        }
    }

    @Override
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        View skeleton = skeletonView;
        skeletonView = null;
        skeleton.clearAnimation();
        if (!(skeleton.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeleton.getParent();
        int index = parent.indexOfChild(skeleton);
        ViewGroup.LayoutParams lp = skeleton.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(target, index, lp);
    }

    public static class Builder {
        private final View view;
        private int layoutRes;
        private boolean shimmer = true;
        private int duration = 1000;
        private int colorRes;
        private int angle = 20;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /** Kept for the caller; this stand-in's shimmer is a plain fade, so the angle is unused. */
        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
