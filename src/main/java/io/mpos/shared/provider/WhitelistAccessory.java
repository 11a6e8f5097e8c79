/*
 * Holds the whitelist entry for one accessory. The serial number, status, model identifier, type
 * and terminal identifier are fixed by the constructor. Version strings, required encryption
 * kinds, two status enums and the per-scheme terminal ids are filled in later through setters.
 * Three lists of WhitelistAccessoryRequirement, for configuration, software and firmware, can be
 * set whole or grown one item at a time. Equality and hashing cover the identity and version data
 * and the three lists, but not the encryption set, the status enums or the terminal id map.
 */
package io.mpos.shared.provider;

import io.mpos.accessories.AccessoryType;
import io.mpos.paymentdetails.PaymentDetailsScheme;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class WhitelistAccessory {

    /**
     * Values of this enum are held in an EnumSet, so each kind appears at most once and iteration
     * follows declaration order.
     */
    public enum RequiredEncryption {
        SRED,
        PIN,
        GENERIC
    }

    public enum EncryptionStatus {
        UNKNOWN,
        OK,
        INVALID
    }

    public enum UpdateStatus {
        UNKNOWN,
        DEVICE_PERFORMS_CHECK,
        OK,
        INVALID
    }

    private AccessoryType mType;
    private String mSerialNumber;
    private String mStatus;
    private String mIdentifier;
    private String mTerminalIdentifier;
    private String mConfigurationVersion;
    private String mSoftwareVersion;
    private String mFirmwareVersion;
    /**
     * Never null: the constructor starts it empty and the setter turns null into an empty set.
     */
    private EnumSet<RequiredEncryption> mRequiredEncryption;
    /**
     * Stays null when the constructor received no counter string.
     */
    private Integer mTransactionCounter;
    /**
     * Both status fields start as null, not UNKNOWN, until their setters are called.
     */
    private EncryptionStatus mEncryptionStatus;
    private UpdateStatus mUpdateStatus;
    /**
     * Each requirement list starts null and is created by the first matching add call or replaced
     * through its setter.
     */
    private List<WhitelistAccessoryRequirement> mRequiredConfiguration;
    private List<WhitelistAccessoryRequirement> mRequiredSoftware;
    private List<WhitelistAccessoryRequirement> mRequiredFirmware;

    /**
     * Terminal ids keyed by payment scheme, kept apart from mTerminalIdentifier; null until
     * setTerminalIds is called.
     */
    private HashMap<PaymentDetailsScheme, String> mTerminalIds;

    /**
     * acceptedModel becomes the identifier. transactionCounter is parsed as a decimal integer, so
     * "12" gives 12, while a non-numeric string such as "abc" throws NumberFormatException out of
     * the constructor.
     */
    public WhitelistAccessory(String serialNumber, String status, String acceptedModel, AccessoryType accessoryType,
                              String terminalIdentifier, String transactionCounter) {
        this.mRequiredEncryption = EnumSet.noneOf(RequiredEncryption.class);
        this.mIdentifier = acceptedModel;
        this.mStatus = status;
        this.mType = accessoryType;
        this.mSerialNumber = serialNumber;
        this.mTerminalIdentifier = terminalIdentifier;
        if(transactionCounter != null) {
            this.mTransactionCounter = Integer.valueOf(transactionCounter);
        }
    }

    public String getConfigurationVersion() {
        return mConfigurationVersion;
    }

    public void setConfigurationVersion(String configurationVersion) {
        this.mConfigurationVersion = configurationVersion;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.mSoftwareVersion = softwareVersion;
    }

    /**
     * Returns the stored set itself, so a caller that modifies it changes this accessory's
     * requirements directly.
     */
    public EnumSet<RequiredEncryption> getRequiredEncryption() {
        return mRequiredEncryption;
    }

    /**
     * Null is replaced with an empty set so the field keeps its non-null rule; any other set is
     * stored by reference.
     */
    public void setRequiredEncryption(EnumSet<RequiredEncryption> requiredEncryption) {
        if(requiredEncryption == null) {
            this.mRequiredEncryption = EnumSet.noneOf(RequiredEncryption.class);
        } else {
            this.mRequiredEncryption = requiredEncryption;
        }
    }

    public String getStatus() {
        return mStatus;
    }

    public AccessoryType getType() {
        return mType;
    }

    public String getTerminalIdentifier() {
        return mTerminalIdentifier;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public Integer getTransactionCounter() {
        return mTransactionCounter;
    }

    public List<WhitelistAccessoryRequirement> getRequiredConfiguration() {
        return mRequiredConfiguration;
    }

    /**
     * The list is stored by reference, so later addConfigRequirement calls append to the caller's
     * list; passing null makes the next add start a fresh ArrayList. The software and firmware
     * setters behave the same way.
     */
    public void setRequiredConfiguration(List<WhitelistAccessoryRequirement> requiredConfiguration) {
        this.mRequiredConfiguration = requiredConfiguration;
    }

    public List<WhitelistAccessoryRequirement> getRequiredSoftware() {
        return mRequiredSoftware;
    }

    public void setRequiredSoftware(List<WhitelistAccessoryRequirement> requiredSoftware) {
        this.mRequiredSoftware = requiredSoftware;
    }

    public EncryptionStatus getEncryptionStatus() {
        return mEncryptionStatus;
    }

    public void setEncryptionStatus(EncryptionStatus mEncryptionStatus) {
        this.mEncryptionStatus = mEncryptionStatus;
    }

    public UpdateStatus getUpdateStatus() {
        return mUpdateStatus;
    }

    public void setUpdateStatus(UpdateStatus mUpdateStatus) {
        this.mUpdateStatus = mUpdateStatus;
    }

    public List<WhitelistAccessoryRequirement> getRequiredFirmware() {
        return mRequiredFirmware;
    }

    public void setRequiredFirmware(List<WhitelistAccessoryRequirement> mRequiredFirmware) {
        this.mRequiredFirmware = mRequiredFirmware;
    }

    public void setTerminalIds(HashMap<PaymentDetailsScheme, String> terminalIdMap) {
        this.mTerminalIds = terminalIdMap;
    }

    /**
     * Returns null both when no map was set and when the scheme is absent; a scheme mapped to null
     * also yields null, so callers cannot tell these cases apart.
     */
    public String getTerminalId(PaymentDetailsScheme scheme) {
        if(this.mTerminalIds != null && this.mTerminalIds.containsKey(scheme)) {
            return this.mTerminalIds.get(scheme);
        }

        return null;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String mFirmwareVersion) {
        this.mFirmwareVersion = mFirmwareVersion;
    }

    /**
     * The list is created on the first add. An accessory that never received a requirement keeps
     * null here, and equals treats that as different from an empty list.
     */
    public void addConfigRequirement(WhitelistAccessoryRequirement configReq) {
        if(this.mRequiredConfiguration == null) {
            this.mRequiredConfiguration = new ArrayList<>();
        }
        this.mRequiredConfiguration.add(configReq);
    }

    public void addSoftwareRequirement(WhitelistAccessoryRequirement requirement) {
        if(this.mRequiredSoftware == null) {
            this.mRequiredSoftware = new ArrayList<>();
        }
        this.mRequiredSoftware.add(requirement);
    }

    public void addFirmwareRequirement(WhitelistAccessoryRequirement requirement) {
        if(this.mRequiredFirmware == null) {
            this.mRequiredFirmware = new ArrayList<>();
        }
        this.mRequiredFirmware.add(requirement);
    }

    public void setTransactionCounter(Integer transactionCounter) {
        this.mTransactionCounter = transactionCounter;
    }

    /**
     * Folds the same twelve fields that equals compares, counting each null as 0, through result =
     * 31 * result + h. With every field null the result is 0. Because the same fields are left out
     * here as in equals, equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = mIdentifier != null ? mIdentifier.hashCode() : 0;
        result = 31 * result + (mStatus != null ? mStatus.hashCode() : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mSerialNumber != null ? mSerialNumber.hashCode() : 0);
        result = 31 * result + (mTerminalIdentifier != null ? mTerminalIdentifier.hashCode() : 0);
        result = 31 * result + (mConfigurationVersion != null ? mConfigurationVersion.hashCode() : 0);
        result = 31 * result + (mSoftwareVersion != null ? mSoftwareVersion.hashCode() : 0);
        result = 31 * result + (mFirmwareVersion != null ? mFirmwareVersion.hashCode() : 0);
        result = 31 * result + (mTransactionCounter != null ? mTransactionCounter.hashCode() : 0);
        result = 31 * result + (mRequiredSoftware != null ? mRequiredSoftware.hashCode() : 0);
        result = 31 * result + (mRequiredConfiguration != null ? mRequiredConfiguration.hashCode() : 0);
        result = 31 * result + (mRequiredFirmware != null ? mRequiredFirmware.hashCode() : 0);
        return result;
    }

    /**
     * Uses instanceof, so an instance of a subclass can compare equal to this class. Requirement
     * lists are compared element by element in order through WhitelistAccessoryRequirement.equals.
     * The same requirements added in a different order therefore make two accessories unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WhitelistAccessory)) return false;

        WhitelistAccessory that = (WhitelistAccessory) o;

        if (mConfigurationVersion != null ? !mConfigurationVersion.equals(that.mConfigurationVersion) : that.mConfigurationVersion != null)
            return false;
        if (mFirmwareVersion != null ? !mFirmwareVersion.equals(that.mFirmwareVersion) : that.mFirmwareVersion != null)
            return false;
        if (mIdentifier != null ? !mIdentifier.equals(that.mIdentifier) : that.mIdentifier != null)
            return false;
        if (mRequiredConfiguration != null ? !mRequiredConfiguration.equals(that.mRequiredConfiguration) : that.mRequiredConfiguration != null)
            return false;
        if (mRequiredFirmware != null ? !mRequiredFirmware.equals(that.mRequiredFirmware) : that.mRequiredFirmware != null)
            return false;
        if (mRequiredSoftware != null ? !mRequiredSoftware.equals(that.mRequiredSoftware) : that.mRequiredSoftware != null)
            return false;
        if (mSerialNumber != null ? !mSerialNumber.equals(that.mSerialNumber) : that.mSerialNumber != null)
            return false;
        if (mSoftwareVersion != null ? !mSoftwareVersion.equals(that.mSoftwareVersion) : that.mSoftwareVersion != null)
            return false;
        if (mStatus != null ? !mStatus.equals(that.mStatus) : that.mStatus != null)
            return false;
        if (mTerminalIdentifier != null ? !mTerminalIdentifier.equals(that.mTerminalIdentifier) : that.mTerminalIdentifier != null)
            return false;
        if (mTransactionCounter != null ? !mTransactionCounter.equals(that.mTransactionCounter) : that.mTransactionCounter != null)
            return false;
        // The type is compared by reference with != rather than with equals.
        if (mType != that.mType) return false;

        return true;
    }
}
