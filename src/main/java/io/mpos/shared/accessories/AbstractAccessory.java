/*
 * Base class for a payment accessory that sits between a CommunicationModule and the rest of the
 * SDK. Incoming bytes arrive through onIncomingData, are logged, appended to a shared receive
 * buffer and then passed to the subclass through handleQueuedData, which drains them with
 * getCurrentQueuedData. Outgoing bytes go through sendData, which logs them and forwards them to
 * the module. Connection state changes are first reported to the provider when the state is not
 * CONNECTED, then posted as an event on the bus, so setProvider must be called before the module
 * reports any such change.
 */
package io.mpos.shared.accessories;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.AccessoryDetails;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.AccessoryType;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.events.AccessoryConnectionStateChangedEvent;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.helper.Helper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.provider.AbstractProvider;
import io.mpos.specs.helper.ByteHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public abstract class AbstractAccessory implements Accessory, CommunicationDelegate {

    public final static String TAG = "AbstractAccessory";

    /**
     * Number of leading bytes shown in the info-level log line. Data of at least this length is
     * cut to it and followed by the total size.
     */
    static final int BYTES_TO_LOG = 7;
    /**
     * Number of leading bytes shown in the debug-level log line, so debug logs show much more of
     * each payload than info logs.
     */
    static final int BYTES_TO_LOG_DEBUG = 1000;

    public CommunicationModule mCommunicationModule;

    public AccessoryType mAccessoryType = AccessoryType.UNKNOWN;
    protected AccessoryFamily mAccessoryFamily = AccessoryFamily.UNKNOWN;
    public AccessoryDetails mAccessoryDetails;

    protected Locale mLocale = LocalizationServer.FALLBACK_DEFAULT;

    public int mBatteryLevel = -1;

    public AccessoryBatteryState mAccessoryBatteryState = AccessoryBatteryState.UNKNOWN;

    /**
     * Identity of this object for equals and hashCode, set once per instance from a random UUID
     * rather than from any device property.
     */
    private final String mInternalUniqueId = Helper.createRandomUUID();

    /**
     * Accumulates incoming chunks until the subclass drains them. It is also used as the lock
     * object for every write and drain.
     */
    private final ByteArrayOutputStream mReceiveBuffer;
    private AbstractProvider mProvider;

    public AbstractAccessory(CommunicationModule communicationModule) {
        mCommunicationModule = communicationModule;
        mReceiveBuffer = new ByteArrayOutputStream();
    }

    /**
     * Log outgoing data, but truncate if above a certain size
     *
     * @param data data to send
     */
    private void logOutgoingData(byte[] data) {
        String logString = null;
        if (data.length >= BYTES_TO_LOG ) {
            logString = ">>>>>" + ByteHelper.toHexShortString(Arrays.copyOf(data, BYTES_TO_LOG)) + "... ("+ data.length +" bytes)";
        } else {
            logString = ">>>>>" + ByteHelper.toHexShortString(data);
        }
        Log.i(TAG, logString);
        if(data.length >= BYTES_TO_LOG_DEBUG){
        	logString = ">>>>>" + ByteHelper.toHexShortString(Arrays.copyOf(data, BYTES_TO_LOG_DEBUG)) + "... ("+ data.length +" bytes)";
        } else {
        	logString = ">>>>>" + ByteHelper.toHexShortString(data);
        }
        Log.d(TAG, logString);
    }

    public abstract void connect(SuccessFailureListener callback);
    
    public abstract void disconnect(SuccessFailureListener callback);

    @Override
    public void connectionStateChanged(AccessoryConnectionState connectionState) {
        if (connectionState != AccessoryConnectionState.CONNECTED) {
            // Lets the provider clean up for this accessory on any state other than CONNECTED,
            // before listeners on the bus learn of the change.
            mProvider.internalReactToAccessoryDisconnect(this);
        }
        Log.i(TAG, "Accessory changed state to: " + connectionState);
        BusProvider.getInstance().post(new AccessoryConnectionStateChangedEvent(this,connectionState));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractAccessory)) return false;

        AbstractAccessory that = (AbstractAccessory) o;

        // Compares only the random per-instance ids, so two accessories with identical type,
        // details and state are still unequal unless their ids match.
        return !(mInternalUniqueId != null ? !mInternalUniqueId.equals(that.mInternalUniqueId) : that.mInternalUniqueId != null);

    }

    @Override
    public AccessoryDetails getAccessoryDetails() {
        return mAccessoryDetails;
    }
    
    @Override
    public int getBatteryLevel() {
    	return mBatteryLevel;
    }

    @Override
    public AccessoryBatteryState getBatteryState() {
        return mAccessoryBatteryState;
    }

    @Override
    public AccessoryConnectionState getConnectionState() {
        return mCommunicationModule.getConnectionState();
    }

    @Override
    public AccessoryConnectionType getConnectionType() {
        return mCommunicationModule.getConnectionType();
    }
    
    /**
     * Takes the buffered bytes and clears the buffer inside one lock. A chunk written concurrently
     * by onIncomingData therefore lands either in this result or in the next one, and is never
     * dropped between the copy and the reset. Returns a zero-length array when nothing is queued.
     */
    protected byte[] getCurrentQueuedData() {
        byte[] incomingData;
        synchronized (mReceiveBuffer) {
            incomingData = mReceiveBuffer.toByteArray();
            mReceiveBuffer.reset();
        }
        return incomingData;
    }
    

    @Override
    public AccessoryFamily getFamily(){
        return mAccessoryFamily;
    };

    @Override
    public Locale getLocale() {
        return mLocale;
    }

    @Override
    public AccessoryType getType() {
        return mAccessoryType;
    }

    /**
     * Called after each non-empty incoming chunk is buffered. Implementations decide whether
     * enough bytes have accumulated and call getCurrentQueuedData to take them.
     */
    protected abstract void handleQueuedData();

    @Override
    public int hashCode() {
        return mInternalUniqueId != null ? mInternalUniqueId.hashCode() : 0;
    }

    @Override
    public void onIncomingData(byte[] data) {

        // Null or empty chunks are dropped early and do not trigger handleQueuedData.
        if (data == null || data.length == 0) {
            Log.i(TAG, "got 0 data");
            return;
        }

        String logString;
        if (data.length >= BYTES_TO_LOG ) {
            logString = "<<<<<" + ByteHelper.toHexShortString(Arrays.copyOf(data, BYTES_TO_LOG)) + "... ("+ data.length +" bytes)";
        } else {
            logString = "<<<<<" + ByteHelper.toHexShortString(data);
        }
        Log.i(TAG, logString);
        if (data.length >= BYTES_TO_LOG_DEBUG ) {
        	logString = "<<<<<" + ByteHelper.toHexShortString(Arrays.copyOf(data, BYTES_TO_LOG_DEBUG)) + "... ("+ data.length +" bytes)";
        } else {
        	logString = "<<<<<" + ByteHelper.toHexShortString(data);
        }
        Log.d(TAG, logString);

        // The chunk is appended under the buffer lock so it cannot interleave with a drain in
        // getCurrentQueuedData.
        try {
            synchronized (mReceiveBuffer){
                mReceiveBuffer.write(data);
            }
        } catch (IOException e) {
            Log.e(TAG, "exception queueing incoming data");
        }

        // Runs even when queueing failed, so the subclass sees whatever the buffer already held.
        handleQueuedData();

    }

    public void sendData(byte[] data) {
        logOutgoingData(data);
        mCommunicationModule.sendData(data);
    }

    /**
     * Same as the single-argument sendData, but passes the flag on to the communication module
     * unchanged.
     */
    public void sendData(byte[] data, boolean expectElectronicTransaction) {
        logOutgoingData(data);
        mCommunicationModule.sendData(data, expectElectronicTransaction);
    }
    
    public void setAccessoryBatteryState(AccessoryBatteryState accessoryBatteryState) {
        mAccessoryBatteryState = accessoryBatteryState;
    }
    
    public void setBatteryLevel(int batteryLevel) {
    	mBatteryLevel = batteryLevel;
    }
    
    @Override
    public void setLocale(Locale locale) {
        // Stores whatever locale the localization server settles on for the requested one, which
        // may differ from the argument.
        mLocale = LocalizationServer.checkAndAssignLocaleWithFallbackToLanguage(locale);
    }

    public void setProvider(AbstractProvider provider) {
        mProvider = provider;
    }

    @Override
    public String toString() {
        return "AbstractAccessory{" +
                ", mAccessoryType=" + mAccessoryType +
                ", mAccessoryFamily=" + mAccessoryFamily +
                ", mAccessoryDetails=" + mAccessoryDetails +
                ", mLocale=" + mLocale +
                ", mBatteryLevel=" + mBatteryLevel +
                ", mAccessoryBatteryState=" + mAccessoryBatteryState +
                ", mInternalUniqueId='" + mInternalUniqueId + '\'' +
                '}';
    }
}
