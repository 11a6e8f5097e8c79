package io.mpos.transactionprovider;

public interface AccessoryDisconnectListener2 extends AccessoryProcessListener {
}
