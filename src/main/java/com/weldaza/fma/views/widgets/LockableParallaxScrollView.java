/*
 * A flag gates touch handling, and onScrollChanged moves the header. While the flag is off, both
 * touch methods return false without reaching ScrollView, so touches pass through and the view
 * does not scroll by touch. Scrolls set from code still reach onScrollChanged.
 */
package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off (the contact screen locks it while its map is
 * enlarged). The first view of its content scrolls at half speed, which gives the parallax.
 */
public class LockableParallaxScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableParallaxScrollView(Context context) {
        super(context);
    }

    public LockableParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, the superclass is never asked, so no drag is intercepted.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The header moves only when the single child is a ViewGroup holding at least two views.
        // For example, at a scroll of 200px the header shifts down 100px, so it moves up at half
        // speed.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 1) {
                View header = content.getChildAt(0);
                header.setTranslationY(t / 2f);
            }
        }
    }
}
