package com.talmevo.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Taps what a person sees, and waits for work the app hands to other threads. */
public final class RowTaps {

    private RowTaps() {
    }

    /** The first visible view, depth first, that matches, or null. */
    public static View first(View view, Predicate<View> match) {
        // An invisible view hides its whole subtree, even a matching child.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A matching parent is returned before any of its children is looked at.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible TextView showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        // The whole text must match, case included; a partial match finds nothing.
        return (TextView) first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps the row (the nearest clickable view) that shows this text. */
    public static void tap(View root, String text) {
        // Runs pending main-thread work first, so the screen shows what the last step produced.
        ShadowLooper.idleMainLooper();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No visible \"" + text + "\" in " + ShowGuideTestSupport.visibleTexts(root));
        }
        tapRowOf(view);
    }

    /** Taps the row (the nearest clickable view) that holds this view. */
    public static void tapRowOf(View view) {
        // Climbs to the nearest view with a click listener; if none is found before the top of the
        // tree, this ends in an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list row (an item of a ListView, GridView or other AdapterView) that shows this text. */
    public static void tapItem(View root, String text) {
        ShadowLooper.idleMainLooper();
        View row = find(root, text);
        if (row == null) {
            throw new AssertionError("No visible \"" + text + "\" in " + ShowGuideTestSupport.visibleTexts(root));
        }
        // Stops at the AdapterView's direct child, the one view getPositionForView accepts.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Calls the list's item click listener as a finger tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (at most 30 s: the first start in a JVM on a busy machine is slow). */
    public static void await(BooleanSupplier condition) {
        // Deadline of 30 000 ms from now.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The pause lets background threads progress between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more run, so work posted as the condition became true finishes before the caller's
        // assertions.
        ShadowLooper.idleMainLooper();
    }
}
