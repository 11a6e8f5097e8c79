/*
 * Describes each card scheme by its EMV application ids, its six-digit BIN ranges with optional
 * excludes, its co-branded magstripe BIN prefixes, its display brand, and whether it is debit or
 * credit. Every per-scheme answer is a switch over the wrapped scheme, and schemes not listed fall
 * to empty or null defaults. getAllValidSchemes gives a fixed order for callers that try the
 * schemes one by one.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PaymentDetailsScheme;

import java.util.Arrays;
import java.util.List;

/** What identifies a card scheme: its application ids and its BIN ranges (first six digits). */
public class PaymentDetailsSchemesContainer {
    private final PaymentDetailsScheme scheme;

    public PaymentDetailsSchemesContainer(PaymentDetailsScheme scheme) {
        this.scheme = scheme;
    }

    /** Schemes in the order they are tried; the more specific ones first. */
    public static List<PaymentDetailsScheme> getAllValidSchemes() {
        // The order matters for overlapping ranges. Visa Electron's ranges, such as 450800–450899,
        // lie inside Visa's 400000–499999, so a caller taking the first match gets Visa Electron
        // for BIN 450812 rather than Visa.
        return Arrays.asList(PaymentDetailsScheme.VISA_ELECTRON, PaymentDetailsScheme.VISA, PaymentDetailsScheme.MAESTRO,
                PaymentDetailsScheme.MASTERCARD, PaymentDetailsScheme.AMERICAN_EXPRESS, PaymentDetailsScheme.DINERS,
                PaymentDetailsScheme.DISCOVER, PaymentDetailsScheme.JCB, PaymentDetailsScheme.UNION_PAY);
    }

    public static String schemeNameForScheme(PaymentDetailsScheme scheme) {
        // Builds a throwaway container just to read its brand, so an unlisted scheme gives the
        // empty string.
        return new PaymentDetailsSchemesContainer(scheme).getBrand();
    }

    public String[] getAids() {
        // Switching on a null scheme throws NullPointerException; the same holds for every switch
        // in this class.
        switch (scheme) {
            case VISA: return new String[]{"A0000000031010"};
            case VISA_ELECTRON: return new String[]{"A0000000032010"};
            case MASTERCARD: return new String[]{"A0000000041010"};
            case MAESTRO: return new String[]{"A0000000043060"};
            case AMERICAN_EXPRESS: return new String[]{"A00000002501"};
            // Diners and Discover share one AID, so an AID alone cannot tell them apart; their BIN
            // ranges can.
            case DINERS: case DISCOVER: return new String[]{"A0000001523010"};
            case JCB: return new String[]{"A0000000651010"};
            // UnionPay is the only scheme with two AIDs; callers should expect an array of any
            // length.
            case UNION_PAY: return new String[]{"A000000333010101", "A000000333010102"};
            default: return new String[0];
        }
    }

    public int[][] getBINNumberRanges() {
        switch (scheme) {
            case VISA: return new int[][]{{400000, 499999}};
            case VISA_ELECTRON: return new int[][]{{402600, 402699}, {417500, 417500}, {450800, 450899}, {484400, 484499}, {491300, 491399}, {491700, 491799}};
            // Two disjoint ranges: the 51–55 block and the 222100–272099 block.
            case MASTERCARD: return new int[][]{{510000, 559999}, {222100, 272099}};
            // The 560000–699999 range also covers Discover's 601100–601199 and 644000–659999 and
            // UnionPay's 620000–629999. getBINNumberExcludes removes exactly those, so BIN 621234
            // is in range for Maestro but excluded.
            case MAESTRO: return new int[][]{{500000, 509999}, {560000, 699999}};
            case AMERICAN_EXPRESS: return new int[][]{{340000, 349999}, {370000, 379999}};
            case DINERS: return new int[][]{{300000, 305999}, {360000, 369999}, {380000, 399999}};
            case DISCOVER: return new int[][]{{601100, 601199}, {644000, 659999}};
            case JCB: return new int[][]{{352800, 358999}};
            case UNION_PAY: return new int[][]{{620000, 629999}};
            // Unlisted schemes give null here, while getAids gives an empty array, so callers must
            // check for null.
            default: return null;
        }
    }

    public int[][] getBINNumberExcludes() {
        // Only Maestro has excludes; every other scheme gives null.
        return scheme == PaymentDetailsScheme.MAESTRO ? new int[][]{{601100, 601199}, {620000, 629999}, {644000, 659999}} : null;
    }

    /** BINs that identify a co-branded card of this scheme directly (4, 5 or 6 digits). */
    public int[] getMagstripeCoBrandedBins() {
        switch (scheme) {
            // Entries have 4 or 6 digits. 4026 corresponds to the range 402600–402699 in
            // getBINNumberRanges, and 417500 to the single-BIN range 417500–417500.
            case VISA_ELECTRON: return new int[]{4026, 417500, 4508, 4844, 4913, 4917};
            default: return new int[0];
        }
    }

    public String getBrand() {
        switch (scheme) {
            case VISA: return "Visa";
            case VISA_ELECTRON: return "Visa Electron";
            case MASTERCARD: return "MasterCard";
            case MAESTRO: return "Maestro";
            case AMERICAN_EXPRESS: return "American Express";
            case DINERS: return "Diners Club";
            case DISCOVER: return "Discover";
            case JCB: return "JCB";
            case UNION_PAY: return "UnionPay";
            default: return "";
        }
    }

    public String getMethod() {
        // Maestro and Visa Electron give "debit"; every other scheme, unlisted ones included,
        // gives "credit".
        return scheme == PaymentDetailsScheme.MAESTRO || scheme == PaymentDetailsScheme.VISA_ELECTRON ? "debit" : "credit";
    }

    public boolean isMagstripeForcePin() {
        // isMagstripeForcePin and isMagstripeAllowPinBypass are exact opposites: Maestro forces
        // PIN and disallows bypass, and every other scheme does the reverse.
        return scheme == PaymentDetailsScheme.MAESTRO;
    }

    public boolean isMagstripeAllowPinBypass() {
        return scheme != PaymentDetailsScheme.MAESTRO;
    }

    public boolean isMagstripeLimitServiceCodeChecks() {
        // False for every scheme.
        return false;
    }
}
