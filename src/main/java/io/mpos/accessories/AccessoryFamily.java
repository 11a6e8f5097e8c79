/*
 * Families of accessory hardware; the Miura driver reports MIURA_MPI.
 */
package io.mpos.accessories;

public enum AccessoryFamily {
    UNKNOWN, MOCK, MIURA_MPI, VERIFONE_E105, VERIFONE_VIPA, BBPOS_CHIPPER, BBPOS_WISEPAD, SEWOO
}
