package io.mpos.shared.accessories.modules.listener;

/** Told whether encryption was activated on the accessory. */
public interface EncryptionActivateListener {
}
