package io.mpos.shared.helper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.mpos.platform.AssetsLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the SDK's assets through the platform's loader, falling back to the class path
 * (the assets also ship there, e.g. for the JVM).
 */
public final class AssetsHandler {
    private static final AssetsHandler INSTANCE = new AssetsHandler();
    private volatile AssetsLoader assetsLoader;

    private AssetsHandler() {
    }

    public static AssetsHandler getInstance() { return INSTANCE; }

    public void setAssetsLoader(AssetsLoader loader) { assetsLoader = loader; }

    private InputStream open(String path) throws IOException {
        AssetsLoader loader = assetsLoader;
        if (loader != null) {
            try {
                return loader.open(path);
            } catch (IOException e) {
                // not among the platform's assets, try the class path
            }
        }
        InputStream in = AssetsHandler.class.getClassLoader().getResourceAsStream("assets/" + path);
        if (in == null) throw new IOException("asset not found: " + path);
        return in;
    }

    /** The asset's text, or null when it cannot be read. */
    public String readAssetIntoString(String path) {
        try (InputStream in = open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            Log.e("AssetsHandler", "cannot read asset " + path, e);
            return null;
        }
    }

    /** A JSON object asset mapped key by key onto the given class; empty when it cannot be read. */
    public <T> Map<String, T> mapJSONAsset(String path, Class<T> type) {
        String json = readAssetIntoString(path);
        if (json == null) return new HashMap<>();
        try {
            ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return mapper.readValue(json, mapper.getTypeFactory().constructMapType(HashMap.class, String.class, type));
        } catch (IOException e) {
            Log.e("AssetsHandler", "cannot map asset " + path, e);
            return new HashMap<>();
        }
    }
}
