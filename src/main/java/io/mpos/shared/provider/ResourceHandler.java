/*
 * Keeps the provider's run-time bookkeeping: connected accessories, the two-way pairing of
 * transactions and accessories, ongoing transactions, workflows per accessory, the accessory
 * whitelist and the current processing options. attachTransaction and detachTransaction keep both
 * pairing maps and the ongoing set in step, and canTransaction and canAccessoryDisconnect read
 * them to gate new work. Whitelist lookups succeed only after updateWhitelist has loaded entries.
 * Collections are synchronized wrappers, and loops over the whitelist also lock the list itself.
 */
package io.mpos.shared.provider;

import io.mpos.core.processing.ProcessingOptionsContainer;
import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.provider.Provider;
import io.mpos.shared.cache.WhitelistCache;
import io.mpos.shared.cache.WhitelistMemoryCache;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Helper;
import io.mpos.shared.helper.Log;
import io.mpos.transactions.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceHandler {
    private static final String TAG = "ResourceHandler";

    private final Provider mProvider;
    private Set<Accessory> mConnectedAccessories = Collections.synchronizedSet(new HashSet<Accessory>());
    private Set<Transaction> mOngoingTransactions = Collections.synchronizedSet(new HashSet<Transaction>());
    /**
     * Mirror of mTransactionToAccessory, so each pairing can be looked up from either side.
     */
    private Map<Accessory, Transaction> mAccessoryToTransaction = Collections.synchronizedMap(new HashMap<Accessory, Transaction>());
    private Map<Transaction, Accessory> mTransactionToAccessory = Collections.synchronizedMap(new HashMap<Transaction, Accessory>());
    /**
     * An accessory's list is created on its first workflow attach or detach and is never removed
     * afterwards, so an empty list means no workflow.
     */
    private Map<Accessory, ArrayList<AccessoryWorkflow>> mAccessoryToWorkflow = Collections.synchronizedMap(new HashMap<Accessory, ArrayList<AccessoryWorkflow>>());
    /**
     * Stays null until the first updateWhitelist. Null means no whitelist was ever received, while
     * an empty list means one was received but holds nothing.
     */
    private List<WhitelistAccessory> mWhitelist = null;
    private ProcessingOptionsContainer mProcessingOptionsContainer;
    private WhitelistCache mWhitelistCache;

    public ResourceHandler(Provider provider) {
        mProvider = provider;
        mWhitelistCache = new WhitelistMemoryCache(Helper.MILLISECONDS_PER_MINUTE * 20);
    }

    /**
     * Copies the entry's type only onto accessories that do not report their own type. Because
     * this runs before the type comparison, such accessories pass that check once the serial
     * matches. The change stays on the accessory even if the entry turns out to be deactivated.
     */
    private void conditionallyUpdateAccessory(PaymentAccessory accessory, WhitelistAccessory whitelistAccessory) {
        if (accessory.isTypeProvidedByAccessory()) {
            return;
        }

        if (accessory.getType() != whitelistAccessory.getType()) {
            accessory.setType(whitelistAccessory.getType());
            Log.d(TAG, "server indicates different accessory type:" + whitelistAccessory.getType() + " applying this now");
        }
    }

    /**
     * Makes sure a list exists, so the get() calls in attachWorkflow and detachWorkflow never
     * return null.
     */
    private void internalInitForWorkflowAndAccessory(AccessoryWorkflow accessoryWorkflow, Accessory accessory) {
        if (mAccessoryToWorkflow.get(accessory) == null) {
            mAccessoryToWorkflow.put(accessory, new ArrayList<AccessoryWorkflow>());
        }
    }

    public void addConnectedAccessory(Accessory accessory) {
        mConnectedAccessories.add(accessory);
    }

    public void attachTransaction(Transaction transaction, Accessory accessory) {
        // Both checks run before any change, so a rejected call leaves everything untouched. An
        // accessory and a transaction can each be in at most one pairing.
        if (isAccessoryUsedForTransaction(accessory)) {
            throw new IllegalArgumentException("This accessory is already attached: " + accessory);
        }

        if (isTransactionAttached(transaction)) {
            throw new IllegalArgumentException("This transaction is already attached: " + transaction);
        }

        mAccessoryToTransaction.put(accessory, transaction);
        mTransactionToAccessory.put(transaction, accessory);
        mOngoingTransactions.add(transaction);
    }

    public void attachWorkflow(AccessoryWorkflow workflow, Accessory accessory) {
        internalInitForWorkflowAndAccessory(workflow, accessory);
        mAccessoryToWorkflow.get(accessory).add(workflow);
    }

    /**
     * Only an accessory that is registered as connected and has no attached transaction may
     * disconnect.
     */
    public boolean canAccessoryDisconnect(Accessory accessory) {
        if (this.isAccessoryUsedForTransaction(accessory)) {
            return false;
        }

        if (!this.isConnected(accessory)) {
            return false;
        }

        return true;
    }

    /**
     * Ask whether a transaction can be run on an accessory, which is currently registered as connected.
     *
     * @return whether the transaction can be started on the accessory
     */
    public boolean canTransaction(Transaction transaction, Accessory accessory) {
        // Checked first, so one ongoing transaction on any accessory blocks a new one on every
        // accessory.
        if (isAnyTransactionOngoing()) {
            Log.t(TAG, "transaction is already ongoing");
            return false;
        } else if (!isConnected(accessory)) {
            Log.t(TAG, "accessory is not registered as connected");
            return false;
        } else if (!isAccessoryUsedForTransaction(accessory)) {
            return true;
        } else {
            Log.t(TAG, "accessory is currently utilized");
            return false;
        }
    }

    /**
     * Removes by the given keys without checking that they belong together. Callers must pass the
     * same pair they gave attachTransaction, or the two maps drift apart.
     */
    public void detachTransaction(Transaction transaction, Accessory accessory) {
        mAccessoryToTransaction.remove(accessory);
        mTransactionToAccessory.remove(transaction);
        mOngoingTransactions.remove(transaction);

        Log.d(TAG, "ongoing transactions count: " + mOngoingTransactions.size());
    }

    /**
     * On an accessory without workflows this creates an empty list and removes nothing.
     */
    public void detachWorkflow(AccessoryWorkflow workflow, Accessory accessory) {
        internalInitForWorkflowAndAccessory(workflow, accessory);
        mAccessoryToWorkflow.get(accessory).remove(workflow);
    }

    /**
     * Null before setProcessingOptionsContainer is called, and again after
     * invalidateBecauseProviderOptionsChanged.
     */
    public ProcessingOptionsContainer getProcessingOptionsContainer() {
        return mProcessingOptionsContainer;
    }

    public Transaction getTransactionRunningOnAccessory(Accessory accessory) {
        return mAccessoryToTransaction.get(accessory);
    }

    /**
     * @return the accessory that is on the whitelist
     * @throws io.mpos.errors.MposRuntimeException, with reason ACCESSORY_NOT_WHITELISTED if the accessory is not on the whitelist,
     * or with reason ACCESSORY_DEACTIVATED if the accessory can be identified in the whitelist, but is deactivated
     */
    public WhitelistAccessory getWhitelistAccessoryForAccessory(PaymentAccessory accessory) {
        if (!isWhitelistAvailable()) {
            throw new MposRuntimeException(new DefaultMposError(ErrorType.ACCESSORY_NOT_WHITELISTED));
        }
        String accessorySerialNumber = accessory.getAccessoryDetails().getSerialNumber();
        // An empty serial has to be rejected, because every string ends with "" and so would match
        // the first entry.
        if (accessorySerialNumber == null || accessorySerialNumber.isEmpty()) {
            Log.e(TAG, "accessory does not provide a serial number.");
            throw new MposRuntimeException(new DefaultMposError(ErrorType.ACCESSORY_NOT_WHITELISTED));
        }
        // Iterating a synchronized list needs a manual lock. updateWhitelist takes the same lock,
        // so a replacement cannot interleave with this loop.
        synchronized (mWhitelist) {
            for (WhitelistAccessory item : mWhitelist) {
                if (item.getSerialNumber() == null) {
                    Log.d(TAG, "skipping: whitelist serial number is null");
                    continue;
                }
                Log.d(TAG, "comparing serial of item:" + item.getSerialNumber() + " to accessory:" + accessorySerialNumber);
                // Matching is by suffix: an entry "AB12345" matches an accessory that reports
                // "12345". The first entry in list order that matches both serial and type decides
                // the result.
                if (!item.getSerialNumber().endsWith(accessorySerialNumber)) {
                    Log.d(TAG, "skipping: mismatch in serial number");
                    continue;
                }
                Log.d(TAG, "pre comparing type of item:" + item.getType() + " to accessory:" + accessory.getType());
                conditionallyUpdateAccessory(accessory, item);
                Log.d(TAG, "post comparing type of item:" + item.getType() + " to accessory:" + accessory.getType());
                if (item.getType() != accessory.getType()) {
                    Log.d(TAG, "skipping: mismatch in type");
                    continue;
                }
                // A deactivated match throws at once, without looking at later entries, and the
                // status is compared ignoring case.
                if (item.getStatus().equalsIgnoreCase("DEACTIVATED")) {
                    Log.e(TAG, "accessory is deactivated.");
                    throw new MposRuntimeException(new DefaultMposError(ErrorType.ACCESSORY_DEACTIVATED));
                }
                Log.d(TAG, "found a match");
                return item;
            }
        }

        throw new MposRuntimeException(new DefaultMposError(ErrorType.ACCESSORY_NOT_WHITELISTED));
    }

    public io.mpos.shared.cache.WhitelistCache getWhitelistCache() {
        return mWhitelistCache;
    }

    /**
     * The whitelist is cleared but kept, so isWhitelistAvailable stays true and lookups throw
     * ACCESSORY_NOT_WHITELISTED until the next updateWhitelist.
     */
    public void invalidateBecauseProviderOptionsChanged() {
        if (mWhitelist != null) {
            mWhitelist.clear();
        }
        mWhitelistCache.invalidate();
        mProcessingOptionsContainer = null;
    }

    public boolean isAccessoryInWorkflow(Accessory accessory) {
        ArrayList<AccessoryWorkflow> workflows = mAccessoryToWorkflow.get(accessory);
        return !(workflows == null || workflows.size() == 0);
    }

    /**
     * Turns any MposRuntimeException from the lookup into false. The lookup may still change the
     * accessory's type as a side effect.
     */
    public boolean isAccessoryOnWhiteList(PaymentAccessory accessory) {
        try {
            this.getWhitelistAccessoryForAccessory(accessory);
        } catch (MposRuntimeException x) {
            return false;
        }
        return true;
    }

    public boolean isAccessoryUsedForTransaction(Accessory accessory) {
        return mAccessoryToTransaction.containsKey(accessory);
    }

    public boolean isAnyTransactionOngoing() {
        return mOngoingTransactions.size() > 0;
    }

    public boolean isConnected(Accessory accessory) {
        return mConnectedAccessories.contains(accessory);
    }

    public boolean isOngoing(Transaction transaction) {
        return mOngoingTransactions.contains(transaction);
    }

    public boolean isTransactionAttached(Transaction transaction) {
        return mTransactionToAccessory.containsKey(transaction);
    }

    public boolean isWhitelistAvailable() {
        return mWhitelist != null;
    }

    public void removeConnectedAccessory(Accessory accessory) {
        mConnectedAccessories.remove(accessory);
    }

    public void setProcessingOptionsContainer(ProcessingOptionsContainer container) {
        mProcessingOptionsContainer = container;
    }

    /**
     * Creates the list on the first call, then replaces its contents under the list lock, so a
     * lookup sees either all old or all new entries. An empty set still makes the whitelist
     * available, and a null set makes addAll throw NullPointerException after clear has already
     * run.
     */
    public void updateWhitelist(Set<WhitelistAccessory> whitelist) {
        if (mWhitelist == null) {
            mWhitelist = Collections.synchronizedList(new ArrayList<WhitelistAccessory>());
        }
        synchronized (mWhitelist) {
            mWhitelist.clear();
            mWhitelist.addAll(whitelist);
        }
    }

}
