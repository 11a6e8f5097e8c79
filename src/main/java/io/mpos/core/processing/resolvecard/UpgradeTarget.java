/*
 * Target passed with the upgrade callback; contactless is the only one.
 */
package io.mpos.core.processing.resolvecard;

public enum UpgradeTarget {
    CONTACTLESS
}
