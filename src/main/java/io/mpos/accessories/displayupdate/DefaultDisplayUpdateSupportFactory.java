package io.mpos.accessories.displayupdate;

/** Gives the PIN view of a display update; updates that are not about the PIN have none. */
public class DefaultDisplayUpdateSupportFactory {
    public PINDisplayUpdateSupport createPINDisplayUpdateSupport(DisplayUpdateSupport support) {
        return support instanceof PINDisplayUpdateSupport ? (PINDisplayUpdateSupport) support : null;
    }
}
