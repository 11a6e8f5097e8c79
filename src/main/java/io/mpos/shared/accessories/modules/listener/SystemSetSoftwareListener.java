package io.mpos.shared.accessories.modules.listener;

/** Told whether software or firmware was stored on the accessory. */
public interface SystemSetSoftwareListener {
}
