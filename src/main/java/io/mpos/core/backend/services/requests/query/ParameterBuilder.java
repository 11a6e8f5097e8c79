package io.mpos.core.backend.services.requests.query;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.mpos.shared.localization.LocalizationServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The query part of the gateway's transaction URLs: the language of the answer texts, the language
 * of the receipts and the device's time zone, e.g. "locale=de&receiptLocale=de&timezone=Europe%2FBerlin".
 */
public class ParameterBuilder {

    private final ObjectMapper objectMapper;

    public ParameterBuilder(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public String buildQuery(String locale, String receiptLocale, String timezone) {
        return "locale=" + encode(locale) + "&receiptLocale=" + encode(receiptLocale) + "&timezone=" + encode(timezone);
    }

    /** The locale falls back to its language, as the request constructors do it. */
    public String buildLocaleQuery(Locale locale) {
        String apiLocale = LocalizationServer.getInApiFormat(LocalizationServer.checkAndAssignLocaleWithFallbackToLanguage(locale));
        return buildQuery(apiLocale, apiLocale, TimeZone.getDefault().getID());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
