/*
 * Holds a challenge payload as a string together with a KSN string. setAndEncodeData
 * Base64-encodes raw bytes and trims surrounding whitespace before storing them. equals and
 * hashCode compare both fields null-safely.
 */
package io.mpos.shared.accessories;

import io.mpos.shared.helper.Helper;

public class AuthenticationChallenge {

    String mData;
    String mKSN;

    public AuthenticationChallenge() { }

    public AuthenticationChallenge(String data, String ksn) {
        mData = data;
        mKSN = ksn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuthenticationChallenge)) return false;

        AuthenticationChallenge that = (AuthenticationChallenge) o;

        // Two challenges are equal only when both data and KSN match, where null equals only null.
        if (mData != null ? !mData.equals(that.mData) : that.mData != null) return false;
        return !(mKSN != null ? !mKSN.equals(that.mKSN) : that.mKSN != null);

    }

    public String getData(){
        return mData;
    }

    public String getKsn() {
        return mKSN;
    }

    @Override
    public int hashCode() {
        int result = mData != null ? mData.hashCode() : 0;
        // Combines both hashes with the usual multiplier of 31, in the same field order that
        // equals uses.
        result = 31 * result + (mKSN != null ? mKSN.hashCode() : 0);
        return result;
    }

    public void setAndEncodeData(byte[] data) {
        // The trim strips whitespace, such as a trailing line break, from the encoded text before
        // it is stored.
        mData = Helper.encodeBase64(data).trim();
    }

    public void setData(String data){
        mData = data;
    }

    public void setKsn(String ksn) {
        mKSN = ksn;
    }

    @Override
    public String toString() {
        return "AuthenticationChallenge{" +
                "mData='" + mData + '\'' +
                ", mKSN='" + mKSN + '\'' +
                '}';
    }
}
