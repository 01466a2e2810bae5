/*
 * Adds a thin line along the bottom of a Material app bar and switches between that line and an
 * animated shadow, depending on whether a linked list is scrolled to its top. A list is linked
 * through setListView. Each scroll event reports whether the list can still scroll up, and
 * listenScroll turns that into hideLine or showLine. line_state records which mode is active, so
 * repeated scroll events do not restart the animation. The tag set in init is how ListView finds
 * this bar in its view tree. On attach the bar starts in line mode and applies dark colours to its
 * toolbar children.
 */
package com.midetra.studio.vkcleaner.App.components.AppBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.R;
import com.google.android.material.appbar.MaterialToolbar;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    /**
     * Kept so showLine and onAttachedToWindow can check the dark theme after construction.
     */
    private Context context;
    private final static int animDuration = 250;
    /**
     * Elevation in pixels that the shadow animation runs up to.
     */
    private final static float defaultElevation = 100;
    private int lineColor = Color.LTGRAY;
    /**
     * True while the line is shown and elevation is heading to 0; it starts false so the first
     * showLine call takes effect.
     */
    private boolean line_state = false;

    public AppBarLayout(Context context) {
        super(context);
        init(context);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // ListView looks for exactly this tag string with findViewWithTag to link itself to the
        // bar.
        this.setTag(context.getString(R.string.app_bar_tag));
        this.setTargetElevation(0);
    }

    public void setListView(NestedScrollView list_view) {

        if (list_view != null) {
            // canScrollVertically(-1) is true once the content is scrolled below its top, so a
            // scrolled list gets the shadow and a list at its top gets the line.
            list_view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> listenScroll(v.canScrollVertically(-1)));
        }
    }

    public void setListView(RecyclerView list_view) {

        // View.setOnScrollChangeListener exists only from API 23, so on older devices a
        // RecyclerView is never linked and the bar keeps its line.
        if (list_view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            list_view.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> listenScroll(v.canScrollVertically(-1)));
        }
    }

    private void listenScroll(boolean visible_view) {

        if (visible_view) {
            hideLine();
        } else {
            showLine();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showLine();

        DarkTheme darkTheme = new DarkTheme(context);

        for (int i = 0; i <= this.getChildCount(); i++) {

            View view = this.getChildAt(i);

            // Only MaterialToolbar children are recoloured; other children keep their own styling.
            if (view != null && view instanceof MaterialToolbar) {
                MaterialToolbar layout = (MaterialToolbar) view;

                if (darkTheme.isDark()) {
                    layout.setTitleTextColor(Color.WHITE);
                    layout.setSubtitleTextColor(Color.LTGRAY);
                    layout.setBackgroundColor(Color.BLACK);
                }
            }
        }

        if (darkTheme.isDark()) {
            // In dark mode the bar's own tint is cleared so the toolbar's black background shows
            // through.
            setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        }
    }

    private void showLine() {

        // Skips repeated calls, since every scroll event at the top lands here.
        if (!line_state) {

            if (context != null) {
                lineColor = new DarkTheme(context).isDark() ? Color.WHITE : Color.LTGRAY;
                // invalidate makes onDraw repaint the line in the new colour.
                invalidate();
            }

            setElevation(false);
            line_state = true;
        }
    }

    private void hideLine() {

        if (line_state) {
            setElevation(true);
            lineColor = Color.TRANSPARENT;
            invalidate();
            line_state = false;
        }
    }

    private void setElevation(boolean state) {
        ValueAnimator valueAnimator = new ValueAnimator();
        // Showing the shadow always animates from 0 to 100; removing it animates from the current
        // elevation down to 0, so it can start midway.
        valueAnimator.setFloatValues(state ? 0 : getElevation(), state ? defaultElevation : 0);
        valueAnimator.setDuration(animDuration);
        // Calls View.setElevation(float), not the boolean overload in this class; the Float value
        // selects that overload.
        valueAnimator.addUpdateListener(animation -> AppBarLayout.this.setElevation((Float) animation.getAnimatedValue()));
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = this.getHeight() - 2;

        Paint paint = new Paint();
        paint.setColor(lineColor);

        // The line sits 2 px above the bottom edge, inset 50 px on each side: on a 1080 px wide
        // bar it runs from x=50 to x=1030. A Paint with default stroke width draws it as a
        // hairline.
        canvas.drawLine(50, y, this.getWidth() - 50, y, paint);
    }
}
