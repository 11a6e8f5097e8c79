/*
 * Builds the payload for the reader's EMV start-transaction command. The payload is a constructed
 * TLV tagged with TlvTag.TLV that holds the transaction type, authorized amount, date and time
 * taken from the DefaultTransaction, followed by optional items for whichever fields are non-null.
 * A CurrencyWrapper, made in the constructor from the transaction's currency and the locale,
 * formats amounts and supplies the currency number and exponent. encode wraps the serialized TLV
 * in the EMV_START_TRANSACTION message with the inherited secure channel. buildTlv and
 * dataInputTlv are protected, so subclasses can change what goes into the payload.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.accessories.verifone.types.AccountType;
import io.mpos.accessories.verifone.messages.types.CardStatus;
import io.mpos.accessories.verifone.messages.types.DataInput;
import io.mpos.accessories.verifone.messages.types.HolderStatus;
import io.mpos.accessories.verifone.messages.types.KeyInput;
import io.mpos.accessories.verifone.messages.types.ReaderMode;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.emv.TagAmountAuthorized;
import io.mpos.specs.emv.TagAmountOther;
import io.mpos.specs.emv.TagTransactionCurrencyCode;
import io.mpos.specs.emv.TagTransactionDate;
import io.mpos.specs.emv.TagTransactionSequenceCounter;
import io.mpos.specs.emv.TagTransactionTime;
import io.mpos.specs.emv.TagTransactionType;
import io.mpos.specs.helper.ByteHelper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

public class EmvStartTransactionCommand extends VerifoneCommand {
    /**
     * Two-byte tags for items built here directly as PrimitiveTlv rather than through the
     * io.mpos.specs.emv helpers; each flag or enum item under them carries a one-byte value.
     */
    private static final byte[] sequenceCounterTag = new byte[] {(byte)0x9F, (byte)0x41};
    private static final byte[] currencyCodeTag = new byte[] {(byte)0x5F, (byte)0x2A};
    private static final byte[] currencyExponentTag = new byte[] {(byte)0x5F, (byte)0x36};
    private static final byte[] flagTagDf40 = new byte[]{(byte)0xDF, (byte)0x40};
    private static final byte[] flagTagDf43 = new byte[]{(byte)0xDF, (byte)0x43};
    private static final byte[] flagTagDf48 = new byte[]{(byte)0xDF, (byte)0x48};
    private static final byte[] flagTagDf57 = new byte[]{(byte)0xDF, (byte)0x57};
    private static final byte[] flagTagDf47 = new byte[]{(byte)0xDF, (byte)0x47};
    private static final byte[] flagTagDf34 = new byte[]{(byte)0xDF, (byte)0x34};
    private static final byte[] flagTagDf05 = new byte[]{(byte)0xDF, (byte)0x05};
    private static final byte[] flagTagDf45 = new byte[]{(byte)0xDF, (byte)0x45};
    private static final byte[] flagTagDf4d = new byte[]{(byte)0xDF, (byte)0x4d};
    /**
     * Protected, unlike the other tags, so subclasses can build the same data-input item.
     */
    protected static final byte[] dataInputTag = new byte[] {(byte)0xDF, (byte)0x36};
    private static final byte[] keyTag = new byte[] {(byte)0xDF, (byte)0x37};

    /**
     * Amount, type and creation timestamp are read from the transaction on every buildTlv call, so
     * later changes to them show up in the next encoding; only the currency is fixed, captured in
     * the wrapper at construction.
     */
    private final DefaultTransaction transaction;
    CurrencyWrapper currencyWrapper;
    /**
     * Optional values: each stays null until set, and while it is null its item is left out of the
     * payload.
     */
    private Boolean offlineFlag;
    private DataInput dataInput;
    private KeyInput keyInput;
    private BigDecimal amountOther;
    private Boolean flagS;
    private Boolean flagT;
    private Boolean flagU;
    private AccountType accountType;
    private CardStatus cardStatus;
    private HolderStatus holderStatus;
    private ReaderMode readerMode;
    private Boolean flagZ;

    /**
     * Starts at 0 and the constructor overwrites it only with a non-null argument, so it is never
     * null and the sequence-counter item is always included.
     */
    private Integer sequenceCounter = 0;

    /**
     * The locale is used only to build the currency wrapper that formats amounts.
     */
    public EmvStartTransactionCommand(Locale locale, DefaultTransaction transaction, Integer sequenceCounter) {
        super();
        this.transaction = transaction;
        this.currencyWrapper = new CurrencyWrapper(this.transaction.getCurrency(), locale);
        if (sequenceCounter != null) {
            this.sequenceCounter = sequenceCounter;
        }
    }

    /**
     * Refunds map to transaction type "20" and every other type maps to "00".
     */
    private TlvObject transactionTypeTlv() {
        return TagTransactionType.create(transaction.getType().isRefund() ? "20" : "00");
    }

    private TlvObject amountAuthorizedTlv() {
        return TagAmountAuthorized.create(currencyWrapper.formatAmount(transaction.getAmount()));
    }

    /**
     * Builds the standard currency-code TLV only to take its value bytes, then re-wraps them under
     * currencyCodeTag; the ISO number is passed as its decimal string, so 978 becomes "978".
     */
    private TlvObject currencyCodeTlv() {
        return new PrimitiveTlv(currencyCodeTag, TagTransactionCurrencyCode.create(String.valueOf(currencyWrapper.getIsoNumber())).getValue());
    }

    /**
     * The exponent is encoded by ByteHelper.intToStrippedByteArray and wrapped under
     * currencyExponentTag.
     */
    private TlvObject currencyExponentTlv() {
        return new PrimitiveTlv(currencyExponentTag, ByteHelper.intToStrippedByteArray(currencyWrapper.getExponent()));
    }

    /**
     * Date and time both come from the creation timestamp, which java.util.Date reads as epoch
     * milliseconds, not from the current clock, so re-encoding later still sends the moment of
     * creation.
     */
    private TlvObject dateTlv() {
        return TagTransactionDate.create(TagTransactionDate.DATE_FORMAT.format(new Date(transaction.getCreatedTimestamp())));
    }

    private TlvObject timeTlv() {
        return TagTransactionTime.create(TagTransactionTime.TIME_FORMAT.format(new Date(transaction.getCreatedTimestamp())));
    }

    private TlvObject sequenceCounterTlv() {
        return (sequenceCounter != null) ? TagTransactionSequenceCounter.create(sequenceCounter) : null;
    }

    /**
     * Formatted by the same wrapper as the authorized amount.
     */
    private TlvObject amountOtherTlv() {
        return (amountOther != null) ? TagAmountOther.create(currencyWrapper.formatAmount(amountOther)) : null;
    }

    /**
     * Booleans go out as one byte, 0x01 for true and 0x00 for false; a null flag drops the item.
     */
    private TlvObject flagSTlv() {
        return (flagS != null) ? new PrimitiveTlv(flagTagDf40, new byte[]{flagS ? (byte)0x01 : (byte)0x00}) : null;
    }

    private TlvObject flagTTlv() {
        return (flagT != null) ? new PrimitiveTlv(flagTagDf43, new byte[]{flagT ? (byte)0x01 : (byte)0x00}) : null;
    }

    private TlvObject flagUTlv() {
        return (flagU != null) ? new PrimitiveTlv(flagTagDf48, new byte[]{flagU ? (byte)0x01 : (byte)0x00}) : null;
    }

    /**
     * Enum-backed items carry the single byte returned by getValue.
     */
    private TlvObject accountTypeTlv() {
        return (accountType != null) ? new PrimitiveTlv(flagTagDf57, new byte[]{this.accountType.getValue()}) : null;
    }

    private TlvObject cardStatusTlv() {
        return (cardStatus != null) ? new PrimitiveTlv(flagTagDf47, new byte[]{this.cardStatus.getValue()}) : null;
    }

    private TlvObject holderStatusTlv() {
        return (holderStatus != null) ? new PrimitiveTlv(flagTagDf34, new byte[]{this.holderStatus.getValue()}) : null;
    }

    private TlvObject readerModeTlv() {
        return (readerMode != null) ? new PrimitiveTlv(flagTagDf05, new byte[]{this.readerMode.getValue()}) : null;
    }

    private TlvObject flagZTlv() {
        return (flagZ != null) ? new PrimitiveTlv(flagTagDf45, new byte[]{flagZ ? (byte)0x01 : (byte)0x00}) : null;
    }

    /**
     * Inverted compared to the other flags: 0x01 is written when offlineFlag is false and 0x00
     * when it is true.
     */
    private TlvObject offlineFlagTlv() {
        return (offlineFlag != null) ? new PrimitiveTlv(flagTagDf4d, new byte[]{!offlineFlag ? (byte)0x01 : (byte)0x00}) : null;
    }

    /**
     * Adds items in a fixed order: the four mandatory ones, then sequence counter, reader mode,
     * currency code and exponent, amount other, the flag and enum items, offline flag, data input
     * and key input. Any optional item whose builder returns null is skipped. Each call builds a
     * fresh object from the current field values.
     */
    protected ConstructedTlv buildTlv() {
        ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getTag()});
        tlv.addItems(this.transactionTypeTlv(),
                this.amountAuthorizedTlv(),
                this.dateTlv(),
                this.timeTlv());

        TlvObject optionalItem = null;

        optionalItem = this.sequenceCounterTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.readerModeTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        TlvObject currencyCode = this.currencyCodeTlv();
        TlvObject currencyExponent = this.currencyExponentTlv();
        // Code and exponent are added together as a pair, never one without the other.
        if (null != currencyCode && null != currencyExponent) {
            tlv.addItems(currencyCode, currencyExponent);
        }
        optionalItem = this.amountOtherTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.flagSTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.flagTTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.flagUTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.accountTypeTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.cardStatusTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.holderStatusTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.flagZTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.offlineFlagTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.dataInputTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        optionalItem = this.keyInputTlv();
        if (null != optionalItem) {
            tlv.addItems(optionalItem);
        }

        return tlv;
    }

    public void setReaderMode(ReaderMode readerMode) {
        this.readerMode = readerMode;
    }

    public void setDataInput(DataInput dataInput) {
        this.dataInput = dataInput;
    }

    /**
     * Returns a copy of the serialized bytes, so a caller that changes the array cannot affect the
     * TLV object's own data.
     */
    public byte[] serializeTlv() {
        return this.buildTlv().serialize().clone();
    }

    /**
     * Passes getValue() straight to PrimitiveTlv as the value, without the one-byte wrapping used
     * for the enum items.
     */
    protected TlvObject dataInputTlv() {
        return (this.dataInput != null) ? new PrimitiveTlv(dataInputTag, this.dataInput.getValue()) : null;
    }

    @Override
    public byte[] encode() {
        // Takes the message from the IJackCommand constant, applies the secure channel inherited
        // from VerifoneCommand, and appends the serialized TLV as the payload.
        IJackCommand.IJackCommandMessage message = IJackCommand.EMV_START_TRANSACTION.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand(this.serializeTlv());
    }

    /**
     * Package-private, unlike dataInputTlv; it has the same shape but uses keyTag.
     */
    TlvObject keyInputTlv() {
        return (this.keyInput != null) ? new PrimitiveTlv(keyTag, this.keyInput.getValue()) : null;
    }
}
