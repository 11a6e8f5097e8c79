/*
 * Simulates a payment accessory's card processing with canned card data and timed delays, with no
 * device behind it. Every flow reads the singleton mock configuration to choose the card source,
 * scheme, behavior and options. startTransaction or startNFCTransaction stores the start listener
 * in a shared field. The ICC paths then build fixed payment details, may play a PIN-entry sequence
 * on the calling thread, and on a Bolts background task report a decline, cancel or failure, or
 * ask for online authorization. continueTransactionWithOnlineAuthorization later approves or
 * declines through that same stored listener, while PIN progress goes either to a listener or to
 * the event bus.
 */
package io.mpos.mock.defaults.modules;

import bolts.Continuation;
import bolts.Task;

import io.mpos.accessories.displayupdate.DisplayUpdateType;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.paymentdetails.PinInformationStatus;
import io.mpos.shared.accessories.displayupdate.DefaultPINDisplayUpdateSupport;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.CardProcessingAbortTransactionListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingContinueTransactionListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingDetectCardListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingRemoveCardListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.providercomponent.AccessoryDisplayedTextUpdateBusEvent;
import io.mpos.shared.paymentdetails.DefaultApplicationInformation;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.DefaultPinInformation;
import io.mpos.shared.paymentdetails.IccInformation;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.DefaultTransactionStatusDetails;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.helper.ByteHelper;
import io.mpos.specs.helper.EnDecodeHelper;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionStatusDetailsCodes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the card-processing module contract by answering each request from
 * DefaultMockConfiguration instead of reading a card.
 */
public class MockCardProcessingModule extends AbstractCardProcessingModule {

    /**
     * Start listener of the current transaction, written by startTransaction and
     * startNFCTransaction. The background tasks of runMockCardProcessing and
     * continueTransactionWithOnlineAuthorization read it later; while it is null, those tasks
     * return without reporting anything.
     */
    CardProcessingStartTransactionListener startListener;

    public MockCardProcessingModule(PaymentAccessory paymentAccessory) {
        super(paymentAccessory);
    }

    /**
     * Builds chip payment details tagged with the given source. The card profile depends on the
     * configured scheme: one branch is used on an exact match with the first checked scheme, and
     * every other value, null included, gets the second profile.
     */
    private DefaultPaymentDetails buildPaymentDetails(PaymentDetailsSource forcedSource) {
        DefaultPaymentDetails paymentDetails = new DefaultPaymentDetails();
        paymentDetails.setSource(forcedSource);
        IccInformation iccInformation = new IccInformation();
        // Sequence number and expiry are the same for both profiles, so only the scheme-specific
        // fields are set inside the branch.
        iccInformation.setCardSequenceNumber("2");
        iccInformation.setExpirationDate("200606");
        // ICC fields such as application name, identifier and ARQC data are written through a
        // wrapper built around the returned details object.
        PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(paymentDetails);
        iccWrapper.setIccInformation(iccInformation);

        String tlvData;

        if (DefaultMockConfiguration.getInstance().getPaymentDetailsScheme() == PaymentDetailsScheme.MASTERCARD) {
            paymentDetails.setScheme(PaymentDetailsScheme.MASTERCARD);
            iccWrapper.setApplicationName("Mocked MasterCard");
            iccWrapper.setApplicationIdentifier(EnDecodeHelper.toHex("a0000000041010"));
            iccInformation.setMaskedAccountNumber("541333******0045");
            iccInformation.setSredData("0de70cc437d4a3b263af9b3b51203bf7dcf31a37279ee329");
            iccInformation.setSredKSN("ffff9900022222e00265");
            tlvData = "9F2701809F360200199F2608C9963104653807E69F3901059F4104000000515F3401039F10120210A0000F240000420300000000000000FF9F37042B4B2523950500000480009A031405149F21031034319C01005F2A020978820258009F1A0202769F34034203009F3303E040C89F3501229F1E0831323334353637388408A0000000041010029F090200029B02E8009F0607A00000000410109F02060000000010009F03060000000000009F120A4D6173746572436172645F25030401015F280200569F4502DAC09F0E0500000000009F0F05F870A498009F0D05FC50A000009F4005F000F0A0019F160F2020202020202020202020202020205F20104D54495030382D32204D4344203930415F2D06656E646566729F080200025F3601025F300202018E1C0000000000000000410342031E031F00000000000000000000000000";
        } else {
            paymentDetails.setScheme(PaymentDetailsScheme.VISA);
            iccWrapper.setApplicationName("Mocked VISA");
            iccWrapper.setApplicationIdentifier(EnDecodeHelper.toHex("A0000000031010"));
            iccInformation.setMaskedAccountNumber("476173******0119");
            iccInformation.setSredData("8738ccd2aa71b0766d77a23f833bd9ede284304c68ff91f0");
            iccInformation.setSredKSN("ffff9900022222e0025f");
            tlvData = "9F2701809F360200729F2608A396CC549D69B3DB9F3901059F41040000004F5F3401019F100706010A03A000009F3704B713B895950500000480009A031405149F21031015039C01005F2A02097882025C009F1A0202769F34030203009F3303E040C89F3501229F1E0831323334353637388407A00000000310109F0902008C9B02E8009F0607A00000000310109F02060000000010009F03060000000000009F120F4352454449544F20444520564953415F25030907015F280208409F4502DAC59F0E0500100000009F0F05F0400098009F0D05F0400088009F4005F000F0A0019F160F2020202020202020202020202020205F201A56495341204143515549524552205445535420434152442030319F0802008C5F3601025F300202018E1C00000000000000001E0302031F000000000000000000000000000000";
        }

        // Converts the hex string to bytes, then parses them as a flat run of TLV objects, which
        // become the ARQC data reported with an online authorization request.
        iccWrapper.setDataArqc(TLVHelper.deserializeFlatTlvObjects(ByteHelper.fromHexString(tlvData)));

        return paymentDetails;
    }

    /**
     * Returns canned magstripe data for the preferred scheme. As in buildPaymentDetails, anything
     * but the first checked scheme, null included, falls to the second profile.
     */
    private MagstripeInformation buildMagstripeInformation(PaymentDetailsScheme preferredScheme) {
        MagstripeInformation magstripeInformation;
        String sredKsn;
        if (preferredScheme == PaymentDetailsScheme.MASTERCARD) {
            magstripeInformation = new MagstripeInformation(";510000*********0069=1412101085130111?<");
            magstripeInformation.setSredData("bb1380f00f839e062bfa1c47c0e9bb790ba11520bb29b0cd04acff8a6078dc1dbee66ddcefb2308caa8ff0812d864d9d");
            sredKsn = "ffff0203d1daa400000d";
        } else {
            magstripeInformation = new MagstripeInformation(";476173XXXXXX0671=15121011350607689?6");
            magstripeInformation.setSredData("9ad308d38b76c96276e5630d4031c4fe51bebe68621100aa7cb7e684aa0d559c5b4c3e3edbe66635");
            sredKsn = "ffff0203d1daa4000009";
        }
        // The KSN is set after the branch so that both profiles carry one alongside their
        // encrypted data.
        magstripeInformation.setSredKSN(sredKsn);
        return magstripeInformation;
    }

    /**
     * Routes a PIN display update. With a start listener it goes to pinUpdate. With null, as
     * requestPIN passes, it is posted on the event bus as a PIN display-text event with a null
     * first argument.
     */
    private void showPinUpdate(PaymentAccessory paymentAccessory, Transaction transaction, PinInformation info, String[] pinText, CardProcessingStartTransactionListener listener) {
        if (listener != null) {
            listener.pinUpdate(mAccessory, (DefaultTransaction) transaction, info, pinText);
        } else {
            //its coming from requestPIN
            BusProvider.getInstance().post(new AccessoryDisplayedTextUpdateBusEvent(null, DisplayUpdateType.PIN, new DefaultPINDisplayUpdateSupport(mAccessory, info)));
        }
    }

    /**
     * Shared ICC/NFC flow. It attaches fresh payment details, optionally plays PIN entry
     * synchronously, then decides the outcome on a background task after the long delay.
     */
    private void runMockCardProcessing(final DefaultTransaction transaction, PaymentDetailsSource forcedSource, boolean pinEntryEnabled) {
        // Must come before handlePinEntry, which writes the verification method into these payment
        // details.
        transaction.setPaymentDetails(buildPaymentDetails(forcedSource));

        final MockConfiguration configuration = DefaultMockConfiguration.getInstance();

        if (pinEntryEnabled) {
            // True means handlePinEntry already finished the transaction, by cancel or decline, so
            // no second outcome may be reported here.
            if (handlePinEntry(transaction, startListener)) {
                return;
            }
        }

        // The outcome is reported off the caller's thread, after getDelayLong milliseconds.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                // Nothing is reported if no start listener was ever stored.
                if (startListener == null) {
                    return null;
                }

                try {
                    Thread.sleep(configuration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // Exactly one outcome per behavior: DECLINE_OFFLINE marks the transaction declined
                // before telling the listener, ABORT cancels as a user cancel, ERROR reports an
                // accessory error, and any other behavior asks for online authorization.
                if (configuration.getPaymentAccessoryBehavior().equals(MockConfiguration.PaymentAccessoryBehavior.DECLINE_OFFLINE)) {
                    declineTransaction(transaction, TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
                    startListener.declined(mAccessory, transaction);
                } else if (configuration.getPaymentAccessoryBehavior().equals(MockConfiguration.PaymentAccessoryBehavior.ABORT)) {

                    startListener.cancel(mAccessory, transaction, CancelReason.USER_CANCELED);
                } else if (configuration.getPaymentAccessoryBehavior().equals(MockConfiguration.PaymentAccessoryBehavior.ERROR)) {
                    startListener.failure(mAccessory, transaction, new DefaultMposError(ErrorType.ACCESSORY_ERROR));
                } else {
                    // A signature request replaces the PIN verification method that handlePinEntry
                    // may have set earlier.
                    if (configuration.getPaymentAccessoryOptions().contains(MockConfiguration.PaymentAccessoryOptions.ASK_SIGNATURE)) {
                        transaction.getPaymentDetails().setCustomerVerificationDetailed(PaymentDetailsCustomerVerificationDetailed.SIGNATURE);
                    }
                    startListener.onlineAuthorization(mAccessory, transaction);
                }

                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // An exception thrown inside the task, or a cancelled task, is turned into a
                // failure callback carrying the task's error.
                if (task.isCancelled() || task.isFaulted()) {
                    startListener.failure(mAccessory, transaction, new DefaultMposError(task.getError()));
                }
                return null;
            }
        });
    }

    /**
     * Marks the transaction declined with the given code and empty detail texts, then stores a
     * fixed TLV blob as the AAC data of its payment details.
     */
    private void declineTransaction(DefaultTransaction transaction, TransactionStatusDetailsCodes statusDetailsCode) {
        transaction.setStatus(TransactionStatus.DECLINED);
        transaction.setStatusDetails(new DefaultTransactionStatusDetails(statusDetailsCode, "", ""));
        PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        // Reads getPaymentDetails, so the details must already be attached; runMockCardProcessing
        // does that first.
        iccWrapper.setDataAac(TLVHelper.deserializeFlatTlvObjects(ByteHelper.fromHexString("8a0101")));

    }

    /**
     * Sends UPDATED PIN events with digit counts 0 through lastProgress inclusive, sleeping 30 ms
     * after each. For example, lastProgress 4 gives five updates and about 150 ms of blocking on
     * the caller's thread.
     */
    private void simulatePinEntry(Transaction transaction, CardProcessingStartTransactionListener listener, int lastProgress) {
        for (int i = 0; i <= lastProgress; i++) {
            DefaultPinInformation info;

            info = new DefaultPinInformation(PinInformationStatus.UPDATED, i);

            String[] text = DefaultPinInformation.constructPINEntryText(info, mAccessory.getDisplayModule().getLineWidth(), mAccessory.getLocale());
            showPinUpdate(mAccessory, transaction, info, text, listener);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the configured PIN scenario through the listener and returns true only when the
     * transaction has already ended: a cancel under ABORT, or a scheduled decline. False lets
     * runMockCardProcessing go on to its own outcome.
     */
    private boolean handlePinEntry(final DefaultTransaction transaction, final CardProcessingStartTransactionListener listener) {
        final EnumSet<MockConfiguration.PaymentAccessoryOptions> accessoryOptions = DefaultMockConfiguration.getInstance().getPaymentAccessoryOptions();

        // Without PIN_ASK_OK, PIN_WRONG or ONLINE_PIN there is no PIN step, so the normal flow
        // continues untouched.
        if (!accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.PIN_ASK_OK)
                && !accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.PIN_WRONG)
                && !accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.ONLINE_PIN)) {
            return false;
        }

        // ONLINE_PIN takes precedence. Any other case reaching this line records enciphered
        // offline PIN.
        PaymentDetailsCustomerVerificationDetailed customerVerificationDetailed = (accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.ONLINE_PIN)) ? PaymentDetailsCustomerVerificationDetailed.PIN_ONLINE : PaymentDetailsCustomerVerificationDetailed.PIN_OFFLINE_ENCIPHERED;
        transaction.getPaymentDetails().setCustomerVerificationDetailed(customerVerificationDetailed);

        // Start PIN entry
        DefaultPinInformation pinInformation = new DefaultPinInformation(PinInformationStatus.STARTED, 0);
        String[] text = DefaultPinInformation.constructPINEntryText(pinInformation, mAccessory.getDisplayModule().getLineWidth(), mAccessory.getLocale());

        // The STARTED event always comes first, with zero digits, whatever the scenario.
        listener.pinUpdate(mAccessory, transaction, pinInformation, text);

        // A failed first attempt is simulated: five digit updates, then LAST_TRY, or INCORRECT
        // when PIN_RETRY is set (PIN_RETRY wins if both options are set). Entry then continues
        // below as a further attempt.
        if (accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.PIN_LAST_TRY) || accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.PIN_RETRY)) {
            simulatePinEntry(transaction, listener, 4);
            PinInformationStatus resultStatus = PinInformationStatus.LAST_TRY;
            if (accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.PIN_RETRY)) {
                resultStatus = PinInformationStatus.INCORRECT;
            }
            DefaultPinInformation info = new DefaultPinInformation(resultStatus, 0);
            String[] txt = DefaultPinInformation.constructPINEntryText(info, mAccessory.getDisplayModule().getLineWidth(), mAccessory.getLocale());
            listener.pinUpdate(mAccessory, transaction, info, txt);
        }
        // Under ABORT the customer is shown cancelling after three digits (0 to 2), and the
        // transaction ends here.
        if (MockConfiguration.PaymentAccessoryBehavior.ABORT == DefaultMockConfiguration.getInstance().getPaymentAccessoryBehavior()) {
            simulatePinEntry(transaction, listener, 2);

            listener.cancel(mAccessory, transaction, CancelReason.USER_CANCELED);
            return true;
        }

        // Full entry of four digits before the result is decided.
        simulatePinEntry(transaction, listener, 4);

        // Returning false lets runMockCardProcessing request online authorization, and
        // continueTransactionWithOnlineAuthorization then settles the outcome.
        if (accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.ONLINE_PIN)) {
            //finish by continueTransactionWithOnlineAuthorization
            return false;
        }


        // Finish PIN entry immediately with okay
        if (accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.PIN_ASK_OK)) {
            // A COMPLETED event with four digits ends entry, and the flow continues to the
            // configured behavior.
            DefaultPinInformation info = new DefaultPinInformation(PinInformationStatus.COMPLETED, 4);
            String[] txt = DefaultPinInformation.constructPINEntryText(info, mAccessory.getDisplayModule().getLineWidth(), mAccessory.getLocale());
            listener.pinUpdate(mAccessory, transaction, info, txt);
            return false;
        }

        // Given the gate above, reaching this point without ONLINE_PIN or PIN_ASK_OK means
        // PIN_WRONG is set, so this INCORRECT event always precedes the decline.
        if (accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.PIN_WRONG)) {
            DefaultPinInformation info = new DefaultPinInformation(PinInformationStatus.INCORRECT, 4);
            String[] txt = DefaultPinInformation.constructPINEntryText(info, mAccessory.getDisplayModule().getLineWidth(), mAccessory.getLocale());
            listener.pinUpdate(mAccessory, transaction, info, txt);
        }

        // Finish PIN entry as decline (wrong PIN) immediately
        declineTransaction(transaction, TransactionStatusDetailsCodes.DECLINED_PIN_WRONG);

        // Unlike runMockCardProcessing, this task has no continuation, so an exception here
        // reaches no failure callback.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                try {
                    Thread.sleep(DefaultMockConfiguration.getInstance().getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                listener.declined(mAccessory, transaction);

                return null;
            }
        });
        return true;
    }

    /**
     * Reports an abort as a TRANSACTION_ERROR failure and changes neither the transaction nor any
     * task already scheduled; a null listener means nothing happens.
     */
    @Override
    public void abortTransaction(DefaultTransaction transaction, CardProcessingAbortTransactionListener listener) {
        if (listener != null) {
            listener.failure(mAccessory, transaction, new DefaultMposError(ErrorType.TRANSACTION_ERROR, "DefaultTransaction aborted"));
        }
    }

    /**
     * Follows the app-selection prompt sent by startTransaction. The chosen application is not
     * consulted: the details come from the configured scheme, with source ICC and PIN entry
     * enabled.
     */
    @Override
    public void continueTransactionWithAppSelection(final DefaultTransaction transaction, ApplicationInformation information, final GenericOperationSuccessFailureListener<PaymentAccessory, DefaultTransaction> listener) {
        // The success callback runs on a background task and is passed null instead of the
        // transaction. Its order relative to the PIN events sent synchronously below is not fixed.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (listener != null) {
                    listener.onOperationSuccess(mAccessory, null);
                }
                return null;
            }
        });

        runMockCardProcessing(transaction, PaymentDetailsSource.ICC, true);

    }

    /**
     * Completes a flow that asked for online authorization. The continue listener gets success at
     * once, then after the long delay the stored start listener gets the final decision.
     */
    @Override
    public void continueTransactionWithOnlineAuthorization(final DefaultTransaction transaction, boolean digitalSignatureRequest, final CardProcessingContinueTransactionListener listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                // This runs before the startListener check, so success is reported even when no
                // final outcome will follow.
                if (listener != null) {
                    listener.success(mAccessory, transaction);
                }

                MockConfiguration configuration = DefaultMockConfiguration.getInstance();

                if (startListener == null) {
                    return null;
                }

                try {
                    java.lang.Thread.sleep(configuration.getDelayLong());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // DECLINE_ONLINE, or the QUICK_CHIP workflow, marks the transaction declined with
                // the card/terminal code. Any other configuration approves it.
                if (configuration.getPaymentAccessoryBehavior().equals(MockConfiguration.PaymentAccessoryBehavior.DECLINE_ONLINE)
                        || configuration.getProcessingWorkflowBehaviors().contains(MockConfiguration.ProcessingWorkflowBehavior.QUICK_CHIP)) {
                    declineTransaction(transaction, TransactionStatusDetailsCodes.DECLINED_CARD_OR_TERMINAL_DECLINED);
                    startListener.declined(mAccessory, transaction);
                } else {
                    startListener.approved(mAccessory, transaction);
                }

                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (task.isCancelled() || task.isFaulted()) {
                    startListener.failure(mAccessory, transaction, new DefaultMposError(task.getError()));
                }
                return null;
            }
        });


    }

    /**
     * Simulates card insertion. A magstripe source answers only if MAGSTRIPE is among the active
     * interfaces, and every other source only if ICC is. When the needed interface is missing, the
     * method returns and no callback ever follows.
     */
    @Override
    public void detectCardOnInterface(EnumSet<ActiveInterface> activeInterfaces, boolean printFallbackDescription, CardProcessingDetectCardListener listener) {

        final MockConfiguration configuration = DefaultMockConfiguration.getInstance();

        Callable callable;
        // A magstripe detection carries the canned track data. The chip branch reports EMV with no
        // extra data.
        if (configuration.getPaymentAccessorySource() == MockConfiguration.PaymentAccessorySource.MAGSTRIPE) {
            if (!activeInterfaces.contains(ActiveInterface.MAGSTRIPE)) {
                return;
            }
            callable = new Callable<Void>() {
                @Override
                public Void call() throws InterruptedException {

                    Thread.sleep(configuration.getDelayLong());

                    listener.success(mAccessory, CardType.MAGSTRIPE, buildMagstripeInformation(configuration.getPaymentDetailsScheme()));
                    return null;
                }
            };
        } else {

            if (!activeInterfaces.contains(ActiveInterface.ICC)) {
                return;
            }

            callable = new Callable<Void>() {
                @Override
                public Void call() throws InterruptedException {

                    Thread.sleep(configuration.getDelayLong());

                    listener.success(mAccessory, CardType.EMV, null);
                    return null;
                }
            };
        }
        // The chosen callable sleeps the long delay on a Bolts background thread before calling
        // the listener.
        Task.callInBackground(callable);
    }

    /**
     * Reports card removal after the short delay; a null listener gets no call.
     */
    @Override
    public void detectCardRemoval(final CardProcessingRemoveCardListener listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {


                try {
                    Thread.sleep(DefaultMockConfiguration.getInstance().getDelayShort());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    listener.success(mAccessory);
                }
                return null;
            }
        });
    }

    /**
     * Handles a standalone PIN request. Progress goes to the event bus because no start listener
     * is passed on, and the whole sequence blocks the calling thread.
     */
    @Override
    public void requestPIN(DefaultTransaction transaction, boolean finalPin, CardProcessingRequestPINListener listener) {

        EnumSet<MockConfiguration.PaymentAccessoryOptions> accessoryOptions = DefaultMockConfiguration.getInstance().getPaymentAccessoryOptions();

        // ABORT cancels before any PIN display update is sent.
        if (MockConfiguration.PaymentAccessoryBehavior.ABORT == DefaultMockConfiguration.getInstance().getPaymentAccessoryBehavior()) {
            listener.cancel(mAccessory, transaction);
            return;
        }

        // Bypass shows a single zero-digit update, waits the short delay, then reports the PIN as
        // bypassed.
        if (accessoryOptions.contains(MockConfiguration.PaymentAccessoryOptions.PIN_BYPASS)) {
            DefaultPinInformation info = new DefaultPinInformation(PinInformationStatus.UPDATED, 0);
            String[] text = DefaultPinInformation.constructPINEntryText(info, mAccessory.getDisplayModule().getLineWidth(), mAccessory.getLocale());
            showPinUpdate(mAccessory, transaction, info, text, null);
            try {
                Thread.sleep(DefaultMockConfiguration.getInstance().getDelayShort());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            listener.bypass(mAccessory, transaction);
            return;
        }

        // Five bus updates, 0 to 4 digits, about 150 ms in all.
        simulatePinEntry(transaction, null, 4);

        // Reports success with a fixed encrypted PIN block and a fixed KSN, the same for every
        // call.
        listener.success(mAccessory, transaction, ByteHelper.fromHexString("BD52CFFC08402010"), "000101026BDE5C000006");
    }

    /**
     * The mock keeps no per-transaction state apart from the start listener, so this does nothing;
     * each flow receives its transaction as an argument.
     */
    @Override
    public void setNewTransaction(DefaultTransaction transaction) {

    }

    /**
     * Simulates a contactless start. A magstripe or chip source is redirected by alternativeCard
     * after the long delay, if that interface is active. Any other source runs the shared flow
     * with NFC_ICC details.
     */
    @Override
    public void startNFCTransaction(final DefaultTransaction transaction, EnumSet<ActiveInterface> activeInterfaces, final CardProcessingStartTransactionListener listener) {
        // Stored before any branch, so the background tasks of runMockCardProcessing and a later
        // online authorization report to this listener.
        startListener = listener;

        final MockConfiguration configuration = DefaultMockConfiguration.getInstance();

        if (configuration.getPaymentAccessorySource() == MockConfiguration.PaymentAccessorySource.MAGSTRIPE) {
            if (!activeInterfaces.contains(ActiveInterface.MAGSTRIPE)) {
                return;
            }
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws InterruptedException {

                    Thread.sleep(configuration.getDelayLong());

                    listener.alternativeCard(mAccessory, transaction, CardType.MAGSTRIPE, buildMagstripeInformation(configuration.getPaymentDetailsScheme()));
                    return null;
                }
            });
        } else if (configuration.getPaymentAccessorySource() == MockConfiguration.PaymentAccessorySource.ICC
                || configuration.getPaymentAccessorySource() == MockConfiguration.PaymentAccessorySource.ICC_WITH_MULTIPLE_APPS) {

            if (!activeInterfaces.contains(ActiveInterface.ICC)) {
                return;
            }
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws InterruptedException {

                    Thread.sleep(configuration.getDelayLong());

                    listener.alternativeCard(mAccessory, transaction, CardType.ICC, null);
                    return null;
                }
            });

        } else {
            // In the contactless flow, PIN entry is played only when ONLINE_PIN is configured.
            runMockCardProcessing(transaction, PaymentDetailsSource.NFC_ICC, configuration.getPaymentAccessoryOptions().contains(MockConfiguration.PaymentAccessoryOptions.ONLINE_PIN));
        }

    }

    /**
     * Starts a chip transaction. amountLowOverride is not used, and the result comes either as an
     * app-selection prompt or through runMockCardProcessing.
     */
    @Override
    public void startTransaction(final DefaultTransaction transaction, final CardProcessingStartTransactionListener listener, Integer amountLowOverride) {
        // Must be stored before app selection, because continueTransactionWithAppSelection relies
        // on it for the final outcome.
        this.startListener = listener;
        MockConfiguration configuration = DefaultMockConfiguration.getInstance();

        // With multiple apps, the listener gets two applications, indexed 0 and 1, for the
        // configured scheme. Processing resumes only when continueTransactionWithAppSelection is
        // called.
        if (configuration.getPaymentAccessorySource() == MockConfiguration.PaymentAccessorySource.ICC_WITH_MULTIPLE_APPS) {
            List<ApplicationInformation> list = new ArrayList< >();

            if (configuration.getPaymentDetailsScheme() == PaymentDetailsScheme.MASTERCARD) {
                list.add(new DefaultApplicationInformation(0, "Mocked MasterCard", "a000000004101001"));
                list.add(new DefaultApplicationInformation(1, "Mocked MasterCard Checkings", "a000000004101002"));
            } else {
                list.add(new DefaultApplicationInformation(0, "Mocked VISA", "A000000003101001"));
                list.add(new DefaultApplicationInformation(1, "Mocked VISA DEBIT", "A000000003101002"));
            }
            listener.appSelection(mAccessory, transaction, list);
        } else {
            // With a single app, processing starts at once with ICC details and PIN entry enabled.
            runMockCardProcessing(transaction, PaymentDetailsSource.ICC, true);
        }
    }

}
