/*
 * Turns a mock whitelist behaviour into a set of whitelist entries, reading the provider's
 * accessories at call time.
 */
package io.mpos.mock.factories;

import io.mpos.accessories.Accessory;
import io.mpos.mock.MockConfiguration;
import io.mpos.provider.Provider;
import io.mpos.shared.provider.WhitelistAccessory;

import java.util.HashSet;
import java.util.Set;

/** Builds the whitelist the mock gateway sends: the connected accessories, or nothing. */
public class WhitelistBehaviorMapper {
    private final Provider provider;

    public WhitelistBehaviorMapper(Provider provider) {
        this.provider = provider;
    }

    public Set<WhitelistAccessory> map(MockConfiguration.WhitelistBehavior behavior) {
        // A new set is made on each call; any behaviour other than INCLUDE_CONNECTED leaves it
        // empty.
        Set<WhitelistAccessory> whitelist = new HashSet<WhitelistAccessory>();
        if (behavior == MockConfiguration.WhitelistBehavior.INCLUDE_CONNECTED) {
            for (Accessory accessory : provider.getAccessories()) {
                // Each entry takes the accessory's serial number and both of its types, with the
                // status fixed to ACTIVE and the last two values fixed as well.
                whitelist.add(new WhitelistAccessory(accessory.getAccessoryDetails().getSerialNumber(), "ACTIVE",
                        accessory.getAccessoryDetails().getType(), accessory.getType(), "mock-terminal", "1"));
            }
        }
        return whitelist;
    }
}
