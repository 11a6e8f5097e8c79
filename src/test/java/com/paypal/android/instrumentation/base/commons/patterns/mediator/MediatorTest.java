/*
 * Checks that colleagues registered for an EventType receive each notifyColleagues call for that
 * type, in registration order, with the type and value carried in a MediatorEvent. Once
 * unregistered, a colleague receives no later message, even when it unregisters itself from inside
 * processMessage, and the rest of that same delivery still runs.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mediator;

import static org.junit.Assert.assertEquals;

import com.paypal.android.instrumentation.base.commons.patterns.events.EventType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The Mediator delivers a message to the colleagues registered for it, in order. */
public class MediatorTest {
    enum Message implements EventType { PAID, REFUNDED, VOIDED }

    private final List<String> received = new ArrayList<String>();

    /**
     * Each colleague appends its name, the event type and the value to this test's received list,
     * so the list order is the delivery order.
     */
    private Colleague colleague(final String name) {
        return new Colleague() {
            @Override public void processMessage(MediatorEvent event) {
                received.add(name + " " + event.type + " " + event.value);
            }
        };
    }

    @Test
    public void notifiesRegisteredColleaguesUntilUnregistered() {
        // Each test registers under message types the other test does not use, so registrations
        // left by one cannot add to the other's list.
        Mediator mediator = Mediator.getInstance();
        Colleague till = colleague("till");
        mediator.register(Message.PAID, till);
        mediator.register(Message.PAID, colleague("printer"));
        mediator.register(Message.REFUNDED, colleague("audit"));

        mediator.notifyColleagues(Message.PAID, 12);
        assertEquals("[till PAID 12, printer PAID 12]", received.toString());

        received.clear();
        mediator.unregister(Message.PAID, till);
        mediator.notifyColleagues(Message.PAID, 13);
        assertEquals("[printer PAID 13]", received.toString());
    }

    @Test
    public void aColleagueMayUnregisterItselfWhileNotified() {
        final Mediator mediator = Mediator.getInstance();
        mediator.register(Message.VOIDED, new Colleague() {
            @Override public void processMessage(MediatorEvent event) {
                received.add("once " + event.value);
                // Unregistering from inside the callback must not disturb delivery to the
                // colleague registered after it.
                mediator.unregister(Message.VOIDED, this);
            }
        });
        mediator.register(Message.VOIDED, colleague("audit"));

        mediator.notifyColleagues(Message.VOIDED, 5);
        mediator.notifyColleagues(Message.VOIDED, 6);
        // The self-removing colleague runs only for 5, and audit still gets both 5 and 6.
        assertEquals("[once 5, audit VOIDED 5, audit VOIDED 6]", received.toString());
    }
}
