/*
 * Opens asset files on Android through the given context's asset manager, returning a new stream
 * per call for the caller to read and close.
 */
package io.mpos.shared.android.impl;

import android.content.Context;

import io.mpos.platform.AssetsLoader;

import java.io.IOException;
import java.io.InputStream;

public class AndroidAssetsLoader implements AssetsLoader {
    private final Context context;

    public AndroidAssetsLoader(Context context) {
        this.context = context;
    }

    @Override
    public InputStream open(String path) throws IOException {
        return context.getAssets().open(path);
    }
}
