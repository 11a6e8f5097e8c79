package io.mpos.accessories.verifone.messages.types;

/** Key input value of a transaction start (tag DF37). */
public interface KeyInput {
    byte[] getValue();
}
