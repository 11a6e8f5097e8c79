/*
 * A feature of an accessory, such as card reading, that can be aborted.
 */
package io.mpos.accessories.components;

public interface AccessoryComponent {
    AccessoryComponentType getType();
    boolean isBusy();
    void abort();
}
