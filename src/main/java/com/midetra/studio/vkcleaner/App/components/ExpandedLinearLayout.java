/*
 * Collapsible section that animates its own height between zero and the summed height of its
 * children. It stays invisible until a task posted on attach measures that height, applies the
 * start state and shows it. expand and collapse each run one ValueAnimator that rewrites the
 * layout params every frame. The animated flag blocks a second run until the end listener clears
 * it and records the new state. An optional handle TextView toggles the section on click and shows
 * one of two string resources for the current state.
 */
package com.midetra.studio.vkcleaner.App.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandedLinearLayout extends LinearLayout {
    private Context context;
    private static final int DURATION = 150;
    /**
     * True while an expand or collapse animator runs; expand, collapse and the handle click do
     * nothing while it is set.
     */
    private boolean animated = false;
    private boolean collapsed = false;
    private TextView handleText;
    /**
     * Sum of child heights, measured in the posted task in onAttachedToWindow; it stays 0 before
     * that, so an earlier expand animates to zero height.
     */
    private int default_height = 0;
    private boolean handleStartCollapsed = false;
    /**
     * -1 means not set; updateState shows no text unless both IDs are set.
     */
    private int handleCollapsedTextResID = -1;
    private int handleExpandedTextResID = -1;

    public ExpandedLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ExpandedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrInit(attrs, context);
    }

    public ExpandedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrInit(attrs, context);
    }

    private void attrInit(AttributeSet attrs, Context context){
        if(attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                try {
                    // Only the integer value 1 selects a collapsed start; any other value, or a
                    // non-integer read as -1, leaves the section expanded.
                    if (attrs.getAttributeName(i).equals("expandedLinearLayoutLayoutStartState")) {
                        int state = attrs.getAttributeIntValue(i, -1);
                        if(state != -1){
                            if(state == 1){
                                handleStartCollapsed = true;
                            }
                        }
                    }
                }catch (NullPointerException | IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        }
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Kept hidden until the posted task has sized it.
        setVisibility(INVISIBLE);
    }

    public void expand() {
        if (!animated && collapsed) {
            final ValueAnimator animator = new ValueAnimator();
            animator.setIntValues(0, default_height);
            animator.setDuration(DURATION);
            animator.addUpdateListener(animation -> {
                final Integer value = (Integer) animation.getAnimatedValue();
                // LayoutParams here is LinearLayout.LayoutParams: full width, with the animated
                // value as height in pixels, so a default_height of 300 climbs from 0 to 300.
                setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, value));
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    collapsed = false;
                    animated = false;
                    updateState();
                }
            });
            animator.start();
            animated = true;
        }
    }

    public void collapse(boolean instant) {
        if (!animated && !collapsed) {
            ValueAnimator animator = new ValueAnimator();
            animator.setIntValues(default_height, 0);
            // instant still goes through the animator, with zero duration, so the end listener
            // sets collapsed and refreshes the handle text the same way.
            animator.setDuration(instant ? 0 : DURATION);
            animator.addUpdateListener(animation -> {
                final Integer value = (Integer) animation.getAnimatedValue();
                setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, value));
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    collapsed = true;
                    animated = false;
                    updateState();
                }
            });
            animator.start();
            animated = true;
        }
    }

    private void updateState(){
        if(handleText == null){
            return;
        }
        if(handleCollapsedTextResID == -1 || handleExpandedTextResID == -1 || context == null){
            return;
        }
        handleText.setText(isCollapsed() ? context.getString(handleCollapsedTextResID) : context.getString(handleExpandedTextResID));
    }

    /**
     * Both text resource IDs must be set before this call, since their setters do not refresh the
     * handle; otherwise the text first appears on the next state change or attach. A null handle
     * is ignored.
     */
    public void setHandle(TextView handle){
        if(handle != null) {
            handleText = handle;
            handleText.setOnClickListener(v -> {
                if(!animated) {
                    if (isCollapsed()) {
                        expand();
                    } else {
                        collapse(false);
                    }
                }
            });
            updateState();
        }
    }

    public void setHandleCollapsedTextResID(int handleCollapsedTextResID) {
        this.handleCollapsedTextResID = handleCollapsedTextResID;
    }

    public void setHandleExpandedTextResID(int handleExpandedTextResID) {
        this.handleExpandedTextResID = handleExpandedTextResID;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The Handler binds to the UI thread's looper; posting defers the measurement past this
        // call, since child heights read before layout are 0.
        Handler handler = new Handler();
        handler.post(()-> {
            default_height = getHeightFromChild();
            // A layout collapsed before a reattach stays collapsed.
            if (!handleStartCollapsed && !collapsed) {
                setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                collapsed = true;
            }
            updateState();
            setVisibility(VISIBLE);
        });
    }

    private int getHeightFromChild(){
        int height = 0;
        // The loop bound is inclusive, but getChildAt returns null past the end and that index is
        // skipped. Children of 40 and 60 px give 100; padding and margins are not counted.
        for(int i = 0; i <= getChildCount(); i++){
            View element = getChildAt(i);
            if(element != null){
                height += element.getHeight();
            }
        }
        return height;
    }
}
