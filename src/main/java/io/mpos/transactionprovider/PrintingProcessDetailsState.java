package io.mpos.transactionprovider;

public enum PrintingProcessDetailsState {
    CREATED, CONNECTING_TO_ACCESSORY, SENDING_TO_PRINTER, PRINTED, FAILED, ABORTED
}
