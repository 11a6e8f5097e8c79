package io.mpos.accessory.workflow.listener;

/** Verification result under the accessory workflows' names: result -> verified -> signature verified. */
public abstract class VerificationListener extends io.mpos.core.processing.listener.VerificationListener {
    @Override public void onVerificationResult(boolean verified) { onVerified(verified); }
    public void onVerified(boolean verified) { onSignatureVerified(verified); }
    public void onSignatureVerified(boolean verified) { }
}
