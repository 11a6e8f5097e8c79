package io.mpos.accessories.parameters;

import io.mpos.accessories.AccessoryFamily;

/** A simulated accessory; whatever family was asked for, the parameters say MOCK. */
public class MockBuilder extends BaseBuilder<MockBuilder> {
    MockBuilder(AccessoryFamily accessoryFamily) {
        super(accessoryFamily);
    }

    @Override
    public AccessoryParameters build() {
        return new AccessoryParameters(this);
    }
}
