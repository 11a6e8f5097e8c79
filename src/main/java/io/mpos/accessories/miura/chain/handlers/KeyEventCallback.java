/*
 * Receives key events with the reporting chain handler; it has no error method.
 */
package io.mpos.accessories.miura.chain.handlers;

import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.miura.chain.ChainHandler;

public interface KeyEventCallback {

    void onKeyEvent(ChainHandler chainHandler, AccessoryKeyEvent keyEvent);
}
