package io.mpos.transactionprovider;

public enum PrintingProcessDetailsStateDetails {
    INITIALIZED, CONNECTING_TO_ACCESSORY, FETCHING_RECEIPT, SENDING_TO_PRINTER, PRINTED, FAILED, ABORTED
}
