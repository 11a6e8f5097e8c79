package io.mpos.accessories.verifone.modules;

/** Informs about the result of powering on the accessory. */
public interface PowerOnListener extends ModuleResultListener {
}
