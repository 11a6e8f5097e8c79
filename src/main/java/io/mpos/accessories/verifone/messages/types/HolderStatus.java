package io.mpos.accessories.verifone.messages.types;

/** Cardholder status byte of a transaction start (tag DF34). */
public interface HolderStatus {
    byte getValue();
}
