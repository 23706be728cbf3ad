package com.obtalor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Runs the main looper while worker threads and the stand-in servers answer. */
public class TestSupport {
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root whose text is text (or contains it), or null. */
    public static View findText(View root, String text, boolean exact) {
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialogs on screen now that show text. */
    public static List<Dialog> showing(String text) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text, false) != null) {
                found.add(dialog);
            }
        }
        return found;
    }

    /** Clicks the view that shows text in the one dialog on screen that shows it. */
    public static void click(String dialogText, String buttonText) {
        List<Dialog> dialogs = showing(dialogText);
        if (dialogs.size() != 1) {
            fail(dialogs.size() + " dialogs show " + dialogText);
        }
        findText(dialogs.get(0).getWindow().getDecorView(), buttonText, true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
