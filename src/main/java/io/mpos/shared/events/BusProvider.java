package io.mpos.shared.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The SDK-wide event bus. Events are handed to every subscriber on the posting thread, in the
 * order the subscribers registered.
 */
public final class BusProvider {
    private static final BusProvider INSTANCE = new BusProvider();
    private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    private BusProvider() {
    }

    public static BusProvider getInstance() {
        return INSTANCE;
    }

    public void register(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Consumer<Object> subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Consumer<Object> subscriber : subscribers) {
            subscriber.accept(event);
        }
    }
}
