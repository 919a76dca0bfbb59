/*
 * Helpers that the fragment page tests share, all run against a live Robolectric activity and the
 * SDK's test server. Views are found by id name through ResourceUtil. The next started intent is
 * taken from the activity's shadow and checked against an expected class. Uploaded events are
 * counted from the server's event log, and tapUploads uses that count before and after a tap. pull
 * feeds a short synthetic drag to a view so its refresh or load-more logic runs.
 */
package com.raldeto.maiysdk.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.Map;

/** What the page tests share: a page's views, the next page opened, the uploaded events, a pull. */
final class PageChecks {
    private PageChecks() {
    }

    /**
     * The generic return lets callers assign the result to any View subclass without a cast; a
     * wrong type fails only at the caller, with a ClassCastException. The page must already have a
     * view and an activity.
     */
    static <T extends View> T view(Fragment page, String id) {
        return page.getView().findViewById(ResourceUtil.getId(page.getActivity(), id));
    }

    /** The next page the game opened, by its class name. */
    static Intent nextPage(Activity game, String className) {
        // getNextStartedActivity consumes the intent, so a second call sees the one started after
        // it. When nothing was started, the null check short-circuits and the AssertionError
        // reports "got null" instead of throwing a NullPointerException.
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null || !className.equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + className + ", got " + intent);
        }
        return intent;
    }

    /**
     * Scans the whole server log on every call, so the counts add up over a test; that is why
     * tapUploads compares against a count taken just before the tap and not against a fixed
     * number.
     */
    static int events(String eventId) {
        int n = 0;
        for (Map<String, String> e : SdkTestSupport.server().getEvents()) {
            if (eventId.equals(e.get("event_id"))) n++;
        }
        return n;
    }

    /** Runs the tap and waits until the server has one more eventId. */
    static void tapUploads(String eventId, Runnable tap) {
        int before = events(eventId);
        tap.run();
        // The condition is "more than before", so the wait ends as soon as at least one new
        // matching event arrives, even if the tap sends more than one.
        SdkTestSupport.await(() -> events(eventId) > before);
    }

    /** A finger pull on the refresh layout: down by dy px (refresh), up by -dy (load more). */
    static void pull(View srl, float dy) {
        // All four events share downTime t and are 10 ms apart, starting from the view's centre.
        // For example, dy = 200 on a 1000 px tall layout goes 500 → 600 → 700 and lifts at 700,
        // while a negative dy drags upward. A view that has not been laid out starts at 0,0.
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        float y = srl.getHeight() / 2f;
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
