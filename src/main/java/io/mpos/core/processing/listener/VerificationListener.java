package io.mpos.core.processing.listener;

/** Result of a customer verification (signature, PIN, identification): verified or not. */
public abstract class VerificationListener {
    public void onVerificationResult(boolean verified) { }
}
