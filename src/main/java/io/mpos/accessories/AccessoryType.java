/*
 * Accessory models; the Miura driver reports the MIURA_SHUTTLE model.
 */
package io.mpos.accessories;

public enum AccessoryType {
    UNKNOWN, MOCK, MIURA_SHUTTLE, VERIFONE_E105, VERIFONE_E355, VERIFONE_E355_VIPA, SEWOO_LKP21
}
