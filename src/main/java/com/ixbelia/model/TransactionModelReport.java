/*
 * Carries a stored payment's columns as strings, except payment_mode and transaction_status, which
 * are ints; nothing here checks or converts a value, so codes and amounts are exactly what the
 * setters received.
 */
package com.ixbelia.model;

/**
 * One stored card payment (a motopayment row) in the transaction report. Plain model filled through
 * its setters; equality is identity, so a selection holds the same objects as the list it came from.
 */
public class TransactionModelReport {

    String id;
    String stripe_id;
    String card_holder_name;
    /**
     * Amounts are kept as stored text, so any sum needs parsing first; a null or non-numeric value
     * passes through untouched.
     */
    String amount;
    String amount_tip;
    String card_number;
    String uid;
    /**
     * yyyy-MM-dd, as stored in date_time.
     */
    String date;
    String current_time;
    /**
     * "0" approved, "1" archived, "2" refunded, "3" declined, "4" failed, "5" aborted.
     */
    String archive_transection;
    /**
     * "EMV", "Contactless", "card reader" or "moto".
     */
    String payment_type;
    String merchant_id;
    String merchant_secret;
    int payment_mode;
    /**
     * 1 approved, 2 declined, 3 refunded, 4 failed, 5 aborted.
     */
    int transaction_status;
    String cancel_detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStripe_id() {
        return stripe_id;
    }

    public void setStripe_id(String stripe_id) {
        this.stripe_id = stripe_id;
    }

    public String getCard_holder_name() {
        return card_holder_name;
    }

    public void setCard_holder_name(String card_holder_name) {
        this.card_holder_name = card_holder_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_tip() {
        return amount_tip;
    }

    public void setAmount_tip(String amount_tip) {
        this.amount_tip = amount_tip;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A yyyy-MM-dd string compares in calendar order as plain text, because year, month and day
     * are fixed-width and the most significant part comes first.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public String getArchive_transection() {
        return archive_transection;
    }

    /**
     * Expects one of the string codes listed on the field; compare them with equals, because a
     * code built at runtime is a different String object from the literal.
     */
    public void setArchive_transection(String archive_transection) {
        this.archive_transection = archive_transection;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMerchant_secret() {
        return merchant_secret;
    }

    public void setMerchant_secret(String merchant_secret) {
        this.merchant_secret = merchant_secret;
    }

    public void setPayment_mode(int payment_mode) {
        this.payment_mode = payment_mode;
    }

    /**
     * This status numbering differs from archive_transection: a declined payment is 2 here but "3"
     * there, and a refunded one is 3 here but "2" there, as the two field comments list them.
     */
    public int getTransaction_status() {
        return transaction_status;
    }

    public void setTransaction_status(int transaction_status) {
        this.transaction_status = transaction_status;
    }

    public String getCancel_detail() {
        return cancel_detail;
    }

    public void setCancel_detail(String cancel_detail) {
        this.cancel_detail = cancel_detail;
    }
}
