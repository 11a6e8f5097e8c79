/*
 * Checks that DialogManager shows one queued alert dialog at a time for an Activity and shows the
 * next once the current one is dismissed. Queuing for a different Activity throws
 * DialogLeakedException yet still shows the new dialog, drops the old queue and starts a new one.
 * A late dismissal of a dialog from the dropped queue must not advance the new queue.
 */
package com.paypal.android.instrumentation.base.commons.ui.components.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** DialogManager shows queued alert dialogs one at a time, for one Activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    /**
     * The manager comes from getInstance and is cleared after each test, so no queued dialog
     * carries into the next test.
     */
    private final DialogManager manager = DialogManager.getInstance();
    private final List<DialogInterface> dismissed = new ArrayList<DialogInterface>();

    /**
     * The dismiss listener is set on the builder, so dismissed counts only dialogs made here;
     * queueDialog returns the dialog whether it shows now or later.
     */
    private AlertDialog queue(Activity activity, String message) throws DialogLeakedException {
        AlertDialogBuilder builder = manager.setupBuilder(activity, new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) { dismissed.add(dialog); }
        });
        builder.setMessage(message);
        return manager.queueDialog(builder, activity);
    }

    @After
    public void clear() {
        manager.clear();
    }

    @Test
    public void nextDialogShowsWhenTheFirstIsDismissed() throws DialogLeakedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialog first = queue(activity, "one");
        AlertDialog second = queue(activity, "two");
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());
        first.dismiss();
        // Running the main looper delivers the dismissal, which is what lets the manager show the
        // second dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed.size());
        assertTrue(second.isShowing());
    }

    @Test
    public void dialogForAnotherActivityDropsTheQueue() throws DialogLeakedException {
        Activity old = Robolectric.setupActivity(Activity.class);
        queue(old, "one");
        AlertDialog waiting = queue(old, "two");
        Activity current = Robolectric.setupActivity(Activity.class);
        try {
            queue(current, "three");
            fail("expected DialogLeakedException");
        } catch (DialogLeakedException expected) {
            // the new dialog is shown at once; the old waiting one never will be
        }
        AlertDialog next = queue(current, "four");
        // "three" is still showing for current, so "four" waits behind it, and "two" from the
        // dropped queue never shows.
        assertFalse(next.isShowing());
        assertFalse(waiting.isShowing());
    }

    @Test
    public void lateDismissalOfAnOldDialogLeavesTheNewQueueAlone() throws DialogLeakedException {
        Activity old = Robolectric.setupActivity(Activity.class);
        AlertDialog stale = queue(old, "one");
        Activity current = Robolectric.setupActivity(Activity.class);
        try {
            queue(current, "two");
            fail("expected DialogLeakedException");
        } catch (DialogLeakedException expected) {
            // "two" is shown for the new activity
        }
        AlertDialog next = queue(current, "three");
        // stale belongs to the dropped queue; dismissing it must not show next while "two" is
        // still up.
        stale.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(next.isShowing());
    }
}
