/*
 * Parses and masks card data given as a track 2 string or as a bare account number, and matches
 * account numbers and application identifiers to payment schemes. Track 2 parsing goes through
 * TRACK2_REGEX and account numbers through ACCOUNT_NUMBER_REGEX. The scheme checks reduce an
 * account number to its first six digits as an int and compare that int with the BIN ranges,
 * excludes and co-branded bins that PaymentDetailsSchemesContainer supplies for each scheme. The
 * track 2 checks extract the account number first and then reuse the account number checks. The
 * AID lookup uses the account number or track 2 only to choose among several candidate schemes.
 */
package io.mpos.shared.provider;

import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.shared.helper.Helper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;
import io.mpos.specs.helper.ByteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardHelper {
    private static final String TAG = "CardHelper";
    /**
     * Group 1 is the track body without sentinels. Group 2 is the first six digits, group 3 the
     * middle taken lazily, and group 4 the last four account digits. Then comes an "=" or "D"
     * separator, then group 5 with four expiry digits, group 6 with three service code digits, and
     * group 7 with the rest. Groups 5 and 6 may each be a lone "=". For
     * "1234567890123456D1234101999", group 3 is "789012", group 4 is "3456", group 5 is "1234",
     * group 6 is "101" and group 7 is "999".
     */
    private static final Pattern TRACK2_REGEX = Pattern
            .compile("^;?(([0-9]{6})(.*?)([0-9]{4})[=D]([0-9]{4}|=)([0-9]{3}|=)(.*?))F?(\\?.?)?$");
    /**
     * Needs at least ten characters: six leading digits, any middle and four trailing digits.
     */
    private static final Pattern ACCOUNT_NUMBER_REGEX = Pattern.compile("^([0-9]{6})(.*?)([0-9]{4})$");
    private static final String ACCOUNT_NUMBER_MASKED_CHAR = "X";

    /**
     * Treats a four-character expiry as YYMM and returns its last two characters, so "1234" gives
     * "34". Null or any other length gives null.
     */
    public static String expiryMonthFromExpiryDate(String expiryDate) {
        if (expiryDate == null || expiryDate.length() != 4) {
            return null;
        } else {
            String month = expiryDate.substring(2);
            Log.d(TAG, "found expiry year :" + month + " from expiryDate" + expiryDate);
            return month;
        }
    }

    /**
     * Returns the first two characters of a four-character YYMM value, so "1234" gives "12". Null
     * or any other length gives null.
     */
    public static String expiryYearFromExpiryDate(String expiryDate) {
        if (expiryDate == null || expiryDate.length() != 4) {
            return null;
        } else {
            String year = expiryDate.substring(0, 2);
            Log.d(TAG, "found expiry year :" + year + " from expiryDate" + expiryDate);
            return year;
        }
    }

    /**
     * Returns 0 for null input and for input that fails ACCOUNT_NUMBER_REGEX, so numbers of six to
     * nine characters also give 0. Because the result is an int, leading zeros vanish:
     * "0123459999" gives 12345.
     */
    private static int firstSixDigitsFromAccountNumber(final String accountNumber) {
        if (accountNumber == null || accountNumber.length() < 6) {
            return 0;
        }

        Matcher matcher = ACCOUNT_NUMBER_REGEX.matcher(accountNumber);

        if (!matcher.matches()) {
            return 0;
        }

        String firstSixDigits = matcher.group(1);
        if (firstSixDigits.length() != 6) {
            return 0;
        } else {
            return Integer.parseInt(firstSixDigits);
        }
    }

    /**
     * Each row holds an inclusive lower and upper bound. The first row that contains the number
     * returns true, and an empty array returns false.
     */
    private static boolean isNumberInRange(int[][] ranges, int numberToBeChecked) {
        for (int i = 0; i < ranges.length; i++) {
            int lowerBound = ranges[i][0];
            int upperBound = ranges[i][1];
            if ((lowerBound <= numberToBeChecked) && (numberToBeChecked <= upperBound)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSchemeCoBrandCompatibleWithAccountNumber(PaymentDetailsScheme scheme, String accountNumber) {
        Log.t(TAG, "checking if number co-brandedly matches scheme=" + scheme);

        int numberForMatching = firstSixDigitsFromAccountNumber(accountNumber);
        PaymentDetailsSchemesContainer schemesContainer = new PaymentDetailsSchemesContainer(scheme);
        int[] coBrandedBins = schemesContainer.getMagstripeCoBrandedBins();

        for (int coBrandedBin : coBrandedBins) {
            // shorter bins are compared against the leading digits only
            int comparedNumber = numberForMatching;
            // Worked example with leading digits 123456: bin 1234 is compared with 123456 / 100 =
            // 1234 and matches, and bin 12345 is compared with 123456 / 10 = 12345.
            if (coBrandedBin < 10000) {
                comparedNumber = numberForMatching / 100;
            } else if (coBrandedBin < 100000) {
                comparedNumber = numberForMatching / 10;
            }

            if (comparedNumber == coBrandedBin) {
                return true;
            }
        }
        return false;
    }

    /**
     * Track 2 that fails the pattern yields an empty account number, which becomes 0 before the
     * bin comparison.
     */
    public static boolean isSchemeCoBrandCompatibleWithTrack2(PaymentDetailsScheme scheme, String track2) {
        Log.t(TAG, "checking if scheme=" + scheme + " is co-brand compatible with track2");
        String number = parseAccountNumberFromTrack2(track2);
        return isSchemeCoBrandCompatibleWithAccountNumber(scheme, number);
    }

    /**
     * A scheme fits when the first six digits lie in at least one of its BIN ranges and in none of
     * its excludes. Without ranges a scheme never fits, and without excludes nothing is excluded.
     */
    public static boolean isSchemeCompatibleWithAccountNumber(PaymentDetailsScheme scheme, String accountNumber) {
        Log.t(TAG, "checking if number matches scheme=" + scheme);

        int numberForMatching = firstSixDigitsFromAccountNumber(accountNumber);
        PaymentDetailsSchemesContainer container = new PaymentDetailsSchemesContainer(scheme);
        int[][] rangesArray = container.getBINNumberRanges();
        int[][] excludesArray = container.getBINNumberExcludes();
        boolean isValidBinRange = false;
        boolean isInExcludesRange = false;
        if (null != rangesArray) {
            isValidBinRange = isNumberInRange(rangesArray, numberForMatching);
        }

        if (null != excludesArray) {
            isInExcludesRange = isNumberInRange(excludesArray, numberForMatching);
        }

        PaymentDetailsScheme schemeResult = (isValidBinRange && (!isInExcludesRange)) ? scheme : null;

        Log.t(TAG, "compatible scheme=" + schemeResult);
        return schemeResult != null;
    }

    public static boolean isSchemeCompatibleWithTrack2(PaymentDetailsScheme scheme, String track2) {
        Log.t(TAG, "checking if scheme=" + scheme + " is compatible with track2");
        String number = parseAccountNumberFromTrack2(track2);
        return isSchemeCompatibleWithAccountNumber(scheme, number);
    }

    /**
     * Keeps groups 1 and 3 (first six and last four characters) and replaces the middle through
     * Helper.fillStringWithCharacter, using the middle group's length and "X". Null returns null,
     * and input that fails the pattern comes back unchanged.
     */
    public static String maskAccountNumber(String accountNumber) {
        Log.t(TAG, "generating masked number");

        if (accountNumber == null) {
            return null;
        }

        Matcher matcher = ACCOUNT_NUMBER_REGEX.matcher(accountNumber);
        if (!matcher.matches()) {
            return accountNumber;
        }

        String maskedAccountNumber = matcher.group(1)
                + Helper.fillStringWithCharacter(matcher.group(2).length(), ACCOUNT_NUMBER_MASKED_CHAR)
                + matcher.group(3);
        Log.d(TAG, "got converted to: " + maskedAccountNumber);
        return maskedAccountNumber;
    }

    public static String maskTrack2Data(String track2) {
        Log.d(TAG, "generating masked track2");

        if (track2 == null) {
            return null;
        }

        Matcher matcher = TRACK2_REGEX.matcher(track2);
        if (!matcher.matches()) {
            return track2;
        }

        // The account number is rebuilt from groups 2 to 4 and masked again by maskAccountNumber,
        // which re-matches it against ACCOUNT_NUMBER_REGEX.
        String accountNumber = matcher.group(2) + matcher.group(3) + matcher.group(4);
        String expiryDate = matcher.group(5);
        String serviceCode = matcher.group(6);
        String maskedDiscretionaryData = Helper.fillStringWithCharacter(matcher.group(7).length(),ACCOUNT_NUMBER_MASKED_CHAR);
        // Always writes "D" as separator whatever the input used. It drops the ";" start, any "F"
        // padding and the "?" end with its trailing character. Expiry and service code stay
        // readable, even when either is a lone "=".
        String maskedTrack2 = maskAccountNumber(accountNumber) + "D" + expiryDate + serviceCode + maskedDiscretionaryData;
        Log.d(TAG, "got converted to: " + maskedTrack2);
        return maskedTrack2;
    }

    /**
     * Unlike maskAccountNumber, this also hides the first six characters, so only the last four
     * stay readable. Null and non-matching input are handled the same way.
     */
    public static String maskedAccountNumberForReceiptFromAccountNumber(String accountNumber) {
        Log.d(TAG, "generating masked number for receipt");

        if (accountNumber == null)
            return null;
        Matcher matcher = ACCOUNT_NUMBER_REGEX.matcher(accountNumber);
        if (!matcher.matches()) {
            return accountNumber;
        }

        String maskedFirstSixDigits = Helper.fillStringWithCharacter(matcher.group(1).length(),ACCOUNT_NUMBER_MASKED_CHAR);
        String maskedAccountNumber = maskedFirstSixDigits
                + Helper.fillStringWithCharacter(matcher.group(2).length(),ACCOUNT_NUMBER_MASKED_CHAR)
                + matcher.group(3);

        Log.d(TAG, "got converted to: " + maskedAccountNumber);
        return maskedAccountNumber;
    }

    public static String nameForAID(byte[] aid, String number, String track2) {
        return schemeForAid(aid, number, track2).name();
    }

    /**
     * Returns an empty string, not null, on null or non-matching input, so the result can go
     * straight into the account number checks, where it becomes 0.
     */
    public static String parseAccountNumberFromTrack2(String track2) {
         String number = "";

        if (track2 == null) {
            return number;
        }

        Matcher matcher = TRACK2_REGEX.matcher(track2);
        if (!matcher.matches()) {
            return number;
        }

        number = matcher.group(2) + matcher.group(3) + matcher.group(4);
        Log.t(TAG, "found number in track2");
        return number;
    }

    /**
     * Returns group 5 as found, which is four digits or "=". Null or non-matching input gives
     * null.
     */
    public static String parseExpiryDateFromTrack2(String track2) {
        String expiryDate = null;

        if (track2 == null) {
            return expiryDate;
        }

        Matcher matcher = TRACK2_REGEX.matcher(track2);
        if (!matcher.matches()) {
            return expiryDate;
        }

        String emvDate = matcher.group(5);
        Log.t(TAG, "found emv date=" + emvDate);
        return emvDate;
    }

    public static String parseServiceCodeFromTrack2(String track2) {
        String serviceCode = null;

        if (track2 == null) {
            return serviceCode;
        }

        Matcher matcher = TRACK2_REGEX.matcher(track2);
        if (!matcher.matches()) {
            return serviceCode;
        }

        // Group 6 is three digits or "=" when the field is absent.
        serviceCode = matcher.group(6);
        Log.t(TAG, "found service code=" + serviceCode);
        return serviceCode;
    }

    /**
     * With best set, a first pass returns the first scheme, in getAllValidSchemes order, whose
     * co-branded bins match. Only if none matches does a second pass use BIN ranges and excludes,
     * again taking the first match. UNKNOWN comes back when both passes fail.
     */
    public static PaymentDetailsScheme schemeForAccountNumber(String accountNumber, boolean best) {

        List<PaymentDetailsScheme> schemes = PaymentDetailsSchemesContainer.getAllValidSchemes();

        if (best) {
            for (PaymentDetailsScheme s : schemes) {
                if (isSchemeCoBrandCompatibleWithAccountNumber(s, accountNumber)) {
                    return s;
                }
            }
        }
        for (PaymentDetailsScheme s : schemes) {
            if(isSchemeCompatibleWithAccountNumber(s, accountNumber)) {
                return s;
            }
        }
        return PaymentDetailsScheme.UNKNOWN;
    }

    /**
     * A single candidate is returned directly. With several, each candidate is tested against the
     * account number when one is given, then against track 2, and the first fit wins. If none
     * fits, the first candidate is returned anyway.
     */
    public static PaymentDetailsScheme schemeForAid(byte[] aid, String number, String track2) {
        List<PaymentDetailsScheme> schemesList = schemesForAid(aid);

        if (schemesList.isEmpty()) {
            return PaymentDetailsScheme.UNKNOWN;
        } else if (schemesList.size() == 1) {
            return schemesList.get(0);
        } else {
            for (PaymentDetailsScheme scheme : schemesList) {
                if (number != null && isSchemeCompatibleWithAccountNumber(scheme, number)) {
                    return scheme;
                } else if (track2 != null && isSchemeCompatibleWithTrack2(scheme, track2)) {
                    return scheme;
                }
            }
        }

        return schemesList.get(0);
    }

    public static List<PaymentDetailsScheme> schemesForAid(byte[] aid) {
        // Keeps each scheme that has a configured AID which is a prefix of this hex string. A
        // scheme is added once per matching AID, so it can appear more than once, and the list
        // follows getAllValidSchemes order.
        String aidHex = ByteHelper.toHexShortString(aid);
        List<PaymentDetailsScheme> matchingSchemes = new ArrayList();
        List<PaymentDetailsScheme> schemes = PaymentDetailsSchemesContainer.getAllValidSchemes();

        for (PaymentDetailsScheme scheme : schemes) {
            PaymentDetailsSchemesContainer schemesContainer = new PaymentDetailsSchemesContainer(scheme);
            String[] schemeAids = schemesContainer.getAids();
            for (String schemeAid : schemeAids) {
                if (aidHex.startsWith(schemeAid)) {
                    matchingSchemes.add(scheme);
                }
            }
        }

        return matchingSchemes;

    }
}
