package io.mpos.shared.cache;

import io.mpos.shared.provider.WhitelistAccessory;

import java.util.Set;

/** The last whitelist the gateway sent, kept while it is fresh. */
public interface WhitelistCache {
    Set<WhitelistAccessory> get();

    void put(Set<WhitelistAccessory> whitelist);

    boolean isValid();

    void invalidate();
}
