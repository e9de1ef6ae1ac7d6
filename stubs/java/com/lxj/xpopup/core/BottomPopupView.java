/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces BottomPopupView: content across the bottom of the window; with enableDrag it can be
 * dragged down to close it (more than a third of its height closes, less springs back).
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    private final int touchSlop;
    private float downY;
    private boolean downOnContent;
    private boolean dragging;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void placeContent(LayoutParams shade, LayoutParams content) {
        content.width = LayoutParams.MATCH_PARENT;
        content.gravity = Gravity.BOTTOM;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (popupInfo.enableDrag) {
            View content = getPopupContentView();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    dragging = false;
                    downOnContent = downY >= content.getTop() && downY <= content.getBottom();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downOnContent && event.getY() - downY > touchSlop
                            && !canScrollUpAt(content, event.getX() - content.getLeft(), event.getY() - content.getTop())) {
                        dragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            View content = getPopupContentView();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationY(Math.max(0, event.getY() - downY));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (content.getTranslationY() > content.getHeight() / 3f) {
                        dismiss();
                    } else {
                        content.animate().translationY(0).start();
                    }
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** True if a view under (x, y) (in view's coordinates) can still scroll its content down. */
    private static boolean canScrollUpAt(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && canScrollUpAt(child, x - child.getLeft(), y - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
