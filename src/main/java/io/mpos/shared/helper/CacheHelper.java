package io.mpos.shared.helper;

import java.io.File;

/**
 * The SDK's file cache on the device: a directory (the platform's cache directory, set by the
 * provider) holding files by name.
 */
public final class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();
    private volatile File directory;

    private CacheHelper() {
    }

    public static CacheHelper getInstance() { return INSTANCE; }

    public void setCacheDirectory(File directory) { this.directory = directory; }

    /** The cached file of that name, or null when there is no cache or no such file. */
    public File getLocation(String filename) {
        File dir = directory;
        if (dir == null) {
            return null;
        }
        File file = new File(dir, filename);
        return file.isFile() ? file : null;
    }
}
