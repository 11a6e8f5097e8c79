package io.mpos;

public final class R {

    // Make sure this can't be instantiated
    private R() {

    }
}
