/*
 * Copies data from Verifone responses into ICC information and into a transaction's payment
 * details. toIccInformation builds a fresh IccInformation from a merchant-info callback.
 * applyIccData writes the cryptogram data chosen by the EMV status code through a
 * PaymentDetailsIccWrapper, and applyCardholderFields updates an existing IccInformation. On the
 * ARQC path, applyIccData also fills the ICC fields through applyIccDataFields and makes sure the
 * ARQC data carries an authorized-amount tag.
 */
package io.mpos.accessories.verifone.support;

import io.mpos.accessories.verifone.callback.response.MerchantInfoCallback;
import io.mpos.accessories.verifone.response.VerifoneE105EmvTransactionResponse;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.IccInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.provider.CardHelper;
import io.mpos.shared.transactions.CurrencyWrapper;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.emv.TagAmountAuthorized;

public final class IccDetailsMapper {
    public static IccInformation toIccInformation(MerchantInfoCallback response) {
        IccInformation iccInformation = new IccInformation();
        // The callback's address and contact become the SRED data and SRED KSN. Its display name,
        // masked by CardHelper, becomes the masked account number.
        iccInformation.setSredData(response.getAddress());
        iccInformation.setSredKSN(response.getContact());
        iccInformation.setMaskedAccountNumber(CardHelper.maskAccountNumber(response.getDisplayName()));
        return iccInformation;
    }

    /**
     * Status codes not handled below leave the details unchanged.
     */
    public static void applyIccData(VerifoneE105EmvTransactionResponse response, DefaultTransaction transaction) {
        DefaultPaymentDetails paymentDetails = transaction.getPaymentDetails();
        // The wrapper is built around the transaction's payment details. The ARQC branch also sets
        // customer verification on paymentDetails directly.
        PaymentDetailsIccWrapper iccPaymentDetails = new PaymentDetailsIccWrapper(paymentDetails);

        switch (response.getStatusCode()) {
            case EMV_TC:
                iccPaymentDetails.setDataTc(response.getTcData());
                break;
            case EMV_ARQC:
                paymentDetails.setCustomerVerificationDetailed(response.getCustomerVerificationDetailed());
                // Overwrites the SRED, PIN and cardholder fields of the wrapper's ICC information
                // with this response's values.
                applyIccDataFields(iccPaymentDetails.getIccInformation(), response);
                TlvObject[] arqcData = response.getArqcData();

                TlvObject amountAuthorized = response.getAmountAuthorized();

                // The tag from the response is preferred. Only when it is absent is one built from
                // the transaction amount, formatted with the transaction's currency.
                if (amountAuthorized == null) {
                    amountAuthorized = TagAmountAuthorized.create((new CurrencyWrapper(transaction.getCurrency())).formatAmount(transaction.getAmount()));
                }

                // append the authorized amount tag when the ARQC data lacks it
                TlvObject matchingItem = TLVHelper
                        .findFirstItemInArray(TagAmountAuthorized.TAG_BYTES, arqcData);
                if (matchingItem == null) {
                    // Grows the array by one and copies the existing items first, so their order
                    // is kept and the amount tag sits last. For example, five ARQC items without
                    // the tag become six, with the amount at index 5.
                    TlvObject[] newArqcData = new TlvObject[arqcData.length + 1];
                    System.arraycopy(arqcData, 0, newArqcData, 0, arqcData.length);
                    newArqcData[arqcData.length] = amountAuthorized;
                    arqcData = newArqcData;
                }

                iccPaymentDetails.setDataArqc(arqcData);
                break;
            // AAR is treated the same as AAC, and both store the response's AAC data.
            case EMV_AAC:
            case EMV_AAR:
                iccPaymentDetails.setDataAac(response.getAacData());
                break;
            // Internal errors also store the response's AAC data.
            case EMV_INTERNAL:
                iccPaymentDetails.setDataAac(response.getAacData());
                break;
            default:
                break;
        }
    }

    public static void applyCardholderFields(IccInformation iccInformation, VerifoneE105EmvTransactionResponse response) {
        iccInformation.setCardholderName(response.getCardholderName());
        iccInformation.setCardSequenceNumber(response.getPanSequenceNumber());

        // Both first SRED values must be present. Each one is then prepended with a semicolon to
        // the value already held, so first data A and existing data B become A;B.
        if (response.getFirstSredKsn() != null && response.getFirstSredData() != null) {
            iccInformation.setSredData(response.getFirstSredData() + ";" + iccInformation.getSredData());
            iccInformation.setSredKSN(response.getFirstSredKsn() + ";" + iccInformation.getSredKSN());
        }
    }

    /**
     * These values replace the existing ones rather than merging with them. The SRED fields take
     * the response's joined values, unlike applyCardholderFields, which prefixes.
     */
    private static void applyIccDataFields(IccInformation iccInformation, VerifoneE105EmvTransactionResponse response) {
        iccInformation.setSredData(response.getSredDataJoined());
        iccInformation.setSredKSN(response.getSredKsnJoined());
        iccInformation.setPinData(response.getPinData());
        iccInformation.setPinKSN(response.getPinKsn());
        iccInformation.setCardSequenceNumber(response.getPanSequenceNumber());
        iccInformation.setCardholderName(response.getCardholderName());
    }
}
