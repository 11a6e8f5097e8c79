package io.mpos.shared.accessories.modules;

/** Keys to activate encryption with on the accessory. */
public class AccessoryKeys {
}
