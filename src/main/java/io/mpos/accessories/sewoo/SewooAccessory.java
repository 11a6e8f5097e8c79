/*
 * Drives a Sewoo printer accessory over a SewooCommunicationModule. connect runs the module
 * connection on a background task. When the module reports success, a printer component is created
 * and initialized, and the caller's listener hears of success only after that initialization
 * finishes. The connect listener is kept in a field so the nested callbacks can reach it.
 * disconnect follows the same background pattern without the printer step.
 */
package io.mpos.accessories.sewoo;

import bolts.Task;

import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessories.sewoo.comlinks.SewooCommunicationModule;
import io.mpos.accessories.sewoo.printer.SewooPrinterAccessoryComponent;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.accessories.DefaultAccessoryDetails;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.FinishListener;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

import java.util.concurrent.Callable;

public class SewooAccessory extends AbstractAccessory {

    /**
     * Null until the module connection first succeeds and initPrinter runs.
     */
    private SewooPrinterAccessoryComponent printer;
    private SewooCommunicationModule sewooModule;
    /**
     * Set by connect and cleared after a successful printer initialization. It is not cleared on
     * failure.
     */
    private SuccessFailureListener connectListener;

    public SewooAccessory(CommunicationModule communicationModule) {
        super(communicationModule);

        // The check runs after super has already received the module. Any other module type, and
        // null, causes an IllegalArgumentException, because instanceof is false for null.
        if (!(communicationModule instanceof SewooCommunicationModule)) {
            throw new IllegalArgumentException("SewooAccessory only supports SewooCommunicationModule");
        }

        this.sewooModule = (SewooCommunicationModule) communicationModule;

        this.mAccessoryType = AccessoryType.SEWOO_LKP21;
        this.mAccessoryFamily = AccessoryFamily.SEWOO;
        // The details carry only the type name; the other three values are null.
        this.mAccessoryDetails = new DefaultAccessoryDetails(null, null, null, mAccessoryType.name());
    }

    private void initPrinter() {
        printer = new SewooPrinterAccessoryComponent(sewooModule);
        printer.initialize(new FinishListener() {
            @Override
            public void onFinished(Object result) {
                // Success is reported with a null result, then the field is cleared, dropping the
                // reference once connecting has succeeded.
                connectListener.onSuccess(null);
                connectListener = null;
            }
        });
    }

    @Override
    public void connect(final SuccessFailureListener listener) {
        Log.i("SewooAccessory", "connecting to communication module");
        connectListener = listener;
        // Returns at once. The outcome reaches the listener later, from the background task or
        // from the module's callbacks.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    mCommunicationModule.connect(SewooAccessory.this, new SuccessFailureListener() {
                        @Override
                        public void onFailure(MposError e) {
                            connectListener.onFailure(e);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // Module success alone is not reported. The caller is told only after
                            // the printer component finishes initializing.
                            initPrinter();
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown directly by the module's connect call are wrapped in
                    // DefaultMposError and reported as a failure instead of escaping the task.
                    connectListener.onFailure(new DefaultMposError(e));
                }

                return null;
            }
        });
    }

    @Override
    public void disconnect(final SuccessFailureListener listener) {
        Log.i("SewooAccessory", "disconnecting from communication module");
        // Uses the listener passed in rather than a field. The printer reference is left in place
        // after disconnecting.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    mCommunicationModule.disconnect(new SuccessFailureListener() {
                        @Override
                        public void onFailure(MposError e) {
                            listener.onFailure(e);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            listener.onSuccess(null);
                        }
                    });
                } catch (Exception e) {
                    listener.onFailure(new DefaultMposError(e));
                }
                return null;
            }
        });
    }

    @Override
    public AccessoryComponent getAccessoryComponent(AccessoryComponentType componentType) {
        // Only PRINTER gives a component, and even that is null before a connection has succeeded.
        // Every other type gives null.
        if (componentType == AccessoryComponentType.PRINTER) {
            return printer;
        }
        return null;
    }

    @Override
    public AccessoryParameters getAccessoryParameters() {
        // The parameters come from the communication module rather than being stored here.
        return mCommunicationModule.getAccessoryParameters();
    }

    @Override
    public String[] getIdleScreenText() {
        // Idle text is not supported: the result is always an empty array, never null.
        return new String[0];
    }

    /**
     * Calls are ignored; the texts are not stored.
     */
    @Override
    public void setIdleScreenText(String[] texts) {

    }

    @Override
    protected void handleQueuedData() {

    }
}
