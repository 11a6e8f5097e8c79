/*
 * Holds one whitelist set together with the time it was put. Every method is synchronized, so a
 * reader never sees a set paired with another set's timestamp.
 */
package io.mpos.shared.cache;

import io.mpos.shared.provider.WhitelistAccessory;

import java.util.Set;

/** Keeps the whitelist in memory for a fixed time after it was stored. */
public class WhitelistMemoryCache implements WhitelistCache {
    private final long maxAgeMillis;
    private Set<WhitelistAccessory> whitelist;
    private long storedAt;

    public WhitelistMemoryCache(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public synchronized Set<WhitelistAccessory> get() {
        return isValid() ? whitelist : null;
    }

    @Override
    public synchronized void put(Set<WhitelistAccessory> whitelist) {
        this.whitelist = whitelist;
        this.storedAt = System.currentTimeMillis();
    }

    @Override
    public synchronized boolean isValid() {
        // Valid only while fewer than maxAgeMillis have passed since put; with a max age of 60000,
        // a set stored 59999 ms ago is valid and one stored 60000 ms ago is not.
        return whitelist != null && System.currentTimeMillis() - storedAt < maxAgeMillis;
    }

    @Override
    public synchronized void invalidate() {
        // Clearing the set is enough, because isValid then fails whatever storedAt holds.
        whitelist = null;
    }
}
