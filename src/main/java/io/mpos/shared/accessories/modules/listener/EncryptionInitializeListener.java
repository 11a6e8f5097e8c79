package io.mpos.shared.accessories.modules.listener;

/** Told whether encryption was initialised on the accessory. */
public interface EncryptionInitializeListener {
}
