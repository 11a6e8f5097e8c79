package io.mpos.core.processing.listener;

import io.mpos.errors.MposError;
import io.mpos.shared.transactions.DefaultTransaction;

/**
 * Outcome of a workflow step. A step reports each outcome through one entry (approved, processed,
 * declined, server unavailable, failed, completed, PIN results, replaced); a workflow overrides the
 * names it knows, and what it leaves alone passes on to the next, more general name:
 * approved -> completed -> finished -> continue -> success; processed -> signature requested ->
 * continue; declined -> rejected -> completed; server unavailable -> online failure -> error ->
 * failed -> execution error -> failure; replaced -> changed -> updated.
 */
public abstract class PaymentProcessorListener {
    public void onApproved() { onCompleted(); }
    public void onCompleted() { onFinished(); }
    public void onFinished() { onContinue(); }
    public void onContinue() { onSuccess(); }
    public void onSuccess() { }
    public void onProcessed() { onSignatureRequested(); }
    public void onSignatureRequested() { onContinue(); }
    public void onAuthorized() { onApproved(); }
    public void onResume() { }
    public void onReauthorize() { }
    public void onDeclined() { onRejected(); }
    public void onRejected() { onCompleted(); }
    public void onCancelled() { onAborted(); }
    public void onAborted() { }
    public void onServerUnavailable(MposError error) { onOnlineFailure(error); }
    public void onOnlineFailure(MposError error) { onError(error); }
    public void onError(MposError error) { onFailed(error); }
    public void onFailed(MposError error) { onExecutionError(error); }
    public void onExecutionError(MposError error) { onFailure(error); }
    public void onFailure(MposError error) { }
    public void onPinEntered() { }
    public void onPinBypassed() { }
    public void onPinSkipped() { onPinEntered(); }
    public void onPinCancelled() { onCancelled(); }
    public void onTransactionReplaced(DefaultTransaction previous, DefaultTransaction current) { onTransactionChanged(previous, current); }
    public void onTransactionChanged(DefaultTransaction previous, DefaultTransaction current) { onTransactionUpdated(previous, current); }
    public void onTransactionUpdated(DefaultTransaction previous, DefaultTransaction current) { }
}
