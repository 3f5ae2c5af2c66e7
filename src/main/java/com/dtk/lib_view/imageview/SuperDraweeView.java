package com.dtk.lib_view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that the ImageLoader fills; its corners are cut round by the radii it is given.
 */
public class SuperDraweeView extends AppCompatImageView {

    private float[] radii;
    private final Path clip = new Path();

    public SuperDraweeView(Context context) {
        super(context);
    }

    public SuperDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 四个角的半径(px, 以控件为准): 左上, 右上, 右下, 左下
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii != null) {
            clip.reset();
            clip.addRoundRect(0, 0, getWidth(), getHeight(), radii, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
