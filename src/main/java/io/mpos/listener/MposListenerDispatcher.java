/*
 * Base for objects that deliver one event to a listener of type T through dispatch.
 */
package io.mpos.listener;

import io.mpos.provider.listener.MposListener;

public abstract class MposListenerDispatcher<T extends MposListener> {

    public abstract void dispatch(T listener);

}
