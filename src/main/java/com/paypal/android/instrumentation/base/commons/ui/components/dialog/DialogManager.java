package com.paypal.android.instrumentation.base.commons.ui.components.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Shows alert dialogs one at a time, in the order they were queued.
 */
public class DialogManager {
    /**
     * Created on the first getInstance() call and shared by every caller afterwards.
     */
    private static DialogManager _singleton = null;
    /**
     * The head is the dialog on screen and the rest wait behind it. A dialog stays at the head
     * until its dismissal removes it.
     */
    private final LinkedBlockingQueue<AlertDialog> _queue;
    /**
     * The Activity that owns the queued dialogs. It is null after clear() or after a dismissal
     * that finds the queue empty.
     */
    private Context _currentContext;

    private DialogManager() {
        _queue = new LinkedBlockingQueue<AlertDialog>();
    }

    public static DialogManager getInstance() {
        if (_singleton == null) {
            _singleton = new DialogManager();
        }

        return _singleton;
    }

    /**
     * Creates a builder whose dialogs advance the queue when dismissed.
     *
     * @param context
     * @param dismissListener
     * @return AlertDialogBuilder
     */
    public AlertDialogBuilder setupBuilder(Activity context, DialogInterface.OnDismissListener dismissListener) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setDismissListener(new MyDismissListener(dismissListener));
        return builder;
    }

    /**
     * Creates the dialog and queues it; throws after queueing if the caller's context differs from the current one.
     *
     * @param builder
     * @param contextFromCaller
     * @return AlertDialog
     * @throws com.paypal.android.instrumentation.base.commons.ui.components.dialog.DialogLeakedException
     */
    public AlertDialog queueDialog(AlertDialogBuilder builder, Activity contextFromCaller) throws DialogLeakedException {
        // The first dialog after a reset adopts the caller's Activity as the owner.
        if (_currentContext == null) {
            _currentContext = contextFromCaller;
        }

        boolean isNewContext = !_currentContext.equals(contextFromCaller);

        // Dialogs queued for another Activity are dropped first, so the new dialog lands in an
        // empty queue and shows at once.
        if (isNewContext) {
            clear();
        }

        // Create and add the alert
        AlertDialog result = builder.create();

        queueDialog(result);

        // Signal the caller that the context changed
        if (isNewContext) {
            // Thrown after queueing, so the caller gets no reference even though the dialog is
            // already on screen.
            throw new DialogLeakedException();
        }

        return result;
    }

    /**
     * Clear all alerts from the queue
     */
    public synchronized void clear() {
        // Dialogs already showing are not dismissed here; only the queue and the owner are reset.
        _queue.clear();
        _currentContext = null;
    }

    /////////////////////////////////////////////////////////////////////
    //////////////// PRIVATE METHODS ////////////////////////////////////
    /////////////////////////////////////////////////////////////////////

    private synchronized void queueDialog(AlertDialog dialog) {
        try {
            this._queue.put(dialog);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Only a dialog that arrives in an empty queue is shown here. Later ones wait for the head
        // to be dismissed.
        if (_queue.size() == 1) {
            showNext();
        }
    }

    private synchronized void showNext() {
        if (_queue.isEmpty()) {
            return;
        }
        _queue.peek().show();
    }

    private synchronized void removeHead() {
        if (_queue.isEmpty()) {
            // A dismissal that finds nothing queued, for example after clear(), also forgets the
            // owning Activity.
            _currentContext = null;
            return;
        }
        try {
            _queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private class MyDismissListener implements DialogInterface.OnDismissListener {
        private DialogInterface.OnDismissListener _dismissListener;

        public MyDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this._dismissListener = onDismissListener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (_dismissListener != null) {
                _dismissListener.onDismiss(dialog);
            }

            // The caller's listener runs first. Then, if the dismissed dialog is still the head,
            // the head is removed and the next dialog is shown.
            synchronized (DialogManager.this) {
                AlertDialog head = _queue.peek();
                if (head != null && head != dialog) {
                    return;
                }
                removeHead();
                showNext();
            }
        }
    }
}
