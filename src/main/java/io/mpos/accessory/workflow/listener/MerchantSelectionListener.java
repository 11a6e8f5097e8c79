package io.mpos.accessory.workflow.listener;

/** The merchant's choice between credit and debit for a US magstripe card. */
public interface MerchantSelectionListener {
    void onCreditSelected();
    void onDebitSelected();
}
