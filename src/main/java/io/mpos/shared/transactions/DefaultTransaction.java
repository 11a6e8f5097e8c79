/*
 * Holds everything known about one transaction while its workflows run. Amount, currency and type
 * are fixed by the constructor; every other field is mutable and filled in through setters as
 * processing goes on. Defaults mean a new transaction already has auto-capture on, the EXTERNAL
 * route, a status details object and empty payment details. Flags and receipt details are final
 * objects created here, so callers change them in place through their getters rather than
 * replacing them. Status and state are the only volatile fields; the rest are plain.
 */
package io.mpos.shared.transactions;

import io.mpos.accessory.receipt.model.ReceiptDetails;
import io.mpos.errors.MposError;
import io.mpos.provider.Provider;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.providercomponent.TransactionStateChangedBusEvent;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.receipts.Receipt;

import java.math.BigDecimal;

/**
 * The SDK's own transaction. Status and state start at INITIALIZED/IDLE; a state change made with
 * {@link #propagateStateChange} is also posted on the bus, so the provider can tell its listeners.
 */
public class DefaultTransaction implements Transaction {
    /**
     * Final, with no setter and no null check, so a transaction with another amount, currency or
     * type has to be a new object.
     */
    private final BigDecimal amount;
    private final Currency currency;
    private final TransactionType type;
    private String identifier;
    private String sessionIdentifier;
    private String customIdentifier;
    private String referencedTransactionIdentifier;
    private String subject;
    private String statementDescriptor;
    /**
     * A plain long that reads 0 until setCreatedTimestamp is called; its unit is whatever the
     * caller stores.
     */
    private long createdTimestamp;
    /**
     * Capture is automatic unless a caller turns it off; captured below starts false.
     */
    private boolean autoCapture = true;
    private boolean captured;
    private boolean unableToGoOnline;
    private boolean customerIdentificationRequired;
    /**
     * Kept apart from the final type, so the requested type stays readable while the workflows run
     * under the override.
     */
    private TransactionType internalTypeOverride;
    /**
     * Volatile, so a read from any thread sees the latest write; status and state are the only
     * fields with that guarantee.
     */
    private volatile TransactionStatus status = TransactionStatus.INITIALIZED;
    private volatile TransactionState state = TransactionState.IDLE;
    /**
     * Starts as INITIALIZED_AT_PROCESSOR with both texts null, so getStatusDetails does not return
     * null unless a caller sets null.
     */
    private DefaultTransactionStatusDetails statusDetails = new DefaultTransactionStatusDetails(TransactionStatusDetailsCodes.INITIALIZED_AT_PROCESSOR, null, null);
    /**
     * Non-null from the start and replaced whole by setPaymentDetails; the refund and processing
     * details below stay null until set.
     */
    private DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
    private DefaultRefundDetails refundDetails;
    private DefaultProcessingDetails processingDetails;
    /**
     * Defaults to EXTERNAL; INTERNAL has to be set explicitly.
     */
    private TransactionExecuteRoute executeRoute = TransactionExecuteRoute.EXTERNAL;
    /**
     * Created once per transaction and never replaced; getFlags and getReceiptDetails hand out
     * these same instances.
     */
    private final TransactionFlags flags = new TransactionFlags();
    private final ReceiptDetails receiptDetails = new ReceiptDetails();
    private Receipt customerReceipt;
    private Receipt merchantReceipt;
    private MposError error;
    /**
     * Accessory and provider stay null until their setters are called.
     */
    private AbstractPaymentAccessory accessory;
    private Provider provider;

    public DefaultTransaction(BigDecimal amount, Currency currency, TransactionType type) {
        this.amount = amount;
        this.currency = currency;
        this.type = type;
    }

    /** Sets the state and tells everyone listening on the bus. */
    public void propagateStateChange(TransactionState state) {
        // State is written before the event is posted, so a subscriber that calls getState when
        // the event arrives sees the new value.
        setState(state);
        // Posted on the shared bus instance and carrying the transaction itself, so subscribers
        // can tell which transaction changed.
        BusProvider.getInstance().post(new TransactionStateChangedBusEvent(this, state, false));
    }

    @Override public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    @Override public String getSessionIdentifier() { return sessionIdentifier; }
    public void setSessionIdentifier(String sessionIdentifier) { this.sessionIdentifier = sessionIdentifier; }
    @Override public String getCustomIdentifier() { return customIdentifier; }
    public void setCustomIdentifier(String customIdentifier) { this.customIdentifier = customIdentifier; }
    @Override public String getReferencedTransactionIdentifier() { return referencedTransactionIdentifier; }
    public void setReferencedTransactionIdentifier(String id) { this.referencedTransactionIdentifier = id; }
    @Override public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    @Override public String getStatementDescriptor() { return statementDescriptor; }
    public void setStatementDescriptor(String statementDescriptor) { this.statementDescriptor = statementDescriptor; }
    @Override public BigDecimal getAmount() { return amount; }
    @Override public Currency getCurrency() { return currency; }
    @Override public TransactionType getType() { return type; }
    /** The type the workflows use when it differs from the requested one, else null. */
    public TransactionType getInternalTypeOverride() { return internalTypeOverride; }
    public void setInternalTypeOverride(TransactionType internalTypeOverride) { this.internalTypeOverride = internalTypeOverride; }
    public long getCreatedTimestamp() { return createdTimestamp; }
    public void setCreatedTimestamp(long createdTimestamp) { this.createdTimestamp = createdTimestamp; }
    @Override public boolean isAutoCapture() { return autoCapture; }
    public void setAutoCapture(boolean autoCapture) { this.autoCapture = autoCapture; }
    @Override public boolean isCaptured() { return captured; }
    public void setCaptured(boolean captured) { this.captured = captured; }
    public boolean isUnableToGoOnline() { return unableToGoOnline; }
    public void setUnableToGoOnline(boolean unableToGoOnline) { this.unableToGoOnline = unableToGoOnline; }
    public boolean isCustomerIdentificationRequired() { return customerIdentificationRequired; }
    public void setCustomerIdentificationRequired(boolean required) { this.customerIdentificationRequired = required; }
    @Override public TransactionStatus getStatus() { return status; }
    public void setStatus(TransactionStatus status) { this.status = status; }
    @Override public TransactionState getState() { return state; }
    /**
     * Sets the state without posting anything; propagateStateChange is the call that also informs
     * bus listeners.
     */
    public void setState(TransactionState state) { this.state = state; }
    @Override public DefaultTransactionStatusDetails getStatusDetails() { return statusDetails; }
    public void setStatusDetails(DefaultTransactionStatusDetails statusDetails) { this.statusDetails = statusDetails; }
    @Override public DefaultPaymentDetails getPaymentDetails() { return paymentDetails; }
    public void setPaymentDetails(DefaultPaymentDetails paymentDetails) { this.paymentDetails = paymentDetails; }
    @Override public DefaultRefundDetails getRefundDetails() { return refundDetails; }
    public void setRefundDetails(DefaultRefundDetails refundDetails) { this.refundDetails = refundDetails; }
    @Override public DefaultProcessingDetails getProcessingDetails() { return processingDetails; }
    public void setProcessingDetails(DefaultProcessingDetails processingDetails) { this.processingDetails = processingDetails; }
    public TransactionExecuteRoute getExecuteRoute() { return executeRoute; }
    public void setExecuteRoute(TransactionExecuteRoute executeRoute) { this.executeRoute = executeRoute; }
    public TransactionFlags getFlags() { return flags; }
    public ReceiptDetails getReceiptDetails() { return receiptDetails; }
    @Override public Receipt getCustomerReceipt() { return customerReceipt; }
    public void setCustomerReceipt(Receipt customerReceipt) { this.customerReceipt = customerReceipt; }
    @Override public Receipt getMerchantReceipt() { return merchantReceipt; }
    public void setMerchantReceipt(Receipt merchantReceipt) { this.merchantReceipt = merchantReceipt; }
    public MposError getError() { return error; }
    public void setError(MposError error) { this.error = error; }
    @Override public AbstractPaymentAccessory getAccessory() { return accessory; }
    public void setAccessory(AbstractPaymentAccessory accessory) { this.accessory = accessory; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }

    @Override
    public String toString() {
        // Nested status and payment details print through their own toString, and fields that were
        // never set print as null.
        return "Transaction{identifier=" + identifier + ", type=" + type + ", amount=" + amount + " " + currency
                + ", status=" + status + ", state=" + state + ", statusDetails=" + statusDetails + ", paymentDetails=" + paymentDetails + "}";
    }
}
