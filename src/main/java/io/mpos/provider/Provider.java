/*
 * Entry point for payment transactions and accessories: transactions are started on an Accessory,
 * moved on with continueTransaction or stopped with abortTransaction, and captured, refunded,
 * looked up or queried by parameters or identifiers. Accessories are connected from
 * AccessoryParameters, then provisioned, updated or disconnected through the returned Accessory.
 * Of the action methods, only connectToAccessory returns a value, and listener types named after
 * the actions are added and removed in matched pairs. Options, localization and the mode are read
 * here too.
 */
package io.mpos.provider;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.paymentdetails.PaymentDetailsFactory;
import io.mpos.platform.LocalizationToolbox;
import io.mpos.provider.listener.AccessoryComponentListener;
import io.mpos.provider.listener.AccessoryConnectionStateListener;
import io.mpos.provider.listener.AccessoryProvisionListener;
import io.mpos.provider.listener.AccessoryUpdateListener;
import io.mpos.provider.listener.CaptureTransactionListener;
import io.mpos.provider.listener.ProviderComponentListener;
import io.mpos.provider.listener.QueryTransactionsListener;
import io.mpos.provider.listener.RefundTransactionListener;
import io.mpos.provider.listener.SendCustomerReceiptListener;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.provider.listener.TransactionLookupWithSessionIdentifierListener;
import io.mpos.provider.listener.TransactionLookupWithTransactionIdentifierListener;
import io.mpos.provider.listener.TransactionRegisterListener;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.AbortReason;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;
import io.mpos.transactions.actionresponse.TransactionActionResponseFactory;
import io.mpos.transactions.actionsupport.TransactionActionSupportFactory;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Locale;

public interface Provider {

	/**
	 * ProviderOptions is read and replaced as a whole through this getter and setter pair.
	 */
	public ProviderOptions getProviderOptions();

    public void setProviderOptions(ProviderOptions options);

    // -------------------------------------------------------------------------------------------------------------
	// Supported Transaction Actions

	/**
	 * Returns the transaction actions supported by the implementation.
	 */
	public EnumSet<TransactionAction> getSupportedActions();

	// -------------------------------------------------------------------------------------------------------------
	// TransactionActionSupport and TransactionActionResponse

	public TransactionActionSupportFactory getTransactionActionSupportFactory();

	/**
	 * continueTransaction takes a TransactionActionResponse; this factory is how the interface
	 * hands out that type, as the factory above does for action support.
	 */
	public TransactionActionResponseFactory getTransactionActionResponseFactory();

	// -------------------------------------------------------------------------------------------------------------
	// PaymentDetails

	public PaymentDetailsFactory getPaymentDetailsFactory();

	// -------------------------------------------------------------------------------------------------------------
	// Start Transaction

	/**
	 * Starts the transaction on the given accessory.
	 *
	 * @param transaction          The description of the transaction.
	 * @param paymentAccessory     The accessory to perform the transaction with.
	 */
	public void startTransaction(Transaction transaction, Accessory paymentAccessory);

	/**
	 * Capture and both refunds take TransactionParameters, while abort and continue take a
	 * Transaction object.
	 */
	public void captureTransaction(TransactionParameters transactionParameters);

	/**
	 * refundTransactionWithoutCard and refundTransaction take the same parameter type; only the
	 * method name tells them apart.
	 */
	public void refundTransactionWithoutCard(TransactionParameters transactionParameters);

	public void refundTransaction(TransactionParameters transactionParameters);

	/**
	 * The one-argument abort passes no AbortReason; the overload below takes the reason
	 * explicitly.
	 */
	public void abortTransaction(Transaction transaction);

	public void abortTransaction(Transaction transaction, AbortReason reason);

	/**
	 * Continues the started transaction with the specified action and response.
	 */
	public void continueTransaction(Transaction transaction, TransactionAction action, TransactionActionResponse response);

	// -------------------------------------------------------------------------------------------------------------
	// Lookup Transaction

	public void lookupTransactionWithTransactionIdentifier(String transactionIdentifier);

	/**
	 * Lookups by session identifier and by transaction identifier each have their own listener
	 * type, added and removed separately.
	 */
	public void lookupTransactionWithSessionIdentifier(String sessionIdentifier);

	/**
	 * ascending sets the sort direction, page and pageSize choose which slice of matches is
	 * requested, and FilterParameters narrows the set.
	 */
	public void queryTransactions(FilterParameters filterParameters, boolean ascending, int page, int pageSize);

	// -------------------------------------------------------------------------------------------------------------
	// Listeners

	public void addSendCustomerReceiptListener(SendCustomerReceiptListener listener);

	public void removeSendCustomerReceiptListener(SendCustomerReceiptListener listener);

	/**
	 * No method on this interface is named for registering a transaction, so this listener pairs
	 * with no action method here.
	 */
	public void addTransactionRegisterListener(TransactionRegisterListener listener);

	public void removeTransactionRegisterListener(TransactionRegisterListener listener);

	public void addTransactionListener(TransactionListener listener);

	public void removeTransactionListener(TransactionListener listener);

	public void addCaptureTransactionListener(CaptureTransactionListener listener);

	public void removeCaptureTransactionListener(CaptureTransactionListener listener);

	/**
	 * The add and remove names put Transaction before Refund, the reverse of the type name
	 * RefundTransactionListener.
	 */
	public void addTransactionRefundListener(RefundTransactionListener listener);

	public void removeTransactionRefundListener(RefundTransactionListener listener);

	public void addTransactionLookupWithTransactionIdentifierListener(TransactionLookupWithTransactionIdentifierListener listener);

	public void removeTransactionLookupWithTransactionIdentifierListener(TransactionLookupWithTransactionIdentifierListener listener);

	public void addTransactionLookupWithSessionIdentifierListener(TransactionLookupWithSessionIdentifierListener listener);

	public void removeTransactionLookupWithSessionIdentifierListener(TransactionLookupWithSessionIdentifierListener listener);

	public void addQueryTransactionsListener(QueryTransactionsListener listener);

	public void removeQueryTransactionsListener(QueryTransactionsListener listener);

	/**
	 * ProviderComponentListener is separate from AccessoryComponentListener, which is registered
	 * further down.
	 */
	public void addProviderComponentListener(ProviderComponentListener providerComponentListener);

	public void removeProviderComponentListener(ProviderComponentListener providerComponentListener);

    // -------------------------------------------------------------------------------------------------------------
    // Send Customer Receipt

    public void sendCustomerReceiptForTransaction(String customerReceiptEmail, String transactionIdentifier);

	// -------------------------------------------------------------------------------------------------------------
	// Accessories

	public Collection<Accessory> getAccessories();

    /**
     * Connects to an accessory with the given parameters.
     */
    public Accessory connectToAccessory(AccessoryParameters accessoryParameters);

	/**
	 * The Accessory taken here and by the calls below is the type that connectToAccessory returns
	 * and getAccessories lists.
	 */
	public void provisionAccessory(Accessory accessory);

	public void disconnectFromAccessory(Accessory accessory);

	/**
	 * cancelConnectToAccessory needs an Accessory, so a caller keeps the object connectToAccessory
	 * returned in order to cancel that attempt.
	 */
	public void cancelConnectToAccessory(Accessory accessory);

	public void updateAccessoryState(Accessory accessory);

	/**
	 * Checking whether an update is required and running the update are two separate calls on this
	 * interface.
	 */
	public void checkUpdateRequirementForAccessory(Accessory accessory);

	public void updateAccessory(Accessory accessory);


	/**
	 * Connection state has its own listener type, apart from the provisioning, update and
	 * component listeners registered below.
	 */
	public void addAccessoryConnectionStateListener(AccessoryConnectionStateListener listener);

	public void removeAccessoryConnectionStateListener(AccessoryConnectionStateListener listener);

	public void addAccessoryProvisionListener(AccessoryProvisionListener listener);

	public void removeAccessoryProvisionListener(AccessoryProvisionListener listener);

	/**
	 * AccessoryUpdateListener is the only listener type here named for updates.
	 */
	public void addAccessoryUpdateListener(AccessoryUpdateListener updateAccessoryListener);

	public void removeAccessoryUpdateListener(AccessoryUpdateListener updateAccessoryListener);

	public void addAccessoryComponentListener(AccessoryComponentListener accessoryComponentListener);

	/**
	 * Each add method in this interface has a matching remove that takes the same listener type.
	 */
	public void removeAccessoryComponentListener(AccessoryComponentListener accessoryComponentListener);


	// -------------------------------------------------------------------------------------------------------------
	// Localization

    public LocalizationToolbox getLocalizationToolbox();

	/**
	 * Set a custom locale
	 */
	public void setLocale(Locale locale);

    // -------------------------------------------------------------------------------------------------------------
    // Mode

    public ProviderMode getProviderMode();



}
