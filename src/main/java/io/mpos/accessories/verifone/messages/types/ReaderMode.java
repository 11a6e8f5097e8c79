package io.mpos.accessories.verifone.messages.types;

/** Reader mode byte of a transaction start (tag DF05). */
public interface ReaderMode {
    byte getValue();
}
