/*
 * Builds the EMV_ONLINE_TRANSACTION command that returns the transaction's status and issuer
 * response data to the reader. buildTlv() reads the ARPC items from the payment details through
 * PaymentDetailsIccWrapper. It picks out the authorisation response code, the issuer
 * authentication data and both issuer script templates, and packs them into a constructed TLV.
 * encode() sends that TLV with the base secure-channel byte. When online is false, the payload is
 * only a DF50 result of 0x00.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.emv.TagAuthorisationResponseCode;
import io.mpos.specs.emv.TagIssuerAuthenticationData;
import io.mpos.specs.emv.TagIssuerScriptTemplate1;
import io.mpos.specs.emv.TagIssuerScriptTemplate2;
import io.mpos.specs.helper.ByteHelper;
import io.mpos.transactions.TransactionStatus;

public class EmvOnlineTransactionCommand extends VerifoneCommand {

    private final DefaultTransaction transaction;
    /**
     * Selects between the full response payload and the bare 0x00 result in buildTlv().
     */
    private boolean online;

    public EmvOnlineTransactionCommand(DefaultTransaction transaction, boolean online) {
        this.transaction = transaction;
        this.online = online;
    }

    /**
     * These reader-side tags are DF50 for the result flag, DF52 for issuer authentication data,
     * and DF53 and DF54 for script templates 1 and 2.
     */
    private static final byte[] TAG_RESULT = new byte[]{(byte) 0xDF, 0x50};
    private static final byte[] TAG_AUTH_DATA = new byte[]{(byte) 0xDF, 0x52};
    private static final byte[] TAG_SCRIPT_TEMPLATE_1 = new byte[]{(byte) 0xDF, 0x53};
    private static final byte[] TAG_SCRIPT_TEMPLATE_2 = new byte[]{(byte) 0xDF, 0x54};

    private ConstructedTlv buildTlv() {

        ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getCode()});

        // Runs in both branches, so the wrapper is built even when online is false.
        PaymentDetailsIccWrapper iccWrapper = new PaymentDetailsIccWrapper(transaction.getPaymentDetails());
        TlvObject[] dataArpc = iccWrapper.getDataArpc();

        if (online) {

            // The result is 0x01 only when the status equals PENDING; any other status gives 0x00.
            // Because equals is called on the constant, a null status gives 0x00 instead of
            // throwing.
            PrimitiveTlv result = new PrimitiveTlv(TAG_RESULT, new byte[]{
                    TransactionStatus.PENDING.equals(transaction.getStatus()) ? (byte) 0x01 : (byte) 0x00
            });
            tlv.addItems(result);

            // Items are appended in fixed order: DF50, the response code, DF52, DF53, DF54. Any
            // item not found in the ARPC data is skipped without error. The response code keeps
            // its own EMV tag, whereas the next three are rewrapped.
            TlvObject tagAuthorisationResponseCode = TLVHelper.findFirstItemInArray(TagAuthorisationResponseCode.TAG_BYTES, dataArpc);
            if (tagAuthorisationResponseCode != null) {
                tlv.addItems(tagAuthorisationResponseCode);
                // This logs the serialized item as hex at debug level under a fixed log tag.
                Log.d("VerifoneE105EMVContinueOnlineTransactionCommand", "auth response code=" + ByteHelper.toHexShortString(tagAuthorisationResponseCode.serialize()));
            }

            TlvObject tagIssuerAuthenticationData = TLVHelper.findFirstItemInArray(TagIssuerAuthenticationData.TAG_BYTES, dataArpc);
            if (tagIssuerAuthenticationData != null) {
                // The DF52 value is the whole serialized EMV item, including its tag and length.
                // For example, a one-byte tag, a one-byte length and 10 value bytes give a 12-byte
                // DF52 value.
                PrimitiveTlv issuerAuthData = new PrimitiveTlv(TAG_AUTH_DATA, tagIssuerAuthenticationData.serialize());
                tlv.addItems(issuerAuthData);
                Log.d("VerifoneE105EMVContinueOnlineTransactionCommand", "issuer auth data=" + ByteHelper.toHexShortString(tagIssuerAuthenticationData.serialize()));
            }

            TlvObject tagIssuerScriptTemplate1 = TLVHelper.findFirstItemInArray(TagIssuerScriptTemplate1.TAG_BYTES, dataArpc);
            if (tagIssuerScriptTemplate1 != null) {
                // Like DF52, this wraps the full serialized template, tag and length included,
                // under DF53.
                PrimitiveTlv issuerScriptTemplate1 = new PrimitiveTlv(TAG_SCRIPT_TEMPLATE_1, tagIssuerScriptTemplate1.serialize());
                tlv.addItems(issuerScriptTemplate1);
                Log.d("VerifoneE105EMVContinueOnlineTransactionCommand", "issuer script template 1=" + ByteHelper.toHexShortString(tagIssuerScriptTemplate1.serialize()));
            }

            TlvObject tagIssuerScriptTemplate2 = TLVHelper.findFirstItemInArray(TagIssuerScriptTemplate2.TAG_BYTES, dataArpc);
            if (tagIssuerScriptTemplate2 != null) {
                // Template 2 is wrapped the same way under DF54 and placed last.
                PrimitiveTlv issuerScriptTemplate2 = new PrimitiveTlv(TAG_SCRIPT_TEMPLATE_2, tagIssuerScriptTemplate2.serialize());
                tlv.addItems(issuerScriptTemplate2);
                Log.d("VerifoneE105EMVContinueOnlineTransactionCommand", "issuer script template 2=" + ByteHelper.toHexShortString(tagIssuerScriptTemplate2.serialize()));
            }
        } else {
            // This path ignores the transaction status and the ARPC lookups and always sends a
            // single DF50 of 0x00.
            PrimitiveTlv result = new PrimitiveTlv(TAG_RESULT, new byte[]{
                    (byte) 0x00
            });
            tlv.addItem(result);
        }

        return tlv;
    }

    /**
     * The TLV is rebuilt on every call, so the output reflects the transaction's status and
     * payment details at the moment encode() runs; the caller receives a copy.
     */
    public byte[] serializeTlv() {
        return buildTlv().serialize().clone();
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage commandMessage = IJackCommand.EMV_ONLINE_TRANSACTION.getCommandMessage();
        commandMessage.setSecureChannel(getSecureChannel());
        return commandMessage.getCommand(serializeTlv());
    }

}
