package com.zh.functiongraph;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zh.functiongraph.stubs.DeviceSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: runs the app as its launcher does and drives it as a user would. */
public final class AppRun {
    final ActivityController<FunctionGraphActivity> controller;
    final FunctionGraphActivity activity;

    /**
     * Starting from the launcher intent means the manifest's launcher entry is what runs; settle()
     * then lets the first frame be drawn.
     */
    AppRun() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(FunctionGraphActivity.class, launch).setup();
        activity = controller.get();
        settle();
    }

    /** Runs the main looper and waits for every draw thread to post its frame. */
    static void settle() {
        // Idle first so work posted to the main thread can start the draw threads that are joined
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // Only live threads are listed, so draw threads that have already finished are skipped.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof GraphDrawThread) {
                try {
                    // A thread still running after 20 s is left running; no error is raised for
                    // it.
                    thread.join(20000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Runs whatever the finished draw threads posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap frame() throws InterruptedException {
        // Returns the last posted frame at once if there is one, so callers must settle() first to
        // see a newer drawing.
        Bitmap frame = ((DeviceSurfaceHolder) activity.functionGraphView.getHolder()).postedFrame(20000);
        assertNotNull("no frame posted", frame);
        return frame;
    }

    GraphConfig config() {
        return activity.functionGraphView.settings;
    }

    /** Picks an item of the options menu. */
    AlertDialog menu(int id) {
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
        settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        settle();
        // The latest dialog may be the same one, or an older one, when the button opens nothing
        // new.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Depth-first, the root itself included; the first match in child order wins, and null means
     * none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog's first text field. */
    static EditText field(AlertDialog dialog) {
        return find(dialog.getWindow().getDecorView(), EditText.class);
    }

    /** Types text into the dialog's first EditText and confirms it. */
    static AlertDialog type(AlertDialog dialog, String text) {
        field(dialog).setText(text);
        return click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** Waits for the sample graph that the new database loads on a thread of its own. */
    void awaitSamples() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Type 1 holds the samples; on a 20 s timeout this returns quietly and leaves the callers'
        // asserts to fail.
        while (activity.graphicDatabase.loadByType(1).size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Long-presses a row of the graph list and picks an item of its context menu. */
    static void longPress(AlertDialog listDialog, int row, int menuIndex) {
        // row indexes the list's laid-out child views, so a group header and each shown function
        // take one row each.
        find(listDialog.getWindow().getDecorView(), ExpandableListView.class).getChildAt(row).performLongClick();
        settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuIndex);
        settle();
    }

    /** True when a pixel of the rectangle is nearer to color than to background. */
    static boolean shows(Bitmap frame, int left, int top, int right, int bottom, int color, int background) {
        // Bounds are inclusive and one nearer pixel is enough, which tolerates smoothed edges:
        // pure red is 0 from red and 510 from white.
        for (int x = left; x <= right; x++) {
            for (int y = top; y <= bottom; y++) {
                int pixel = frame.getPixel(x, y);
                if (distance(pixel, color) < distance(pixel, background)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sum of the RGB differences, alpha ignored, from 0 to 765.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    public static void touch(View view, int action, float x, float y, long downTime) {
        // Event time equals down time; events sharing a down time form one gesture, and a new down
        // time starts another.
        MotionEvent event = MotionEvent.obtain(downTime, downTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
