/*
 * Brings a connected accessory up to date as a staged process reported to an
 * AccessoryUpdateListener from the transactionprovider package. start fails at once if the module
 * has no such connected accessory; otherwise it checks the update requirement through the
 * provider. A check that fails with ACCESSORY_NOT_WHITELISTED switches to provisioning, and a
 * successful provision runs the check again. A required or grace-period update runs the update,
 * and no available update ends in success. Abort requests only set a flag, which the next check,
 * provision or update step turns into an ABORTED completion.
 */
package io.mpos.process;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryUpdateRequirement;
import io.mpos.accessories.AccessoryUpdateRequirementStatus;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.net.DisplayTextFormatter;
import io.mpos.platform.EventDispatcher;
import io.mpos.process.state.ProcessStateMapper;
import io.mpos.provider.Provider;
import io.mpos.provider.listener.AccessoryProvisionListener;
import io.mpos.provider.listener.AccessoryUpdateListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.StartableAccessoryProcess;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.AccessoryProcessDetailsStateDetails;

public class UpdateAccessoryProcess implements StartableAccessoryProcess {

    private final Provider provider;
    private final EventDispatcher eventDispatcher;
    private final DefaultAccessoryModule mAccessoryModule;
    private Accessory accessory;
    /**
     * Client listener, cleared after its onCompleted runs; the provider-level listener type below
     * shares its simple name but comes from a different package.
     */
    private io.mpos.transactionprovider.AccessoryUpdateListener listener;
    private AccessoryProcessDetails details;
    /**
     * Set by requestAbort and read only at the start of checkForUpdate, provisionAccessory and
     * updateAccessory.
     */
    private boolean abortRequested;
    private AccessoryUpdateListener updateListener = new AccessoryUpdateListener() {
        @Override
        public void onAccessoryCheckUpdateFailure(Accessory accessory, MposError error) {
            Log.i(LOG_TAG, "acc update check failure " + error);
            // An accessory that is not whitelisted is provisioned first. The update listener is
            // removed here because checkForUpdate adds it again after provisioning succeeds.
            if (error.getErrorType() == ErrorType.ACCESSORY_NOT_WHITELISTED) {
                provider.removeAccessoryUpdateListener(updateListener);
                provisionAccessory();
            } else {
                Log.i(LOG_TAG, "accessory checkupdate failure=" + error);
                Log.e(LOG_TAG, "the error:", error.getException());
                fail(error);
            }
        }

        @Override
        public void onAccessoryCheckUpdateSuccess(Accessory accessory,
                                                  AccessoryUpdateRequirement requirement) {
            Log.i(LOG_TAG, "acc update check success");
            AccessoryUpdateRequirementStatus status = requirement.getUpdateRequirementStatus();
            // Example: UPDATE_AVAILABLE_BUT_IN_GRACE_PERIOD updates right away, the same as a
            // required update.
            switch (status) {
                case UPDATE_AVAILABLE_AND_REQUIRED:
                case UPDATE_AVAILABLE_BUT_IN_GRACE_PERIOD:
                    updateAccessory();
                    break;
                case NO_UPDATE_AVAILABLE:
                    // Reuses the update-success path, so an accessory that is already current ends
                    // as COMPLETED without an update step.
                    onAccessoryUpdateSuccess(accessory);
                    break;
            }
        }

        @Override
        public void onAccessoryUpdateFailure(Accessory accessory, MposError error) {
            Log.i(LOG_TAG, "accessory update failure" + error);
            fail(error);
        }

        @Override
        public void onAccessoryUpdateSuccess(Accessory accessory) {
            Log.i(LOG_TAG, "accessory update success");
            succeed();
        }
    };
    private AccessoryProvisionListener provisionListener = new AccessoryProvisionListener() {
        @Override
        public void onAccessoryProvisionFailure(Accessory accessory, MposError error) {
            Log.i(LOG_TAG, "accessory provision failed" + error);
            // Each provision outcome removes its own listener because complete removes only the
            // update listener.
            provider.removeAccessoryProvisionListener(provisionListener);
            fail(error);
        }

        @Override
        public void onAccessoryProvisionSuccess(Accessory accessory) {
            Log.i(LOG_TAG, "accessory provision successful");
            provider.removeAccessoryProvisionListener(provisionListener);
            checkForUpdate();
        }
    };
    private static final String LOG_TAG = "UpdateAccessoryProcess";

    public UpdateAccessoryProcess(Provider provider,
                                  DefaultAccessoryModule accessoryModule,
                                  Accessory accessory,
                                  io.mpos.transactionprovider.AccessoryUpdateListener accessoryUpdateListener) {
        if (provider == null) {
            throw new IllegalStateException("no provider to work with. You have to create a TransactionProvider first.");
        }
        this.provider = provider;
        eventDispatcher = ((DefaultProvider) provider).getPlatformToolkit().getEventDispatcher();
        mAccessoryModule = accessoryModule;
        this.accessory = accessory;
        listener = accessoryUpdateListener;
        // Gives getDetails an INITIALIZED snapshot before start, without notifying the listener.
        details = createDetails(AccessoryProcessDetailsStateDetails.INITIALIZED, null);
    }

    private AccessoryProcessDetails createDetails(AccessoryProcessDetailsStateDetails stateDetails, MposError error) {
        AccessoryProcessDetailsState state = ProcessStateMapper.toAccessoryState(stateDetails);
        String[] information = DisplayTextFormatter.toInformation(
                DisplayTextFormatter.resolveKey(ProcessStateMapper.toAccessoryPrompt(stateDetails).getKey()));

        return new DefaultAccessoryProcessDetails(state, stateDetails, information, error);
    }

    private void fail(MposError error) {
        details = createDetails(AccessoryProcessDetailsStateDetails.FAILED, error);
        complete(details);
    }

    private void complete(final AccessoryProcessDetails details) {
        Log.d(LOG_TAG, "accessory update completed: " + details);
        provider.removeAccessoryUpdateListener(updateListener);
        // The client sees the final status and then completion in one dispatched task, and the
        // listener is then cleared so nothing follows.
        eventDispatcher.fire(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(UpdateAccessoryProcess.this, accessory, details);
                listener.onCompleted(UpdateAccessoryProcess.this, accessory, details);
                listener = null;
            }
        });
    }

    private void updateState(AccessoryProcessDetailsStateDetails stateDetails) {
        this.details = createDetails(stateDetails, null);
        notifyStatusChanged(this.details);
    }

    /**
     * COMPLETED, ABORTED and FAILED are terminal; any other state, or a null snapshot, counts as
     * still running.
     */
    private boolean isFinished() {
        if (details != null) {
            switch (details.getState()) {
                case COMPLETED:
                case ABORTED:
                case FAILED:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    private void checkForUpdate() {
        // Deferred abort: a request made during an earlier stage takes effect here, before any new
        // provider call.
        if (abortRequested) {
            abort();
            return;
        }
        Log.i(LOG_TAG, "checking for accessory update");
        // Registered before the state change and the request so no check result is missed; after a
        // provision this re-adds the listener removed on the not-whitelisted failure.
        provider.addAccessoryUpdateListener(updateListener);
        updateState(AccessoryProcessDetailsStateDetails.CHECKING_FOR_UPDATE);
        provider.checkUpdateRequirementForAccessory(accessory);
    }

    private void notifyStatusChanged(final AccessoryProcessDetails details) {
        Log.d(LOG_TAG, "accessory update status changed: " + details);
        if (listener != null) {
            eventDispatcher.fire(new Runnable() {
                @Override
                public void run() {
                    listener.onStatusChanged(UpdateAccessoryProcess.this, accessory, details);
                }
            });
        }
    }

    private void updateAccessory() {
        if (abortRequested) {
            abort();
            return;
        }
        Log.i(LOG_TAG, "updating accessory ");
        updateState(AccessoryProcessDetailsStateDetails.UPDATING_ACCESSORY);
        provider.updateAccessory(accessory);
    }

    private void provisionAccessory() {
        if (abortRequested) {
            abort();
            return;
        }
        Log.i(LOG_TAG, "provisioning accessory ");
        provider.addAccessoryProvisionListener(provisionListener);
        updateState(AccessoryProcessDetailsStateDetails.PROVISIONING_ACCESSORY);
        provider.provisionAccessory(accessory);
    }

    private void abort() {
        details = createDetails(AccessoryProcessDetailsStateDetails.ABORTED, null);
        complete(details);
    }

    private void succeed() {
        details = createDetails(AccessoryProcessDetailsStateDetails.COMPLETED, null);
        complete(details);
    }

    @Override
    public boolean canBeAborted() {
        // Abortable only once, only before a terminal state, and not while UPDATING_ACCESSORY is
        // the current step. Example: during CHECKING_FOR_UPDATE this is true, so requestAbort
        // returns true and the next stage call ends as ABORTED.
        return !abortRequested &&
                !isFinished() &&
                (details == null || details.getStateDetails() != AccessoryProcessDetailsStateDetails.UPDATING_ACCESSORY);
    }

    @Override
    public AccessoryProcessDetails getDetails() {
        return details;
    }

    @Override
    public boolean requestAbort() {
        if (!canBeAborted()) {
            Log.i(LOG_TAG, "Cannot be aborted");
            return false;
        }
        Log.i(LOG_TAG, "Abort requested");
        // Nothing stops at this point; the flag is honoured at the next stage boundary.
        abortRequested = true;
        return true;
    }

    @Override
    public void start() {
        Log.i(LOG_TAG, "Requesting accessory update");
        if (!mAccessoryModule.isConnected(accessory)) {
            fail(new DefaultMposError(ErrorType.ACCESSORY_NOT_CONNECTED, "no accessory connected to update"));
        } else {
            // The module's connected accessory replaces the one passed in, so all later provider
            // calls and notifications use that instance.
            accessory = mAccessoryModule.getConnectedAccessory();
            checkForUpdate();
        }
    }
}
