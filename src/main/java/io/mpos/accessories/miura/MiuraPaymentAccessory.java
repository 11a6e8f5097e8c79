package io.mpos.accessories.miura;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.components.AccessoryComponent;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.events.AccessoryCardEvent;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.ConditionalAbortHandler;
import io.mpos.accessories.miura.chain.handlers.BatteryStatusCallback;
import io.mpos.accessories.miura.chain.handlers.CardStatusCallback;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.chain.impl.BatteryStatusHandler;
import io.mpos.accessories.miura.chain.impl.CardStatusHandler;
import io.mpos.accessories.miura.chain.impl.DeviceInfoHandler;
import io.mpos.accessories.miura.components.MiuraInteractionComponent;
import io.mpos.accessories.miura.components.MiuraTippingComponent;
import io.mpos.accessories.miura.components.ReadCardComponent;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.specs.iso7816.IsoBlockFrame;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Miura PED. Every operation is a chain handler: added handlers send their commands, and each
 * message from the PED goes to the handlers that can wrap it. The PED answers commands in the order
 * they were sent, so an answer is matched to the oldest command not answered yet and goes to the
 * first handler expecting it; an unsolicited message goes to every handler expecting it.
 */
public class MiuraPaymentAccessory extends AbstractPaymentAccessory {

    private static final String TAG = "MiuraPaymentAccessory";
    /** PCB bits of a frame from the PED: more frames follow, and the message is unsolicited. */
    private static final int PCB_CHAINED = 0x01;
    private static final int PCB_UNSOLICITED = 0x40;

    private final List<ChainHandler> chainHandlers = new CopyOnWriteArrayList<>();
    /** CLA and INS of the commands sent and not answered yet, oldest first. */
    private final Queue<byte[]> pendingCommands = new ConcurrentLinkedQueue<>();
    private final ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream();
    private final ByteArrayOutputStream chainedBody = new ByteArrayOutputStream();

    public MiuraPaymentAccessory(CommunicationModule communicationModule) {
        super(communicationModule);
        mAccessoryFamily = AccessoryFamily.MIURA_MPI;
        mAccessoryType = AccessoryType.MIURA_SHUTTLE;
        mDisplayModule = new MiuraDisplayModule(this);
        mPaymentAccessoryFeatures = EnumSet.of(PaymentAccessoryFeatures.MAGNETIC_STRIPE, PaymentAccessoryFeatures.ICC,
                PaymentAccessoryFeatures.NFC, PaymentAccessoryFeatures.EMV_KERNEL, PaymentAccessoryFeatures.SRED_ENCRYPTION,
                PaymentAccessoryFeatures.PIN_ENCRYPTION, PaymentAccessoryFeatures.KEYPAD, PaymentAccessoryFeatures.DISPLAY);
    }

    @Override
    public MiuraDisplayModule getDisplayModule() {
        return (MiuraDisplayModule) mDisplayModule;
    }

    /** The PED takes display text as UTF-8. */
    public boolean supportsUTF8() {
        return true;
    }

    public void addAndSetupChainHandler(ChainHandler handler) {
        chainHandlers.add(handler);
        handler.sendRequest();
    }

    public void removeChainHandler(ChainHandler handler) {
        chainHandlers.remove(handler);
    }

    /** Connected once the link is up and the PED has told who it is. */
    @Override
    public void connect(final SuccessFailureListener listener) {
        mCommunicationModule.connect(this, new SuccessFailureListener() {
            @Override
            public void onSuccess(final Object result) {
                pendingCommands.clear();
                addAndSetupChainHandler(new DeviceInfoHandler(MiuraPaymentAccessory.this, new SimpleCallback() {
                    @Override
                    public void onSuccess(ChainHandler handler) {
                        removeChainHandler(handler);
                        mAccessoryDetails = ((DeviceInfoHandler) handler).getAccessoryDetails();
                        startStatusReporting();
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(ChainHandler handler, final MposError error) {
                        removeChainHandler(handler);
                        mCommunicationModule.disconnect(null);
                        listener.onFailure(error);
                    }
                }));
            }

            @Override
            public void onFailure(MposError error) {
                listener.onFailure(error);
            }
        });
    }

    @Override
    public void disconnect(SuccessFailureListener listener) {
        chainHandlers.clear();
        mCommunicationModule.disconnect(listener);
    }

    /** Keeps battery and card presence up to date with what the PED reports. */
    private void startStatusReporting() {
        addAndSetupChainHandler(new BatteryStatusHandler(this, new BatteryStatusCallback() {
            @Override
            public void onError(ChainHandler handler, DefaultMposError error) {
                Log.w(TAG, "battery status failed: " + error);
            }

            @Override
            public void onBatteryStatus(int batteryLevel, AccessoryBatteryState batteryState) {
                setBatteryLevel(batteryLevel);
                setAccessoryBatteryState(batteryState);
            }

            @Override
            public void onBatteryStatusChanged(int batteryLevel, AccessoryBatteryState batteryState) {
                onBatteryStatus(batteryLevel, batteryState);
            }
        }));
        addAndSetupChainHandler(new CardStatusHandler(this, new CardStatusCallback() {
            @Override
            public void onError(ChainHandler handler, MposError error) {
                Log.w(TAG, "card status failed: " + error);
            }

            @Override
            public void onCardStatus(AccessoryCardEvent cardEvent) {
                // the plain answer to the request carries no card state (UNKNOWN)
                if (cardEvent != AccessoryCardEvent.UNKNOWN) {
                    setCardPresent(cardEvent == AccessoryCardEvent.INSERTED);
                }
            }

            @Override
            public void onCardStatusChanged(AccessoryCardEvent cardEvent) {
                setCardPresent(cardEvent == AccessoryCardEvent.INSERTED);
            }
        }));
    }

    @Override
    public void sendData(byte[] data) {
        if (track(data)) {
            super.sendData(data);
        }
    }

    @Override
    public void sendData(byte[] data, boolean expectElectronicTransaction) {
        if (track(data)) {
            super.sendData(data, expectElectronicTransaction);
        }
    }

    /** Notes the command of a frame (CLA and INS follow NAD, PCB, LEN); false when there is no link to send on. */
    private boolean track(byte[] frame) {
        if (getConnectionState() != AccessoryConnectionState.CONNECTED) {
            Log.w(TAG, "not connected, not sending " + frame.length + " bytes");
            return false;
        }
        pendingCommands.add(new byte[]{frame[3], frame[4]});
        return true;
    }

    @Override
    protected synchronized void handleQueuedData() {
        byte[] received = getCurrentQueuedData();
        frameBuffer.write(received, 0, received.length);
        byte[] buffered = frameBuffer.toByteArray();
        int position = 0;
        while (buffered.length - position >= 4) {
            int frameLength = (buffered[position + 2] & 0xFF) + 4;
            if (buffered.length - position < frameLength) {
                break;
            }
            byte[] raw = Arrays.copyOfRange(buffered, position, position + frameLength);
            position += frameLength;
            IsoBlockFrame frame;
            try {
                frame = IsoBlockFrame.deserialize(raw);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "dropping a broken frame", e);
                continue;
            }
            chainedBody.write(frame.getInf(), 0, frame.getInf().length);
            if ((frame.getPcb() & PCB_CHAINED) == 0) {
                byte[] body = chainedBody.toByteArray();
                chainedBody.reset();
                dispatch(body, (frame.getPcb() & PCB_UNSOLICITED) != 0);
            }
        }
        frameBuffer.reset();
        frameBuffer.write(buffered, position, buffered.length - position);
    }

    private void dispatch(byte[] body, boolean unsolicited) {
        MiuraResponse response;
        if (unsolicited) {
            response = new MiuraResponse((byte) 0, (byte) 0, true, body);
        } else {
            byte[] command = pendingCommands.poll();
            if (command == null) {
                Log.w(TAG, "dropping an answer to no command");
                return;
            }
            response = new MiuraResponse(command[0], command[1], false, body);
        }
        for (ChainHandler handler : chainHandlers) {
            if (handler.canWrapResponse(response)) {
                handler.handleResponse(response);
                if (!unsolicited) {
                    return;
                }
            }
        }
    }

    /** Asks every handler to get ready for an abort, then aborts what the PED is doing. */
    @Override
    public void modulesShouldAbort() {
        if (getConnectionState() != AccessoryConnectionState.CONNECTED) {
            return;
        }
        for (ChainHandler handler : chainHandlers) {
            handler.prepareAbort();
        }
        addAndSetupChainHandler(new ConditionalAbortHandler(this, true, new SimpleCallback() {
            @Override
            public void onSuccess(ChainHandler handler) {
                removeChainHandler(handler);
            }

            @Override
            public void onError(ChainHandler handler, MposError error) {
                removeChainHandler(handler);
                Log.w(TAG, "abort failed: " + error);
            }
        }));
    }

    @Override
    public AccessoryComponent getAccessoryComponent(AccessoryComponentType type) {
        switch (type) {
            case CARD:
                return new ReadCardComponent(this);
            case INTERACTION:
                return new MiuraInteractionComponent(this);
            case TIPPING:
                return new MiuraTippingComponent(this);
            default:
                return null;
        }
    }

    /** The PED does not tell this driver its configuration version, so no configuration update is asked for. */
    @Override
    public boolean configurationUpdateRequired(WhitelistAccessory whitelistAccessory) {
        return false;
    }

    /** Required when the whitelist names a firmware version other than the PED's known one. */
    @Override
    public boolean firmwareUpdateRequired(WhitelistAccessory whitelistAccessory) {
        return mAccessoryDetails != null && whitelistAccessory.getFirmwareVersion() != null
                && !whitelistAccessory.getFirmwareVersion().equals(mAccessoryDetails.getOsVersion());
    }

    /** Required when the whitelist names a software version other than the PED's known one. */
    @Override
    public boolean softwareUpdateRequired(WhitelistAccessory whitelistAccessory) {
        return mAccessoryDetails != null && whitelistAccessory.getSoftwareVersion() != null
                && !whitelistAccessory.getSoftwareVersion().equals(mAccessoryDetails.getSoftwareVersion());
    }
}
