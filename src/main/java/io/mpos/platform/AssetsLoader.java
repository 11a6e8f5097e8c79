package io.mpos.platform;

import java.io.IOException;
import java.io.InputStream;

/** Opens the SDK's asset files (currencies, display texts). */
public interface AssetsLoader {
    InputStream open(String path) throws IOException;
}
