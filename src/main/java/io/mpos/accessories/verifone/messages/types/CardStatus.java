package io.mpos.accessories.verifone.messages.types;

/** Card status byte of a transaction start (tag DF47). */
public interface CardStatus {
    byte getValue();
}
