/*
 * The contract a payment-capable accessory meets. It exposes its card-processing, display and
 * interaction modules and its feature set, and tells whether a card is present and whether the
 * amount needs confirmation. Text is shown through a listener, and the workflow running on it is
 * reachable through getWorkflowInteraction.
 */
package io.mpos.accessories.payment;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryType;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.AbstractDisplayModule;
import io.mpos.shared.accessories.modules.AbstractInteractionModule;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.workflows.WorkflowInteraction;

import java.util.EnumSet;

public interface PaymentAccessory extends Accessory {
    AbstractCardProcessingModule getCardProcessingModule();
    AbstractDisplayModule getDisplayModule();
    AbstractInteractionModule getInteractionModule();
    EnumSet<PaymentAccessoryFeatures> getPaymentAccessoryFeatures();
    boolean isCardPresent();
    boolean amountConfirmationRequired();
    void modulesShouldAbort();
    /**
     * The listener is typed on the accessory and the String[] lines that were asked for.
     */
    void displayText(GenericOperationSuccessFailureListener<Accessory, String[]> listener, String[] lines);
    boolean isTypeProvidedByAccessory();
    void setType(AccessoryType type);
    /** The workflow that currently runs on this accessory and takes its action requests. */
    WorkflowInteraction getWorkflowInteraction();
}
