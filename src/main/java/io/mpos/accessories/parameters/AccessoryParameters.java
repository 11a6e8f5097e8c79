/*
 * Holds the settings used to reach one accessory: its family, how it is connected, idle-screen
 * text, locale, a keep-alive flag, and values for Bluetooth, serial port or TCP. Building takes
 * two steps. Builder fixes the family, then one of its methods returns a builder for one
 * transport, and each such builder type has a matching package-private constructor here that
 * copies its fields and sets the connection type. Fields for the other transports stay null, or 0
 * for the TCP port. There are no setters, so values do not change after construction.
 */
package io.mpos.accessories.parameters;

import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.AccessoryFamily;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

public class AccessoryParameters implements Serializable {

    private AccessoryConnectionType mAccessoryConnectionType;
    private AccessoryFamily mAccessoryFamily;
    /**
     * Lines for the accessory's idle screen. The array reference from the builder is stored as is,
     * and getIdleText returns that same reference, so changes made to the array by either side
     * show up here.
     */
    private String[] mIdleText;
    private Locale mLocale;
    private boolean mKeepAlive;

    private String mBluetoothNamePrefix;
    private String mBluetoothAddressPrefix;

    private String mSerialPortName;
    private String mSerialPortSecondaryName;

    /**
     * TCP host and port are set only by the TCP constructor. For every other transport the host is
     * null and the port is 0.
     */
    private String mTcpRemote;
    private int mTcpPort;

    private AccessoryParameters() {

    }

    /*package*/ AccessoryParameters(AudioJackBuilder audioJackBuilder) {
        mAccessoryFamily = audioJackBuilder.accessoryFamily;
        mAccessoryConnectionType = AccessoryConnectionType.AUDIO_JACK;
        mIdleText = audioJackBuilder.idleText;
        mLocale = audioJackBuilder.locale;
        mKeepAlive = audioJackBuilder.keepAlive;
    }

    /*package*/ AccessoryParameters(BluetoothBuilder bluetoothBuilder) {
        mAccessoryFamily = bluetoothBuilder.accessoryFamily;
        // Bluetooth setups are recorded with the EXTERNAL_ACCESSORY connection type rather than a
        // Bluetooth-specific one, so code that switches on getAccessoryConnectionType sees that
        // value.
        mAccessoryConnectionType = AccessoryConnectionType.EXTERNAL_ACCESSORY;
        mIdleText = bluetoothBuilder.idleText;
        mLocale = bluetoothBuilder.locale;
        mKeepAlive = bluetoothBuilder.keepAlive;
        mBluetoothAddressPrefix = bluetoothBuilder.bluetoothAddressPrefix;
        mBluetoothNamePrefix = bluetoothBuilder.bluetoothNamePrefix;
    }

    /*package*/ AccessoryParameters(MockBuilder mockBuilder) {
        // Mocked parameters ignore the family given to Builder. The family is always MOCK and the
        // connection type is UNKNOWN.
        mAccessoryFamily = AccessoryFamily.MOCK;
        mAccessoryConnectionType = AccessoryConnectionType.UNKNOWN;
        mIdleText = mockBuilder.idleText;
        mLocale = mockBuilder.locale;
        mKeepAlive = mockBuilder.keepAlive;
    }

    /*package*/ AccessoryParameters(SerialPortBuilder serialPortBuilder) {
        mAccessoryFamily = serialPortBuilder.accessoryFamily;
        mAccessoryConnectionType = AccessoryConnectionType.SERIAL_PORT;
        mIdleText = serialPortBuilder.idleText;
        mLocale = serialPortBuilder.locale;
        mKeepAlive = serialPortBuilder.keepAlive;
        // The primary port name comes from Builder.serialPort; the secondary name is whatever the
        // serial builder holds and may be null.
        mSerialPortName = serialPortBuilder.serialPortName;
        mSerialPortSecondaryName = serialPortBuilder.secondaryPortName;
    }

    /*package*/ AccessoryParameters(TcpBuilder tcpBuilder) {
        mAccessoryFamily = tcpBuilder.accessoryFamily;
        mAccessoryConnectionType = AccessoryConnectionType.TCP;
        mIdleText = tcpBuilder.idleText;
        mLocale = tcpBuilder.locale;
        mKeepAlive = tcpBuilder.keepAlive;
        mTcpRemote = tcpBuilder.remote;
        mTcpPort = tcpBuilder.port;
    }

    public AccessoryConnectionType getAccessoryConnectionType() {
        return mAccessoryConnectionType;
    }

    public AccessoryFamily getAccessoryFamily() {
        return mAccessoryFamily;
    }

    public String getBluetoothAddressPrefix() {
        return mBluetoothAddressPrefix;
    }

    public String getBluetoothNamePrefix() {
        return mBluetoothNamePrefix;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getIdleText() {
        return mIdleText;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public String getSerialPortName() {
        return mSerialPortName;
    }

    public String getSerialPortSecondaryName() {
        return mSerialPortSecondaryName;
    }

    /**
     * Returns 0 unless the instance was built through the TCP builder.
     */
    public int getTcpPort() {
        return mTcpPort;
    }

    public String getTcpRemote() {
        return mTcpRemote;
    }

    public boolean isKeepAlive() {
        return mKeepAlive;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the idle-text contents instead of the array identity. String
        // fields are wrapped in single quotes, so a null prints as 'null'.
        return "AccessoryParameters{" +
                "mAccessoryConnectionType=" + mAccessoryConnectionType +
                ", mAccessoryFamily=" + mAccessoryFamily +
                ", mIdleText=" + Arrays.toString(mIdleText) +
                ", mLocale=" + mLocale +
                ", mKeepAlive=" + mKeepAlive +
                ", mBluetoothNamePrefix='" + mBluetoothNamePrefix + '\'' +
                ", mBluetoothAddressPrefix='" + mBluetoothAddressPrefix + '\'' +
                ", mSerialPortName='" + mSerialPortName + '\'' +
                ", mSerialPortSecondaryName='" + mSerialPortSecondaryName + '\'' +
                ", mTcpRemote='" + mTcpRemote + '\'' +
                ", mTcpPort=" + mTcpPort +
                '}';
    }

    /**
     * Every field except mKeepAlive is compared, so two instances that differ only in keep-alive
     * are equal. Enums are compared by identity, the idle-text arrays element by element, and the
     * other objects with null-aware equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccessoryParameters that = (AccessoryParameters) o;

        if (mTcpPort != that.mTcpPort) return false;
        if (mAccessoryConnectionType != that.mAccessoryConnectionType) return false;
        if (mAccessoryFamily != that.mAccessoryFamily) return false;
        if (!Arrays.equals(mIdleText, that.mIdleText)) return false;
        if (mLocale != null ? !mLocale.equals(that.mLocale) : that.mLocale != null) return false;
        if (mBluetoothNamePrefix != null ? !mBluetoothNamePrefix.equals(that.mBluetoothNamePrefix) : that.mBluetoothNamePrefix != null)
            return false;
        if (mBluetoothAddressPrefix != null ? !mBluetoothAddressPrefix.equals(that.mBluetoothAddressPrefix) : that.mBluetoothAddressPrefix != null)
            return false;
        if (mSerialPortName != null ? !mSerialPortName.equals(that.mSerialPortName) : that.mSerialPortName != null)
            return false;
        if (mSerialPortSecondaryName != null ? !mSerialPortSecondaryName.equals(that.mSerialPortSecondaryName) : that.mSerialPortSecondaryName != null)
            return false;
        return mTcpRemote != null ? mTcpRemote.equals(that.mTcpRemote) : that.mTcpRemote == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, also leaving out mKeepAlive, so equal instances get
        // equal hashes. Each null field adds 0 and each step multiplies by 31. Example: with every
        // field null and only mTcpPort = 8080, all earlier terms stay 0 and the result is 8080.
        int result = mAccessoryConnectionType != null ? mAccessoryConnectionType.hashCode() : 0;
        result = 31 * result + (mAccessoryFamily != null ? mAccessoryFamily.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(mIdleText);
        result = 31 * result + (mLocale != null ? mLocale.hashCode() : 0);
        result = 31 * result + (mBluetoothNamePrefix != null ? mBluetoothNamePrefix.hashCode() : 0);
        result = 31 * result + (mBluetoothAddressPrefix != null ? mBluetoothAddressPrefix.hashCode() : 0);
        result = 31 * result + (mSerialPortName != null ? mSerialPortName.hashCode() : 0);
        result = 31 * result + (mSerialPortSecondaryName != null ? mSerialPortSecondaryName.hashCode() : 0);
        result = 31 * result + (mTcpRemote != null ? mTcpRemote.hashCode() : 0);
        result = 31 * result + mTcpPort;
        return result;
    }

    /**
     * First step of construction. It stores the family and hands it to whichever transport builder
     * is requested next, so one Builder can produce several transport builders that share the same
     * family.
     */
    public static class Builder {

        private AccessoryFamily accessoryFamily;

        public Builder(AccessoryFamily accessoryFamily) {
            this.accessoryFamily = accessoryFamily;
        }

        public AudioJackBuilder audioJack() {
            return new AudioJackBuilder(accessoryFamily);
        }

        public BluetoothBuilder bluetooth() {
            return new BluetoothBuilder(accessoryFamily);
        }

        public MockBuilder mocked() {
            return new MockBuilder(accessoryFamily);
        }

        /**
         * A serial setup needs the port name up front. Other options are left to the returned
         * builder.
         */
        public SerialPortBuilder serialPort(String serialPortName) {
            return new SerialPortBuilder(accessoryFamily, serialPortName);
        }

        /**
         * A TCP setup needs both the host and the port at this step.
         */
        public TcpBuilder tcp(String remote, int port) {
            return new TcpBuilder(accessoryFamily, remote, port);
        }

    }
}
