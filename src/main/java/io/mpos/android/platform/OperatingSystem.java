/*
 * Lists operating systems; Android is its only constant.
 */
package io.mpos.android.platform;

public enum OperatingSystem {
    ANDROID
}
