package com.calvelia.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtk.lib_view.imageview.SuperDraweeView;

/**
 * One tab of the vertical category column: an optional image (gone until the adapter shows it)
 * next to the title.
 */
public class TabView extends FrameLayout {

    /**
     * Opaque ARGB colours: the first two are title text colours and the last two are background
     * colours, one of each pair per checked state.
     */
    private static final int COLOR_CHECKED = 0xFFE5302E;
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int BG_CHECKED = 0xFFFFFFFF;
    private static final int BG_NORMAL = 0xFFF5F5F5;

    private final TextView titleView;
    private final SuperDraweeView imageView;
    private boolean checked;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds before the cast truncates: at density 2.75, 49.5 + 0.5 gives 50 rather
        // than 49.
        int imageSize = (int) (18 * density + 0.5f);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);

        imageView = new SuperDraweeView(context);
        imageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageLp.rightMargin = (int) (4 * density + 0.5f);
        content.addView(imageView, imageLp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Applies the unchecked background, colour and typeface now; without it a tab would show
        // default styling until its first setChecked call.
        setChecked(false);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Hidden (GONE) by default; whoever loads an image into it should make it visible. */
    public SuperDraweeView getImageView() {
        return imageView;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundColor(checked ? BG_CHECKED : BG_NORMAL);
        titleView.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        titleView.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public boolean isChecked() {
        return checked;
    }
}
