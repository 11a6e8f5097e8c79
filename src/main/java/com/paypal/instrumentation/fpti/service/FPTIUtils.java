package com.paypal.instrumentation.fpti.service;

import com.paypal.android.instrumentation.base.util.StringUtils;
import com.paypal.instrumentation.domain.AbstractEvent;
import com.paypal.instrumentation.domain.ReportingEvent;

import java.util.Map;

public class FPTIUtils {

    /**
     * The returned event is built from these arguments only; it does not read any login state.
     */
    public static ReportingEvent getLoginEvent(boolean isEmailLogin, String customerID, String country, String visitId) {
        return new Login(isEmailLogin, customerID , country , visitId);
    }

    private static class Login extends AbstractEvent {

        boolean _isEmail;
        String _accountID;
        String _countryCode;
        String _sessionID;

        public Login(boolean isEmail, String accountId, String countryCode, String sessionId){
            _isEmail = isEmail;
            _accountID = accountId;
            _countryCode = countryCode;
            _sessionID = sessionId;
        }

        /**
         * login_password and login_pin are always opposite: an email login sends "true" and
         * "false", any other login sends "false" and "true".
         */
        public Map<String, String> getParameters() {
            Map<String, String> parameters = super.getParameters();
            parameters.put("cnac", _countryCode);
            parameters.put("rvid", _sessionID);
            parameters.put("login_password", String.valueOf(_isEmail));
            parameters.put("login_pin", String.valueOf(!_isEmail));
            parameters.put("e", "im");
            return parameters;
        }
    }

    /**
     * Removes all characters other than letters, digits and spaces and replaces runs of whitespace with '+'.
     * @param visitorID : the visitor id.
     * @return String : The modified visitor id.
     */
    public static String formatVisitorIDForBackend(String visitorID){
        // Only literal spaces survive the first step, so only spaces become '+'. Example: "ab-c  d
        // e" becomes "abc+d+e". Null input throws.
        visitorID = visitorID.replaceAll("[^\\dA-Za-z ]", "").replaceAll("\\s+","+");
        return visitorID;
    }

    /**
     *  Strips off any special characters and truncates the string to 80 characters.
     * @param visitID : the visit id.
     * @return String : The modified visitID.
     */
    public static String formatVisitIDForBackend(String visitID){
        // Null or empty input gives "".
        if(StringUtils.isEmpty(visitID)){
            return "";
        }
        // Stripping happens before the cut, so the result has at most 80 letters or digits.
        // Example: "a-b_c" becomes "abc".
        visitID = visitID.replaceAll("[^A-Za-z0-9]", "");
        if(visitID.length() > 80){
            visitID = visitID.substring(0, 80);
         }
        return visitID;
    }

}
