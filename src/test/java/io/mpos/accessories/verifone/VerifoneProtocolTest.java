/*
 * Checks the card reader protocol at the byte level. Command objects are encoded and compared with
 * expected frames, and hex replies are parsed into responses, callbacks and classified EMV errors.
 * Raw frames are also fed to a payment accessory to check the bus events and command answers it
 * produces. The hex helper turns spaced hex text into bytes, and tlv fetches a tag's value from
 * decoded TLV items as hex. In the accessory tests the order matters: a command is started first,
 * then its replies arrive through onIncomingData.
 */
package io.mpos.accessories.verifone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryDetails;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.events.AccessoryKeyEvent;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessories.verifone.callback.request.IndexedOptionsRequest;
import io.mpos.accessories.verifone.callback.request.OptionsRequest;
import io.mpos.accessories.verifone.callback.response.ApplicationSelectionCallback;
import io.mpos.accessories.verifone.protocol.command.CardDetectTimeoutCommand;
import io.mpos.accessories.verifone.protocol.command.EmvAppGetConfigCommand;
import io.mpos.accessories.verifone.protocol.command.EmvStartTransactionCommand;
import io.mpos.accessories.verifone.protocol.command.SetDateTimeCommand;
import io.mpos.accessories.verifone.response.VerifoneE105EmvTransactionResponse;
import io.mpos.accessories.verifone.response.VerifoneLimitsResponse;
import io.mpos.accessories.verifone.support.EmvErrorClassifier;
import io.mpos.accessories.verifone.support.IccDetailsMapper;
import io.mpos.comlinks.verifoneE105.VerifoneE105CommunicationModule;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.listener.SystemGetInformationListener;
import io.mpos.shared.accessories.modules.listener.SystemInitializeListener;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.accessorycomponent.AccessoryBatteryStateChangedBusEvent;
import io.mpos.shared.events.accessorycomponent.AccessoryKeyPressedBusEvent;
import io.mpos.shared.paymentdetails.DefaultApplicationInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.helper.ByteHelper;
import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Frames the SDK sends to the E105 and how it reads the E105's answers. */
@RunWith(RobolectricTestRunner.class)
public class VerifoneProtocolTest {

    private static byte[] hex(String s) { return ByteHelper.fromHexString(s); }

    /**
     * Returns the first item with the given tag as hex text. A missing tag makes
     * findFirstItemInArray return null, as the null checks further down rely on, so getValue then
     * fails the test with a NullPointerException.
     */
    private static String tlv(TlvObject[] items, String tag) {
        return ByteHelper.toHexShortString(TLVHelper.findFirstItemInArray(hex(tag), items).getValue());
    }

    @Test
    public void commandsAreFramedWithTheirParameters() {
        // card detect timeout counts in 500 ms steps
        assertArrayEquals(hex("20 01 00 03"), new CardDetectTimeoutCommand(1500).encode());
        // the list position goes in DF66 inside the E0 template, with P2 2
        byte[] next = EmvAppGetConfigCommand.next().encode();
        // Byte 3 is P2, and the TLV body starts at byte 4, after the same four-byte header that
        // the start-transaction test skips.
        assertEquals(2, next[3]);
        assertEquals("E004DF660112", ByteHelper.toHexShortString(Arrays.copyOfRange(next, 4, next.length)));
        // date and time: one byte per field, the year split in two
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so MARCH still encodes as 03. The milliseconds left over
        // from getInstance do not show, because the frame goes down only to seconds.
        c.set(2024, Calendar.MARCH, 5, 14, 7, 9);
        // Traced through: the year 2024 becomes 0x14 then 0x18 (20 and 24), the hour 14 becomes
        // 0x0E, and minute 7 and second 9 stay 07 and 09.
        assertArrayEquals(hex("10 09 00 00 E0 09 D0 07 14 18 03 05 0E 07 09"), new SetDateTimeCommand(c.getTimeInMillis()).encode());
        // callback answers: the third option is sent with its value, an index keeps its low byte
        OptionsRequest options = new OptionsRequest();
        // Setting the third option to false still puts DF6D into the frame, with the value 00.
        options.setThird(false);
        assertArrayEquals(hex("92 01 E0 04 DF 6D 01 00"), options.encode());
        IndexedOptionsRequest indexed = new IndexedOptionsRequest();
        // 300 is 0x012C, so only 0x2C reaches the DF75 value byte, and any index above 255 wraps.
        indexed.setIndex(300);
        assertArrayEquals(hex("92 01 E0 04 DF 75 01 2C"), indexed.encode());
    }

    @Test
    public void startTransactionCarriesAmountCurrencyAndType() {
        DefaultTransaction refund = new DefaultTransaction(new BigDecimal("1234.5"), Currency.EUR, TransactionType.REFUND);
        // The sequence number 7 ends up as the four-byte counter 00000007 under 9F41.
        byte[] frame = new EmvStartTransactionCommand(Locale.US, refund, 7).encode();
        // Skipping the four header bytes leaves exactly one constructed template, and its children
        // hold the transaction fields.
        TlvObject[] items = TLVHelper.deserializeFlatTlvObjects(Arrays.copyOfRange(frame, 4, frame.length));
        assertEquals(1, items.length);
        TlvObject[] fields = ((ConstructedTlv) items[0]).getItems().toArray(new TlvObject[0]);
        // Tag 9C is the EMV transaction type, and 20 is the value for a refund.
        assertEquals("20", tlv(fields, "9C"));
        // 1234.5 EUR is sent in minor units: 1234.50 × 100 = 123450, padded to twelve digits. 5F2A
        // holds the ISO 4217 numeric code 978, and 5F36 holds the exponent 2.
        assertEquals("000000123450", tlv(fields, "9F02"));
        assertEquals("0978", tlv(fields, "5F2A"));
        assertEquals("02", tlv(fields, "5F36"));
        assertEquals("00000007", tlv(fields, "9F41"));
    }

    @Test
    public void transactionResultIsReadFromItsTags() {
        // ARQC with a cn PAN, CVM results "online PIN", PAN sequence number and a private tag
        VerifoneE105EmvTransactionResponse r = new VerifoneE105EmvTransactionResponse(
                hex("90 E2 84 07 A0000000031010 DF1A 04 4761739F 9F34 03 020000 5F34 01 01 DF50 01 01"));
        // The PAN is visible only through toString. The compressed-numeric DF1A value 4761739F
        // loses its trailing F pad and leaves seven digits.
        assertTrue(r.toString().contains("mMaskedPAN='4761739'"));
        assertEquals(PaymentDetailsCustomerVerificationDetailed.PIN_ONLINE, r.getCustomerVerificationDetailed());
        // The PAN sequence number from 5F34 is returned as hex text, not as a number.
        assertEquals("01", r.getPanSequenceNumber());
        // the cryptogram data for the gateway leaves out the private (class 3) tags
        TlvObject[] arqc = r.getArqcData();
        // Five tags come in. Dropping DF1A and DF50 leaves 84, 9F34 and 5F34, which is why the
        // count is three.
        assertEquals(3, arqc.length);
        assertNull(TLVHelper.findFirstItemInArray(hex("DF1A"), arqc));
        assertNotNull(TLVHelper.findFirstItemInArray(hex("9F34"), arqc));
    }

    @Test
    public void anInternalErrorKeepsTheCryptogramAsAac() {
        DefaultTransaction charge = new DefaultTransaction(new BigDecimal("12.50"), Currency.EUR, TransactionType.CHARGE);
        // applyIccData writes into the charge's payment details, which PaymentDetailsIccWrapper
        // then reads back. The ED status in the response is the one the test name calls an
        // internal error.
        IccDetailsMapper.applyIccData(new VerifoneE105EmvTransactionResponse(hex("90 ED 9F34 03 020000")), charge);
        PaymentDetailsIccWrapper icc = new PaymentDetailsIccWrapper(charge.getPaymentDetails());
        assertNotNull(TLVHelper.findFirstItemInArray(hex("9F34"), icc.getDataAac()));
        assertNull(icc.getDataArqc());
    }

    @Test
    public void applicationSelectionPairsLabelsAndIdentifiersFromOne() {
        ApplicationSelectionCallback callback = new ApplicationSelectionCallback(
                hex("91 01 50 04 56495341 DF04 07 A0000000031010 50 02 4D43 DF04 07 A0000000041010"));
        List<ApplicationInformation> apps = callback.getApplications();
        assertEquals(2, apps.size());
        assertEquals("MC", apps.get(1).getApplicationName());
        assertEquals("A0000000041010", apps.get(1).getApplicationIdentifier());
        // Indexes count from one, so the second pair gets 2.
        assertEquals(2, ((DefaultApplicationInformation) apps.get(1)).getIndex());
    }

    @Test
    public void statusCodesSortEmvErrors() {
        // The limits response serves here only to carry a status frame, which the classifier maps
        // to an EMV error type and a fallback status.
        VerifoneLimitsResponse fallback = new VerifoneLimitsResponse(hex("94 F4"));
        assertEquals(AbstractCardProcessingModule.EmvErrorType.CARD_NOT_SUPPORTED, EmvErrorClassifier.toEmvErrorType(fallback));
        // F4 is the only status in this test whose fallback comes out ALLOWED.
        assertEquals(AbstractCardProcessingModule.FallbackStatus.ALLOWED, EmvErrorClassifier.toFallbackStatus(fallback));
        VerifoneLimitsResponse cardError = new VerifoneLimitsResponse(hex("90 E7"));
        // E7 is classified as a chip card error rather than a support problem, and its fallback
        // status is not checked.
        assertEquals(AbstractCardProcessingModule.EmvErrorType.CARD_ICC_ERROR, EmvErrorClassifier.toEmvErrorType(cardError));
        // F0 is read as "application blocked": not supported, no fallback
        VerifoneLimitsResponse appBlocked = new VerifoneLimitsResponse(hex("90 F0"));
        assertEquals(AbstractCardProcessingModule.EmvErrorType.CARD_NOT_SUPPORTED, EmvErrorClassifier.toEmvErrorType(appBlocked));
        assertEquals(AbstractCardProcessingModule.FallbackStatus.NOT_ALLOWED, EmvErrorClassifier.toFallbackStatus(appBlocked));
    }

    @Test
    public void readerFramesGiveBatteryAndKeyEventsAndAnswerTheWaitingCommand() {
        AccessoryParameters params = new AccessoryParameters.Builder(AccessoryFamily.VERIFONE_E105).audioJack().build();
        // The accessory sits on an audio-jack communication module with nothing connected, and
        // every frame is injected directly through onIncomingData.
        VerifoneE105PaymentAccessory accessory = new VerifoneE105PaymentAccessory(new VerifoneE105CommunicationModule(RuntimeEnvironment.getApplication(), params));
        final List<Object> events = new ArrayList<>();
        // The method reference is taken once, so the same object is both registered and
        // unregistered.
        Consumer<Object> bus = events::add;
        BusProvider.getInstance().register(bus);
        // The finally block unregisters even if a frame throws, so the shared bus singleton does
        // not keep this collector for later tests.
        try {
            accessory.onIncomingData(hex("6F D0"));                 // low battery
            accessory.onIncomingData(hex("99 71"));                 // a PIN digit entered
            accessory.onIncomingData(hex("9C 07"));                 // PIN entry completed...
            accessory.onIncomingData(hex("64 05"));                 // ...then the cancel key
        } finally {
            BusProvider.getInstance().unregister(bus);
        }
        assertEquals(AccessoryBatteryState.CRITICAL, ((AccessoryBatteryStateChangedBusEvent) events.get(0)).getBatteryState());
        assertEquals(AccessoryKeyEvent.NUMERIC, ((AccessoryKeyPressedBusEvent) events.get(1)).getKeyEvent());
        assertEquals(AccessoryKeyEvent.CANCEL, ((AccessoryKeyPressedBusEvent) events.get(2)).getKeyEvent());
        // Four frames give three events, because the PIN-entry-completed frame posts nothing on
        // the bus.
        assertEquals(3, events.size());

        // device information: text info first, then the battery, each answer to the command sent
        final Object[] result = new Object[1];
        // getInformation only sends a command. The listener fires after both replies below have
        // been fed in.
        accessory.getSystemModule().getInformation(new SystemGetInformationListener() {
            public void success(Accessory a, AccessoryDetails details, AccessoryType type) { result[0] = details; }
            public void failure(Accessory a, MposError error) { result[0] = error; }
        });
        accessory.onIncomingData(hex("90 00 E0 15 C1 0B 3430312D3233342D353637 C2 04 45313035 C0 00"));
        accessory.onIncomingData(hex("90 00 D4 02 32 01"));
        // The serial number and OS version come from the first reply's template, and the battery
        // level and state come from the second reply.
        assertEquals("401234567", ((AccessoryDetails) result[0]).getSerialNumber());
        assertEquals("E105", ((AccessoryDetails) result[0]).getOsVersion());
        assertEquals(50, accessory.getBatteryLevel());
        assertEquals(AccessoryBatteryState.CHARGING, accessory.getBatteryState());
    }

    @Test
    public void initializeSucceedsWhenTheReaderAbortsTheTransaction() {
        AccessoryParameters params = new AccessoryParameters.Builder(AccessoryFamily.VERIFONE_E105).audioJack().build();
        VerifoneE105PaymentAccessory accessory = new VerifoneE105PaymentAccessory(new VerifoneE105CommunicationModule(RuntimeEnvironment.getApplication(), params));
        final Object[] result = new Object[1];
        // the chain registers its next step under an empty abort reply before it sends the abort
        accessory.getSystemModule().initialize(new SystemInitializeListener() {
            public void success(Accessory a) { result[0] = a; }
            public void failure(Accessory a, MposError error) { result[0] = error; }
        });
        // A single execution-aborted frame is enough to finish initialize, because the step
        // registered for that reply reports success.
        accessory.onIncomingData(hex("65 00"));                     // execution aborted
        // success hands back the accessory itself, so checking identity shows the listener got
        // success and not an MposError.
        assertEquals(accessory, result[0]);
    }
}
