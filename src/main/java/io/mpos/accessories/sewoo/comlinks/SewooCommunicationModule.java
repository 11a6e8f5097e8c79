/*
 * Connects to a Bluetooth printer for the accessory framework and provides printing and status
 * queries. connect creates a BluetoothConnector with this module as its ConnectionListener and
 * starts discovery. onConnected, onError and onDisconnected then complete the stored connect or
 * disconnect listener, and each stored listener is used once and cleared. connectInProgress stays
 * true from connect until the attempt succeeds or fails, and printer exists only between
 * onConnected and onDisconnected.
 */
package io.mpos.accessories.sewoo.comlinks;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.components.printer.PrinterAccessoryComponentState;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessories.sewoo.escpos.PrinterStatusMapper;
import io.mpos.accessories.sewoo.template.PrintTemplate;
import app.printer.EscPosPrinter;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.errors.MposRuntimeException;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;

import java.io.IOException;

public class SewooCommunicationModule extends CommunicationModule implements ConnectionListener {
    private BluetoothConnector connector;
    /**
     * Blocks overlapping connects, and is cleared by finishConnect or by onError while connecting.
     */
    private boolean connectInProgress = false;
    private Context context;
    private SuccessFailureListener connectListener;
    private SuccessFailureListener disconnectListener;
    private EscPosPrinter printer;

    public SewooCommunicationModule(Context context, final AccessoryParameters parameters) {
        super(parameters);
        this.mConnectionType = AccessoryConnectionType.EXTERNAL_ACCESSORY;
        this.context = context;
        // Obtain the default Bluetooth adapter once on the main thread
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter.getDefaultAdapter();
            }
        });
    }

    /**
     * The state becomes CONNECTED before the listener is told, so the printer state that the
     * accessory queries on success passes checkEscPosPrinterConnected.
     */
    private void finishConnect() {
        setConnectionState(AccessoryConnectionState.CONNECTED);
        SuccessFailureListener successFailureListener = this.connectListener;
        if (successFailureListener != null) {
            successFailureListener.onSuccess(null);
        }
        this.connectListener = null;
        this.connectInProgress = false;
    }

    public void checkEscPosPrinterConnected() {
        if (getConnectionState() != AccessoryConnectionState.CONNECTED || !this.connector.isConnected() || this.printer == null) {
            throw new IllegalStateException("Cannot do operations on the printer when not connected");
        }
    }

    /**
     * With Bluetooth off, the listener fails at once and no connector is created. A second connect
     * while one is running throws instead of queuing. Each connect builds a new BluetoothConnector
     * with the name prefix from the accessory parameters, where null falls back to the connector's
     * default.
     */
    @Override
    public void connect(CommunicationDelegate delegate, SuccessFailureListener successFailureListener) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null || !defaultAdapter.isEnabled()) {
            successFailureListener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_ERROR, "Bluetooth is deactivated on the phone. Please activate it."));
        } else if (!this.connectInProgress) {
            this.connectListener = successFailureListener;
            this.mDelegate = delegate;
            this.connectInProgress = true;
            this.connector = new BluetoothConnector(this.context, this, this.mAccessoryParameters.getBluetoothNamePrefix());
            this.connector.startDiscovery();
        } else {
            throw new IllegalStateException("Cannot connect while isConnectInProgress == true");
        }
    }

    /**
     * Requires an earlier connect, since connector is created there. The result arrives later
     * through onDisconnected or onError, which complete and clear disconnectListener.
     */
    @Override
    public void disconnect(SuccessFailureListener successFailureListener) {
        this.disconnectListener = successFailureListener;
        this.connector.disconnect();
    }

    /**
     * Asks the printer to refresh its status before reading it, then maps the raw int through
     * PrinterStatusMapper.
     */
    public PrinterAccessoryComponentState getPrinterState() {
        checkEscPosPrinterConnected();
        this.printer.requestStatus();
        int status = this.printer.getStatus();
        Log.d("SewooCommunicationModule", "Sewoo printer status: " + status);
        return PrinterStatusMapper.map(status);
    }

    /**
     * Called by the connector on its attempt thread. The printer object is created before
     * finishConnect, so it already exists when the connect listener runs.
     */
    @Override
    public void onConnected() {
        this.printer = new EscPosPrinter();
        finishConnect();
    }

    @Override
    public void onDisconnected() {
        this.printer = null;
        setConnectionState(AccessoryConnectionState.DISCONNECTED);
        SuccessFailureListener successFailureListener = this.disconnectListener;
        if (successFailureListener != null) {
            successFailureListener.onSuccess(null);
        }
        this.disconnectListener = null;
    }

    /**
     * While connecting, the error fails the connect listener and cancelConnect stops discovery and
     * attempts. Otherwise the error counts as a disconnect failure, and with no pending disconnect
     * it is only logged.
     */
    @Override
    public void onError(MposError mposError) {
        Log.w("SewooCommunicationModule", "onError() error=" + mposError);

        if (this.connectInProgress) {
            SuccessFailureListener successFailureListener = this.connectListener;
            if (successFailureListener != null) {
                successFailureListener.onFailure(mposError);
            }
            this.connectListener = null;
            Log.w("SewooCommunicationModule", "shutting down connect thread due to error.");
            this.connector.cancelConnect();
            this.connectInProgress = false;
            return;
        }
        SuccessFailureListener listener = this.disconnectListener;
        if (listener != null) {
            listener.onFailure(mposError);
        }
        this.disconnectListener = null;
    }

    /**
     * An IOException from the printer is wrapped in MposRuntimeException, while the
     * IllegalStateException from the connection check passes through unchanged. Callers catching
     * RuntimeException therefore see both.
     */
    public void printTemplate(PrintTemplate template) {
        try {
            checkEscPosPrinterConnected();
            String data = template.render();
            // The charset and one line feed are sent before every template.
            this.printer.setCharset("UTF-8");
            this.printer.feedLines(1);
            this.printer.printText(data);
        } catch (IOException e) {
            throw new MposRuntimeException(new DefaultMposError(e));
        }
    }

    @Override
    public void sendData(byte[] data) {
    }
}
