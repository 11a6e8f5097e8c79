package com.paypal.android.instrumentation.base.commons.ui.components.dialog;

/**
 * Checked exception thrown by DialogManager.queueDialog when the caller's Activity is not the one
 * that owns the queue. By then the new dialog is already queued and shown.
 */
public class DialogLeakedException extends Exception {
    /**
     * Constructs a new DialogLeakedException instance with {@code null}
     * as its detail message.
     */
    public DialogLeakedException() {
        super();
    }

    /**
     * Constructs a new DialogLeakedException instance with the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public DialogLeakedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Creates a new DialogLeakedException that includes the specified nested exception.
     *
     * @param throwable the exception that caused this exception.
     */
    public DialogLeakedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Creates a new DialogLeakedException with the given detail message and nested exception.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the exception that caused this exception.
     */
    public DialogLeakedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
