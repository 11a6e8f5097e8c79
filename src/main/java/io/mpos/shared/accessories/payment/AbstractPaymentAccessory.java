/*
 * Base class for payment accessories. The subclass fills the protected module fields; each getter
 * returns its field as is, so it is null if never set. The update check asks the three abstract
 * comparisons and the key readiness for the set of out-of-date parts, then narrows that set to the
 * parts the accessory can update. Idle-screen and text display go through the display module and
 * are silently skipped when that module is absent. The feature set is copied on each read, while
 * the requirement set is returned live.
 */
package io.mpos.shared.accessories.payment;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.AccessoryUpdateRequirementComponent;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.accessories.payment.listener.PaymentAccessoryDisplayActionListener;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.accessories.EncryptionDetails;
import io.mpos.shared.accessories.PaymentAccessoryRequirement;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.AbstractDisplayModule;
import io.mpos.shared.accessories.modules.AbstractInteractionModule;
import io.mpos.shared.accessories.modules.AbstractLogModule;
import io.mpos.shared.accessories.modules.AbstractSecurityModule;
import io.mpos.shared.accessories.modules.AbstractStatusModule;
import io.mpos.shared.accessories.modules.AbstractSystemModule;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.shared.workflows.WorkflowInteraction;
import io.mpos.shared.workflows.accessory.ConfigurationItem;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * A card terminal: an accessory made of modules (card processing, display, interaction, ...) that
 * the subclass creates. Which parts need an update is decided against the gateway's whitelist entry.
 */
public abstract class AbstractPaymentAccessory extends AbstractAccessory implements PaymentAccessory {
    /**
     * None of the module fields is assigned here. A subclass that leaves one unset makes its
     * getter return null.
     */
    protected AbstractCardProcessingModule mCardProcessingModule;
    protected AbstractDisplayModule mDisplayModule;
    protected AbstractInteractionModule mInteractionModule;
    protected AbstractLogModule mLogModule;
    protected AbstractSecurityModule mSecurityModule;
    protected AbstractStatusModule mStatusModule;
    protected AbstractSystemModule mSystemModule;
    /**
     * The getter returns a copy, so changes to that copy never reach the accessory.
     */
    protected EnumSet<PaymentAccessoryFeatures> mPaymentAccessoryFeatures = EnumSet.noneOf(PaymentAccessoryFeatures.class);
    /**
     * The getter returns this set itself, so a caller that changes it changes the accessory's
     * requirements.
     */
    protected EnumSet<PaymentAccessoryRequirement> mPaymentAccessoryRequirements = EnumSet.noneOf(PaymentAccessoryRequirement.class);
    /**
     * This starts with all three states NOT_INITIALIZED, so SECURITY is reported as needing an
     * update until the states are set to READY.
     */
    protected EncryptionDetails mEncryptionDetails = new EncryptionDetails();
    protected boolean mCardPresent;
    protected boolean mTypeProvidedByAccessory;
    /** Set to show the idle screen once the card is taken out. */
    protected boolean mShowIdleScreenTimerAfterCardRemoval;
    /** The configurations stored on the accessory, as far as known. */
    protected Set<ConfigurationItem> mCurrentConfiguration = new HashSet<>();
    /**
     * This stays null until setIdleScreenText is called.
     */
    private String[] mIdleScreenText;
    private WorkflowInteraction mWorkflowInteraction;

    public AbstractPaymentAccessory(CommunicationModule communicationModule) {
        super(communicationModule);
    }

    /**
     * Each of these three comparisons against the whitelist entry decides whether
     * getComponentsToUpdate(WhitelistAccessory) adds its part.
     */
    public abstract boolean configurationUpdateRequired(WhitelistAccessory whitelistAccessory);

    public abstract boolean firmwareUpdateRequired(WhitelistAccessory whitelistAccessory);

    public abstract boolean softwareUpdateRequired(WhitelistAccessory whitelistAccessory);

    /** The parts of this accessory that can be updated at all; every part unless the accessory says otherwise. */
    public EnumSet<AccessoryUpdateRequirementComponent> getComponentsToUpdate() {
        // The default is every component, so by default nothing is filtered out.
        return EnumSet.allOf(AccessoryUpdateRequirementComponent.class);
    }

    /** The parts of this accessory that are out of date against its whitelist entry (of those it can update). */
    public EnumSet<AccessoryUpdateRequirementComponent> getComponentsToUpdate(WhitelistAccessory whitelistAccessory) {
        // Starts empty and adds one part for each check that finds it out of date. For example,
        // configuration and keys out of date gives CONFIGURATION and SECURITY. If the no-argument
        // overload returns only CONFIGURATION, just CONFIGURATION is returned.
        EnumSet<AccessoryUpdateRequirementComponent> components = EnumSet.noneOf(AccessoryUpdateRequirementComponent.class);
        if (configurationUpdateRequired(whitelistAccessory)) components.add(AccessoryUpdateRequirementComponent.CONFIGURATION);
        if (firmwareUpdateRequired(whitelistAccessory)) components.add(AccessoryUpdateRequirementComponent.FIRMWARE);
        if (softwareUpdateRequired(whitelistAccessory)) components.add(AccessoryUpdateRequirementComponent.SOFTWARE);
        // This reads through getEncryptionDetails(), so a subclass that overrides that getter
        // changes this check too.
        if (!getEncryptionDetails().isReady()) components.add(AccessoryUpdateRequirementComponent.SECURITY);
        // retainAll keeps only the parts the accessory can update, so a part it cannot update is
        // never reported even when it is out of date.
        components.retainAll(getComponentsToUpdate());
        return components;
    }

    @Override public AbstractCardProcessingModule getCardProcessingModule() { return mCardProcessingModule; }
    @Override public AbstractDisplayModule getDisplayModule() { return mDisplayModule; }
    @Override public AbstractInteractionModule getInteractionModule() { return mInteractionModule; }
    public AbstractLogModule getLogModule() { return mLogModule; }
    public AbstractSecurityModule getSecurityModule() { return mSecurityModule; }
    public AbstractStatusModule getStatusModule() { return mStatusModule; }
    public AbstractSystemModule getSystemModule() { return mSystemModule; }
    @Override public EnumSet<PaymentAccessoryFeatures> getPaymentAccessoryFeatures() { return EnumSet.copyOf(mPaymentAccessoryFeatures); }
    public EnumSet<PaymentAccessoryRequirement> getPaymentAccessoryRequirements() { return mPaymentAccessoryRequirements; }
    public EncryptionDetails getEncryptionDetails() { return mEncryptionDetails; }
    @Override public boolean isCardPresent() { return mCardPresent; }
    /**
     * This changes only the flag; nothing here is told of the change.
     */
    public void setCardPresent(boolean cardPresent) { mCardPresent = cardPresent; }
    @Override public boolean isTypeProvidedByAccessory() { return mTypeProvidedByAccessory; }
    /**
     * This writes the inherited type field but leaves mTypeProvidedByAccessory as it was.
     */
    @Override public void setType(AccessoryType type) { mAccessoryType = type; }
    @Override public WorkflowInteraction getWorkflowInteraction() { return mWorkflowInteraction; }
    public void setWorkflowInteraction(WorkflowInteraction workflowInteraction) { mWorkflowInteraction = workflowInteraction; }
    /**
     * The parameters come from the inherited communication module, not from a field of this class.
     */
    @Override public AccessoryParameters getAccessoryParameters() { return mCommunicationModule.getAccessoryParameters(); }

    /** The amount is confirmed on the accessory only by accessories that ask for it; none does by default. */
    @Override
    public boolean amountConfirmationRequired() {
        return false;
    }

    @Override
    public String[] getIdleScreenText() {
        return mIdleScreenText;
    }

    @Override
    public void setIdleScreenText(String[] idleScreenText) {
        // The one-argument form always shows the idle screen at once.
        setIdleScreenText(idleScreenText, true);
    }

    /** Stores the idle text and, if asked, shows the idle screen at once. */
    public void setIdleScreenText(String[] idleScreenText, boolean displayNow) {
        // With displayNow false the text is only stored, and no display call is made.
        mIdleScreenText = idleScreenText;
        if (displayNow) {
            // A null listener means the outcome of this display is not reported to anyone.
            displayIdleScreen(null);
        }
    }

    public void displayIdleScreen(final PaymentAccessoryDisplayActionListener listener) {
        // Without a display module this returns at once, and neither success nor failure reaches
        // the listener, so a caller waiting for one never hears back.
        if (mDisplayModule == null) {
            return;
        }
        // The wrapper reports this accessory to the listener rather than the accessory argument
        // the module passes, and it skips the call when the listener is null.
        mDisplayModule.displayIdleScreen(new DisplayIdleScreenListener() {
            @Override
            public void success(Accessory accessory) {
                if (listener != null) listener.success(AbstractPaymentAccessory.this);
            }

            @Override
            public void failure(Accessory accessory, MposError error) {
                if (listener != null) listener.failure(AbstractPaymentAccessory.this, error);
            }
        });
    }

    @Override
    public void displayText(GenericOperationSuccessFailureListener<Accessory, String[]> listener, String[] lines) {
        // Without a display module the text is not shown and the listener is never called.
        if (mDisplayModule != null) {
            mDisplayModule.displayText(lines, listener);
        }
    }
}
