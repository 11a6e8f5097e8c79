package com.paypal.android.instrumentation.base.commons.ui.components.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Simple pass-through builder for custom behaviors.
 *
 * @see DialogManager
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Held until create(); while null, create() attaches no dismiss listener of its own.
     */
    DialogInterface.OnDismissListener _onDismissListener;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sets the listener attached to the dialog on {@link #create()}.
     *
     * @param onDismissListener
     * @return AlertDialogBuilder
     */
    public AlertDialogBuilder setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this._onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Each dialog built here gets the stored listener at creation, which is how DialogManager
     * learns of dismissals and advances its queue.
     */
    @Override
    public AlertDialog create() {
        AlertDialog result = super.create();
        if (_onDismissListener != null) {
            result.setOnDismissListener(_onDismissListener);
        }
        return result;
    }
}
