/*
 * setView must come first: it adds the menu at its pixel width and the full-size centre view on
 * top, with the menu hidden. showLeft animates the centre's translation and the shader's alpha to
 * 0.6 or 0 over 250 ms, making the menu visible before an opening slide and hiding it after a
 * closing one. A move is intercepted once it passes the touch slop, is more horizontal than
 * vertical and points the way that changes the menu state; on release its direction decides open
 * or closed.
 */
package com.ralrevex.westfield.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the left menu under the centre view. The centre view slides right (by the menu width)
 * to show the menu, by toggle or by a horizontal swipe unless lockSwipe is set; the shader view
 * dims the centre while the menu is open.
 */
public class SlidingMenu extends FrameLayout {
    public boolean lockSwipe = false;
    private View leftView;
    private View centerView;
    private View shader;
    private int leftWidth;
    private boolean leftShown = false;
    private float downX;
    private float downY;
    private boolean dragging = false;
    private final int touchSlop;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setView(View left, View center, int leftWidthDp, View shader) {
        removeAllViews();
        // The width is given in dp; for example 280 dp at density 2 gives a 560 px menu and slide
        // distance.
        leftWidth = (int) (leftWidthDp * getResources().getDisplayMetrics().density);
        leftView = left;
        centerView = center;
        this.shader = shader;
        addView(left, new LayoutParams(leftWidth, LayoutParams.MATCH_PARENT));
        addView(center, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftView.setVisibility(View.INVISIBLE);
    }

    public void showLeftViewToogle() {
        showLeft(!leftShown);
    }

    private void showLeft(boolean show) {
        leftShown = show;
        if (show) {
            leftView.setVisibility(View.VISIBLE);
        }
        centerView.animate().translationX(show ? leftWidth : 0).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Checked again at the end because the menu may have been reopened while the
                // closing slide ran.
                if (!leftShown) {
                    leftView.setVisibility(View.INVISIBLE);
                }
            }
        }).start();
        dimmShowShadder(show);
    }

    public void dimmShowShadder(boolean show) {
        if (shader != null) {
            shader.animate().alpha(show ? 0.6f : 0f).setDuration(250).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockSwipe || centerView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // while the menu is open, touches on the dimmed centre belong to the menu
                return leftShown && ev.getX() > leftWidth;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // (dx > 0) != leftShown lets only a rightward swipe start a drag while closed, and
                // only a leftward one while open.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (dx > 0) != leftShown) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // a tap on the dimmed centre closes the open menu
            if (leftShown && ev.getAction() == MotionEvent.ACTION_UP && ev.getX() > leftWidth) {
                showLeft(false);
            }
            // Returning leftShown keeps the gesture here only while the menu is open, which is
            // what lets the closing tap's ACTION_UP arrive.
            return leftShown;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // The net movement from the down point decides: any rightward total opens the menu,
            // otherwise it closes.
            showLeft(ev.getX() - downX > 0);
        }
        return true;
    }
}
