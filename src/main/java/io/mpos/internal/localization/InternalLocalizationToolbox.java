package io.mpos.internal.localization;

import java.util.Locale;

/** A localization toolbox whose locale the SDK can change. */
public interface InternalLocalizationToolbox extends LocalizationToolbox2 {
    void setLocale(Locale locale);
}
