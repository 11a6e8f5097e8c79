/*
 * Describes one required item of an accessory whitelist entry: a name, a version, optional binary
 * data and signature, and MD5 and SHA-256 strings. WhitelistAccessory keeps these in its
 * configuration, software and firmware lists and relies on this class's equals to compare them.
 * Every field is filled through setters after either constructor. equals, hashCode and toString
 * all cover all six fields.
 */
package io.mpos.shared.provider;

import java.util.Arrays;

public class WhitelistAccessoryRequirement {
    private String mName;
    private String mVersion;
    /**
     * Both byte arrays are stored and returned by reference. Changing their contents after the
     * object is placed in a hashed collection therefore changes its hash code.
     */
    private byte[] mData;
    private byte[] mSignature;
    private String mMd5;
    private String mSha256;

    public WhitelistAccessoryRequirement() {

    }

    public WhitelistAccessoryRequirement(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        this.mData = data;
    }

    public byte[] getSignature() {
        return mSignature;
    }

    public void setSignature(byte[] signature) {
        mSignature = signature;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public String getSha256() {
        return mSha256;
    }

    public void setSha256(String sha256) {
        mSha256 = sha256;
    }

    /**
     * Byte arrays are hashed by content through Arrays.hashCode, so two requirements holding equal
     * bytes in separate arrays get the same hash.
     */
    @Override
    public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mVersion != null ? mVersion.hashCode() : 0);
        result = 31 * result + (mData != null ? Arrays.hashCode(mData) : 0);
        result = 31 * result + (mSignature != null ? Arrays.hashCode(mSignature) : 0);
        result = 31 * result + (mMd5 != null ? mMd5.hashCode() : 0);
        result = 31 * result + (mSha256 != null ? mSha256.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only objects of exactly this class can be equal, unlike
        // WhitelistAccessory, which uses instanceof.
        if (o == null || getClass() != o.getClass()) return false;

        WhitelistAccessoryRequirement that = (WhitelistAccessoryRequirement) o;

        // Arrays.equals compares contents, so the bytes {1, 2} held in two distinct arrays match,
        // while null matches only null.
        if (mData != null ? !Arrays.equals(mData, that.mData) : that.mData != null) return false;
        if (mMd5 != null ? !mMd5.equals(that.mMd5) : that.mMd5 != null) return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mSha256 != null ? !mSha256.equals(that.mSha256) : that.mSha256 != null) return false;
        if (mSignature != null ? !Arrays.equals(mSignature, that.mSignature) : that.mSignature != null)
            return false;
        if (mVersion != null ? !mVersion.equals(that.mVersion) : that.mVersion != null)
            return false;

        return true;
    }

    /**
     * Arrays.toString prints each byte as a signed decimal, for example [1, -2], and prints a null
     * array as null. Each value is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "WhitelistAccessoryRequirement{" +
                "mName='" + mName + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mData='" + Arrays.toString(mData) + '\'' +
                ", mSignature='" + Arrays.toString(mSignature) + '\'' +
                ", mMd5='" + mMd5 + '\'' +
                ", mSha256='" + mSha256 + '\'' +
                '}';
    }
}
