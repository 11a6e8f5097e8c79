package io.mpos.internal.localization;

import io.mpos.platform.LocalizationToolbox;

/** The localization toolbox the platform hands to the SDK. */
public interface LocalizationToolbox2 extends LocalizationToolbox {
}
