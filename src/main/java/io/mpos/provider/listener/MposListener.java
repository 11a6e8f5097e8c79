package io.mpos.provider.listener;

/** Common type of the listeners the SDK calls back. */
public interface MposListener {
}
