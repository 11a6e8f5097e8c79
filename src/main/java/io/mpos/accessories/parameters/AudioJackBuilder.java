/*
 * Audio-jack builder: it adds nothing to BaseBuilder's settings, and build hands itself to
 * AccessoryParameters.
 */
package io.mpos.accessories.parameters;

import io.mpos.accessories.AccessoryFamily;

public class AudioJackBuilder extends BaseBuilder<AudioJackBuilder> {
    AudioJackBuilder(AccessoryFamily accessoryFamily) {
        super(accessoryFamily);
    }

    @Override
    public AccessoryParameters build() {
        return new AccessoryParameters(this);
    }
}
