package io.mpos.shared.localization;

import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.helper.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides localization / internationalization (I18n) data.
 * <p>
 * Localized display prompts and errors are loaded from JSON assets and cached.
 */
public class LocalizationServer {

    private static final String TAG = "I18n";
    /**
     * Used when the width is below every entry of DISPLAY_SIZES, e.g. 10 still maps to "20x4".
     */
    private static final String DEFAULT_DISPLAY_SIZE = "20x4";

    public static final int DEFAULT_SYSTEM_DISPLAY_SIZE = 40;

    /**
     * Cache keys are "<size>;<locale>" and internalLoadIntoCache splits on this, so neither part
     * may contain it.
     */
    private static final String KEY_SEPARATOR = ";";
    /**
     * Both files of a lookup key fill one map; a key present in both keeps the value from the
     * later prefix.
     */
    private static final String[] LOCALIZATION_FILES_PREFIXES = new String[]{
            "prompts",
            "reasons"
    };

    private static final LocalizationServer INSTANCE = new LocalizationServer();

    public static final Locale FALLBACK_DEFAULT = Locale.US;
    /**
     * Order matters: the language fallback returns the first entry with that language. Each entry
     * needs asset files for every display size.
     */
    public static Locale[] supportedLocales = {
            Locale.US,
            Locale.GERMANY,
            Locale.FRANCE,
            Locale.ITALY,
            new Locale("nl", "BE"),
            new Locale("pt", "PT"),
            new Locale("es", "ES"),
            new Locale("fi", "FI"),
            new Locale("pl", "PL"),
            new Locale("sv", "SE")
    };

    private AtomicBoolean mErrorCacheInitialized = new AtomicBoolean(false);

    /**
     * Maps lookup key to prompt or error key to lines. Prompt keys look like "40x2;de_DE" and
     * error keys like "40x1;de_DE", so both share this map.
     */
    private Map<String, Map<String, String[]>> mCache = new HashMap<String, Map<String, String[]>>();
    /**
     * Widest first: the first width not above the requested one wins, e.g. 48 gives "40x2" and 32
     * gives "20x4".
     */
    private static final int[][] DISPLAY_SIZES = new int[][] { {40,2}, {20,4} };

    /**
     * Constructs a LocalizationServer.
     */
    private LocalizationServer() {
    }

    // Note: If this method does not return a fallback locale as part of the cache key, getLocalizationArray will not resolve to a fallback but return null
    private String buildKey(final Locale systemLocale, final int systemDisplaySize) {
        // apply the fallback logic
        Locale locale = checkAndAssignLocaleWithFallbackToLanguage(systemLocale);
        final String displaySize = displaySizeForAccessory(systemDisplaySize);

        // E.g. Locale.GERMANY at width 40 gives "40x2;de_DE", and en_GB falls back to
        // "40x2;en_US".
        return displaySize + KEY_SEPARATOR + locale.toString();
    }

    /**
     * Center a text to a specified length
     * Sample: Idle ==> "    Idle    " for length 12
     *
     * @param text   The given text.
     * @param length The maximum length.
     * @return The centered text.
     */
    public static String center(String text, int length) {
        // Pads length spaces on each side, then cuts length characters around the middle. Text
        // longer than length loses characters at both ends: "ABCDEFGH" at 4 gives "CDEF".
        String out = String.format("%" + length + "s%s%" + length + "s", "", text, "");
        // Integer division happens before the float conversion. With an odd total the extra space
        // goes left, e.g. "Idl" at 12 gets five spaces before and four after.
        float mid = (out.length() / 2);
        float start = mid - (length / 2);
        float end = start + length;
        return out.substring((int) start, (int) end);
    }


    /**
     * Centers every line of the localized strings to the given length.
     *
     * @param strings The localized strings.
     * @param length The maximum length.
     *
     * @apiNote Strings will be center aligned based on the given length; a length of zero or less leaves them unchanged.
     *
     * @return The centered array of strings.
     */
    public static String[] centerArrayLines(String[] strings, int length) {
        // Returns the same array instance, not a copy.
        if (length <= 0) {
            return strings;
        }
        String[] out = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            out[i] = center(strings[i], length);
        }
        return out;
    }

    /**
     * Return supported locale
     *
     * @param locale The given locale.
     *
     * @return Check if given locale is supported and return compliant locale or even a fallback.
     */
    public static Locale checkAndAssignLocaleWithFallbackToLanguage(Locale locale) {
        // if no locale is given, return fallback.
        if (locale == null) {
            return FALLBACK_DEFAULT;
        }
        // search for full match and return
        for (Locale localeSupported : supportedLocales) {
            // Locale.equals also compares variant and script, so only an exact match returns here.
            if (localeSupported.equals(locale)) {
                return localeSupported;
            }
        }
        // Fall back to locale. return locale that is in its basic language compliant
        for (Locale localeSupported : supportedLocales) {
            if (localeSupported.getLanguage().equals(locale.getLanguage())) {
                return localeSupported;
            }
        }
        // To fallback if locale is not supported.
        return FALLBACK_DEFAULT;
    }

    /**
     * Get matching display size based on given systemDisplay size.
     *
     * @param systemDisplaySize The size of text , based on the systems default display width.
     *
     * @return The string representation for the display size.
     */
    private String displaySizeForAccessory(int systemDisplaySize) {
        String displaySize = DEFAULT_DISPLAY_SIZE;
        for (int[] size : DISPLAY_SIZES) {
            if (systemDisplaySize >= size[0]) {
                displaySize = size[0] + "x" + size[1];
                break;
            }
        }
        return displaySize;
    }

    private String generateFilePath(String leadingFolderName, String displaySize, String localeTag, String categoryPrefix) {
        // E.g. ("displays", "20x4", "de_DE", "prompts") gives
        // "i18n/displays/20x4/prompts-20x4-de_DE.json"; the locale keeps the underscore from
        // Locale.toString.
        return "i18n"
                + "/"
                + leadingFolderName
                + "/"
                + displaySize
                + "/"
                + categoryPrefix
                + "-"
                + displaySize
                + "-"
                + localeTag
                + ".json";
    }

    /**
     * Transform to an API format.
     * @return The transformed locale
     */
    public static String getInApiFormat(Locale locale) {
        // E.g. de_DE becomes "de-DE".
        return locale.toString().replace("_", "-");
    }

    /**
     * Get singleton instance of {@code LocalizationServer}.
     *
     * @return The singleton.
     */
    public static LocalizationServer getInstance() {
        return INSTANCE;
    }

    private String[] getLocalizationArray(String key, Locale systemLocale, int systemDisplaySize) {
        String lookupKey = buildKey(systemLocale, systemDisplaySize);
        // Checked after buildKey but before any cache access, so NONE never loads assets.
        if (key.equals(LocalizationPrompt.NONE.getKey())) {
            return null;
        }

        String[] messages = internalLoadFromCache(lookupKey, key);

        if (messages != null) {
            return centerArrayLines(messages, systemDisplaySize);
        }

        // not cached yet: load the assets for this lookup key and try again
        internalLoadIntoCache(lookupKey);
        messages = internalLoadFromCache(lookupKey, key);
        if (messages != null) {
            return centerArrayLines(messages, systemDisplaySize);
        }

        // all lookup failed, the key might not be valid
        Log.w(TAG, "Could not load localization for prompt="+key+", key="+lookupKey+", locale="+systemLocale+", lineWidth="+systemDisplaySize);
        return null;
    }

    private String[] internalLoadFromCache(String lookupKey, String key) {
        if (mCache.get(lookupKey) == null) {
            return null;
        }

        String[] cachedLoc = mCache.get(lookupKey).get(key);
        // The copy keeps callers from altering the cache: centerArrayLines returns its input as is
        // for widths of zero or less, and getCenteredLocalizationArray writes into the result.
        return cachedLoc != null ? Arrays.copyOf(cachedLoc, cachedLoc.length) : null;
    }

    private void internalLoadIntoCache(String key) {
        // The map must exist before readAssetIntoCache, which puts into mCache.get(key). A file
        // that fails to parse keeps whatever entries were put before the failure.
        mCache.put(key, new HashMap<String, String[]>());
        final String displaySize = key.split(KEY_SEPARATOR)[0];
        final String localeTag = key.split(KEY_SEPARATOR)[1];

        for (String localizationFilePrefix : LOCALIZATION_FILES_PREFIXES) {
            readAssetIntoCache(key, generateFilePath("displays", displaySize, localeTag, localizationFilePrefix));
        }
    }

    private void readAssetIntoCache(String key, String asset) {

        String content = AssetsHandler.getInstance().readAssetIntoString(asset);
        if (content == null) {
            // An asset that is not shipped leaves the cache as it is; the lookup then misses.
            return;
        }
        try {
            JSONObject root = new JSONObject(content);
            JSONObject i18n = root.getJSONObject("localization");

            Iterator<String> iter = i18n.keys();
            while(iter.hasNext()) {
                String k = iter.next();
                JSONArray entries = i18n.optJSONArray(k);
                String[] value = new String[entries.length()];
                for (int i = 0; i < entries.length(); i++) {
                    value[i] = entries.getString(i);
                }
                mCache.get(key).put(k, value);
            }

        } catch (JSONException e) {
            // Parse failures are only logged; the later lookup misses and ends in null.
            Log.e(TAG, "Can't read asset=" + asset, e);
        }

    }

    /**
     * Clears the cached localizations; they are loaded again on next use. Best to call on Locale switch.
     */
    public void clearCache() {
        // Also drops the error lookups, which are read again on next use.
        mCache.clear();
    }

    public String[] getCenteredLocalizationArray(Locale systemLocale, int systemDisplaySize, LocalizationPrompt prompt, String... dynamic) {
        return getCenteredLocalizationArray(systemLocale, systemDisplaySize, prompt.getKey(), dynamic);
    }

    /**
     * Gets the array for a given localization key.
     *
     * @param systemLocale
     *         The locale to use
     * @param systemDisplaySize
     *         Maximum length of characters in one line, based on the systems default display width
     * @param key
     *         Type of the prompt.
     * @param dynamic
     *         Dynamic strings, replacing the first found value (e.g. $value$) in the prompt.
     *
     * @return The centered array of strings.
     */
    public String[] getCenteredLocalizationArray(Locale systemLocale, int systemDisplaySize, String key, String... dynamic) {

        // The returned array is never the cached one, so replacing lines below leaves the cache
        // intact.
        String[] messages = getLocalizationArray(key, systemLocale, systemDisplaySize);
        if (messages == null) {
            return null;
        }

        // now we add the dynamic fields (put them into the respective lines)
        if (dynamic != null && dynamic.length > 0) {

            for (String dynamicValue : dynamic) {
                //every line is checked
                for (int i = 0; i < messages.length; i++) {
                    String string = messages[i];
                    // Each value goes into the first line still containing "$"; values beyond the
                    // number of such lines are dropped.
                    if (string.contains("$")) { // there is a match
                        // Greedy from the first to the last "$" of the line, so "$a$ of $b$"
                        // becomes one value. quoteReplacement inserts "$" and "\" literally, and a
                        // value holding "$" makes the next value target the same line.
                        messages[i] = string.replaceAll("\\$.*\\$", Matcher.quoteReplacement(dynamicValue)); // replace far and greedy
                        break;
                    }
                }
            }
        }

        // do centering
        return centerArrayLines(messages, systemDisplaySize);
    }

    /**
     * Gets the array for a given error message.
     *
     * @param systemLocale
     *         The locale to use
     * @param systemDisplaySize
     *         Maximum length of characters in one line, based on the systems default display width
     * @param error
     *         Type of the error.
     *
     * @return The centered array of errors.
     */
    public String[] getCenteredLocalizationError(Locale systemLocale, int systemDisplaySize, String error) {
        // apply the fallback logic
        Locale locale = checkAndAssignLocaleWithFallbackToLanguage(systemLocale);
        // The width is used as given, not snapped to DISPLAY_SIZES: 40 with Locale.GERMANY reads
        // "i18n/errors/40x1/errors-40x1-de_DE.json".
        final String lookupKey = systemDisplaySize + "x1" + KEY_SEPARATOR + locale.toString();
        // Loaded once per lookup key even if the file failed to parse; only clearCache allows
        // another attempt.
        if (!mCache.containsKey(lookupKey)) {
            mCache.put(lookupKey, new HashMap<String, String[]>());
            readAssetIntoCache(lookupKey,generateFilePath("errors",systemDisplaySize + "x1",locale.toString(),"errors"));
        }
        if (mCache.get(lookupKey).containsKey(error)) {
            // For widths of zero or less this returns the cached array itself.
            return centerArrayLines(mCache.get(lookupKey).get(error),systemDisplaySize);
        }
        return null;
    }

    /**
     * Return localized String array for the given token-value pair.
     *
     * @param localized    A string array with prompts for specific payment states or failure reasons.
     * @param token        Text representation of the token to be replaced.
     * @param replacedWith Text representation of the replaced value.
     * @param displayWidth The line length to center to.
     *
     * @return The localized String array for the given token-value.
     */
    public String[] replaceAndRecenter(String[] localized, String token, String replacedWith, int displayWidth) {
        String[] ret = new String[localized.length];
        for (int i = 0; i < localized.length; i++) {
            // Lines are trimmed and all backslashes removed before matching. String.replace swaps
            // every literal occurrence of token, not just the first.
            String line = localized[i].trim().replace("\\", "");
            if (!line.contains(token)) {
                ret[i] = line;
            } else {
                ret[i] = line.replace(token, replacedWith);
            }
        }
        return centerArrayLines(ret, displayWidth);
    }
}
