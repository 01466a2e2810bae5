/*
 * Indeterminate spinner whose onDraw draws an arc with its start angle following rotation and its
 * sweep set by currentProgress. Each progress pass starts a matching rotation animator, and only
 * the progress animator stored in progressAnimator may chain to the next pass, so replacing or
 * nulling that field stops the loop. Attaching sizes the view and starts a loop; detaching cancels
 * the current animators.
 */
package com.midetra.studio.vkcleaner.App.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Spinner drawn as an arc. Two chained animators loop while the view is attached, alternating a
 * growing pass and an unwinding pass.
 */
public class ProgressBar extends View {
    private final int animationDuration = 1000;
    /**
     * Side in pixels; doubled to 128 when progressStyle is VERTICAL.
     */
    private static final int defaultSize = 64;
    private static final float startPoint = 1;
    private static final float endPoint = 20;
    private float currentProgress = 0;
    private float rotation = 0;
    /**
     * Defaults to VERTICAL; an XML progressStyle that is not an integer becomes -2, which, like
     * any non-VERTICAL value, gives the 64 px size.
     */
    private int progressStyle = LinearLayout.VERTICAL;
    private ValueAnimator progressAnimator;
    /**
     * Holds only the most recently started rotation; its listener chains nothing, so cancelling it
     * just stops further rotation values.
     */
    private ValueAnimator rotateAnimator;

    public ProgressBar(Context context) {
        super(context);
        init(null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (attrs.getAttributeName(i).equals("progressStyle")) {
                    progressStyle = attrs.getAttributeIntValue(i, -2);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayoutParams(new LinearLayout.LayoutParams(defaultSize * (progressStyle == LinearLayout.VERTICAL ? 2 : 1), defaultSize * (progressStyle == LinearLayout.VERTICAL ? 2 : 1)));
        requestLayout();
        animationProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop: a cancelled pass starts no next one. The next attach starts a new loop.
        ValueAnimator progress = progressAnimator;
        progressAnimator = null;
        progress.cancel();
        rotateAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#00A2FF"));
        paint.setAntiAlias(true); // set anti alias so it smooths
        paint.setFilterBitmap(true);
        paint.setDither(true); // set dither so you don't lose color
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(7f);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // The arc's box runs from 10 to width minus 10 on both axes, using the width for the
        // height since the view is made square; a 128 px view gives 10 to 118. -90 puts the start
        // at the top, and rotation turns it clockwise.
        float offset = 10;
        float diameter = getWidth() - 10;
        canvas.drawArc(offset, offset, diameter, diameter, -90 + rotation, currentProgress, false, paint);
    }

    private void animationRotate(boolean reverse) {
        ValueAnimator animator = new ValueAnimator();
        // Forward runs from 1 to 360 degrees, reverse from 360 to 1. Rotation updates do not
        // invalidate; the progress animator's redraws pick them up.
        animator.setFloatValues(reverse ? 360 : 1, reverse ? 1 : 360);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
        });
        rotateAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    private void animationProgress() {
        ValueAnimator animator = new ValueAnimator();
        // Both ends equal startPoint, so the animated value is always 1 and the sweep is 1 plus
        // rotation: with rotation at 180 the arc spans 181 degrees, reaching about 361 by the end.
        animator.setFloatValues(startPoint, startPoint);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(animation -> {
            currentProgress = (float) animation.getAnimatedValue() + rotation;
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The identity check ends the chain once onDetachedFromWindow nulls the field or a
                // newer pass replaces it.
                if (animation == progressAnimator) animationProgressInvert();
            }
        });
        progressAnimator = animator;
        animator.start();
        animationRotate(false);
    }

    private void animationProgressInvert() {
        ValueAnimator animator = new ValueAnimator();
        // Runs from -20 to 1 while rotation runs from 360 to 1, so the sweep, value minus
        // rotation, goes from -380 up to 0 and the arc unwinds to nothing.
        animator.setFloatValues(-endPoint, startPoint);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(animation -> {
            currentProgress = (float) animation.getAnimatedValue() - rotation;
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animation == progressAnimator) animationProgress();
            }
        });
        progressAnimator = animator;
        animator.start();
        animationRotate(true);
    }
}
