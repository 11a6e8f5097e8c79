/*
 * Holds a named file payload for an accessory together with an MD5 string that is set separately
 * from the bytes. Equality and hashing cover the name, the payload contents and the MD5, and the
 * string form shows the payload length instead of its bytes.
 */
package io.mpos.shared.accessories.modules;

import java.util.Arrays;

public class AccessoryFile {

    private String mFilename;
    /**
     * The array is stored and returned by reference, so a caller that changes it also changes this
     * object's equality and hash.
     */
    private byte[] mPayload;
    private String mMD5;

    public AccessoryFile(String filename, byte[] payload) {
        this.mFilename = filename;
        this.mPayload = payload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the check uses getClass rather than instanceof, an instance of a subclass never
        // equals a plain AccessoryFile.
        if (o == null || getClass() != o.getClass()) return false;

        AccessoryFile that = (AccessoryFile) o;

        if (mFilename != null ? !mFilename.equals(that.mFilename) : that.mFilename != null)
            return false;
        // Compares array contents, not references, and two null payloads count as equal.
        if (!Arrays.equals(mPayload, that.mPayload)) return false;
        // The double negation returns true only when both MD5 values are null or they are equal
        // strings.
        return !(mMD5 != null ? !mMD5.equals(that.mMD5) : that.mMD5 != null);

    }

    public String getFilename() {
        return mFilename;
    }

    public String getMD5() {
        return mMD5;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    @Override
    public int hashCode() {
        int result = mFilename != null ? mFilename.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(mPayload);
        result = 31 * result + (mMD5 != null ? mMD5.hashCode() : 0);
        return result;
    }

    public void setFilename(String filename) {
        this.mFilename = filename;
    }

    public void setMD5(String md5) {
        this.mMD5 = md5;
    }

    public void setPayload(byte[] payload) {
        this.mPayload = payload;
    }

    @Override
    public String toString() {
        return "AccessoryFile{" +
                "mFilename='" + mFilename + '\'' +
                ", mPayload.length=" + (mPayload != null ? mPayload.length : "null!") +
                ", mMD5='" + mMD5 + '\'' +
                '}';
    }
}
