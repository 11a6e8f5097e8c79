/*
 * Settings shared by every connection builder: accessory family, idle text, locale and keep-alive.
 * The fluent setters return the concrete subclass, and each subclass's build passes itself to
 * AccessoryParameters.
 */
package io.mpos.accessories.parameters;

import io.mpos.accessories.AccessoryFamily;

import java.util.Locale;

/** What every way of connecting an accessory can set. */
public abstract class BaseBuilder<T extends BaseBuilder<T>> {
    AccessoryFamily accessoryFamily;
    String[] idleText;
    Locale locale;
    boolean keepAlive;

    BaseBuilder(AccessoryFamily accessoryFamily) {
        this.accessoryFamily = accessoryFamily;
    }

    /**
     * The unchecked cast keeps chained calls typed as the subclass, so
     * BluetoothBuilder.idleText(...) still returns a BluetoothBuilder.
     */
    @SuppressWarnings("unchecked")
    public T idleText(String... idleText) { this.idleText = idleText; return (T) this; }
    @SuppressWarnings("unchecked")
    public T locale(Locale locale) { this.locale = locale; return (T) this; }
    /** Keeps the accessory connected after a transaction. */
    @SuppressWarnings("unchecked")
    public T keepAlive(boolean keepAlive) { this.keepAlive = keepAlive; return (T) this; }

    public abstract AccessoryParameters build();
}
