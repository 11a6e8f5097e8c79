package io.mpos.net;

import io.mpos.shared.helper.Helper;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.provider.AbstractProvider;

/**
 * Turns accessory display lines and localization keys into the two information lines a process
 * reports: lines are trimmed, blank lines dropped.
 */
public final class DisplayTextFormatter {
    private DisplayTextFormatter() {
    }

    /** The text shown for a localization key, one line per array entry, in the provider's locale. */
    public static String resolveKey(String key) {
        String[] lines = LocalizationServer.getInstance().getCenteredLocalizationArray(AbstractProvider.sLocale,
                LocalizationServer.DEFAULT_SYSTEM_DISPLAY_SIZE, key);
        return join(lines);
    }

    /** The lines shown for a localization key, in the provider's locale. */
    public static String[] toLines(String key) {
        return resolveKey(key).split("\n");
    }

    /** Same as resolveKey, then cleaned up like display lines. */
    public static String format(String key) {
        return join(format(resolveKey(key).split("\n")));
    }

    /** Trims every line and drops the empty ones. */
    public static String[] format(String[] lines) {
        if (lines == null) {
            return new String[0];
        }
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (line != null && !line.trim().isEmpty()) {
                text.append(line.trim()).append('\n');
            }
        }
        return text.length() == 0 ? new String[0] : text.substring(0, text.length() - 1).split("\n");
    }

    /** The text as the two information lines of a process' details. */
    public static String[] toInformation(String text) {
        return Helper.ensureStringArrayWithSize(format(text == null ? null : text.split("\n")), 2);
    }

    /** The information lines with one more line put first. */
    public static String[] prependLine(String line, String[] information) {
        String[] lines = new String[(information == null ? 0 : information.length) + 1];
        lines[0] = line;
        if (information != null) {
            System.arraycopy(information, 0, lines, 1, information.length);
        }
        return lines;
    }

    private static String join(String[] lines) {
        if (lines == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        return text.toString();
    }
}
