/*
 * Applies the window-dragging rule from AbstractWindowDraggableRule once per gesture. At
 * ACTION_DOWN the decor view is searched for a scrollable RecyclerView under the finger. The
 * result then decides for the whole gesture whether super.onTouch moves the window.
 */
package com.raldeto.maiysdk.util.window.draggable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves the mini chat window by touch. A touch that starts on a message list that can scroll is
 * left to the list, so the messages still scroll.
 */
public class ChatMessageDraggable extends AbstractWindowDraggableRule {
    /**
     * Kept from one ACTION_DOWN until the next, so later moves of the same gesture follow the same
     * choice.
     */
    private boolean onList;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getEasyWindow() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onList = findScrollingList(getEasyWindow().getDecorView(), event.getRawX(), event.getRawY());
        }
        // When onList is true, super is not called and false is returned, so the event goes on to
        // the list.
        return !onList && super.onTouch(v, event);
    }

    private static boolean findScrollingList(View view, float rawX, float rawY) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Bounds are checked in screen coordinates and are half-open, so a point exactly on the
        // right or bottom edge is outside.
        if (rawX < location[0] || rawX >= location[0] + view.getWidth()
                || rawY < location[1] || rawY >= location[1] + view.getHeight()) {
            return false;
        }
        // A RecyclerView that cannot scroll either way, such as one with few messages, does not
        // block dragging; its children are not searched.
        if (view instanceof RecyclerView) {
            return view.canScrollVertically(1) || view.canScrollVertically(-1);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findScrollingList(group.getChildAt(i), rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
