package io.mpos.accessories.verifone.messages;

public enum EmvStatus {

    LOW_BATTERY((byte) 0xD0),
    EXCESSIVE_PIN_REQUEST((byte) 0x6f),
    CMAC_MISSING_1((byte) 0xB0),
    CMAC_MISSING_2((byte) 0xB1),
    CMAC_MISSING_3((byte) 0xB2),
    ENCRYPTION_ERROR((byte) 0xB4),
    ENCRYPTION_LENGTH_ERROR((byte) 0xB5),
    ENCRYPTION_MISSING_ERROR((byte) 0xB6),
    DECRYPTION_ERROR((byte) 0xB8),
    DECRYPTION_LENGTH_ERROR((byte) 0xB9),
    DECRYPTION_MISSING_ERROR((byte) 0xBA),
    EMV_OK((byte) 0x00),
    EMV_NOAPP((byte) 0xE0), //no application
    EMV_ARQC((byte) 0xE2),
    EMV_TC((byte) 0xE3),
    EMV_AAC((byte) 0xE4),
    EMV_AAR((byte) 0xE5),
    EMV_PARAM((byte) 0xE6),
    EMV_CARDERR((byte) 0xE7), //card data missing or invalid
    EMV_BADAPP((byte) 0xE8), //application not in correct state or record not found
    EMV_CVM((byte) 0xE9),
    EMV_ABORT((byte) 0xEA),
    EMV_ECCASH((byte) 0xEB), //requirement for Electronic Cash support not met e.g.no issuer public key available
    EMV_CARDERR_FORMAT((byte) 0xEC), //Contains incorrect data such as data of the wrong format
    EMV_INTERNAL((byte) 0xED),
    EMV_ONLINE_PIN_RETRY((byte) 0xEE),
    EMV_SAVE_ERROR((byte) 0xEF),
    EMV_APP_BLOCKED((byte) 0xF0), //application blocked
    EMV_READ_ERR((byte) 0xF1), //error during reading the application
    EMV_ERR_HSM((byte) 0xF2), //error during CA public key RSA calculation
    EMV_TLV_BUILD_ERR((byte) 0xF3),
    EMV_FALLBACK((byte) 0xF4), //fallback
    EMV_ONL_PIN_REPEAT((byte) 0xF5),
    EMV_MAND_ELEM_MISSING((byte) 0xF6), //Mandatory elements are missing
    EMV_INV_TERM_CAP((byte) 0xF7), //Terminal cannot support any of the applications
    EMV_REFERRAL((byte) 0xF8), //The system has requested that the card be referred.
    PIN_ENTRY_STARTED((byte) 0x08),
    PIN_ENTRY_COMPLETED((byte) 0x07),
    PIN_NO_DIGIT((byte) 0x70),
    PIN_DIGIT_ENTERED((byte) 0x71),
    PIN_DIGIT_DELETED((byte) 0x72),
    PIN_ABORT((byte) 0x05),
    PIN_TIMEOUT((byte) 0x0C),
    /**
     * These two repeat the codes of EMV_APP_BLOCKED (0xF0) and EMV_NOAPP (0xE0). fromCode returns
     * the first declared constant, so they are never returned; declared above those, they would hide
     * them.
     */
    UNIT_TAMPERED((byte) 0xF0),
    NO_DUKPT_KEYS_LOADED((byte) 0xE0),
    NOT_RECOGNIZED((byte) 0xFF);

    private byte code;

    private EmvStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Searches in declaration order and stops at the first match. Unlisted bytes give
     * NOT_RECOGNIZED.
     */
    public static EmvStatus fromCode(byte code) {
        for (EmvStatus status : copyValues()) {
            if(code == status.getCode()) {
                return status;
            }
        }
        return NOT_RECOGNIZED;
    }

    public static EmvStatus[] copyValues() {
        return values().clone();
    }
}
