package io.mpos.shared.workflows.accessory;

/** A configuration stored on the accessory: its name and the SHA-256 hash of its content. */
public class ConfigurationItem {
    private final String name;
    private final String version;
    private final String hash;
    private final String value;

    public ConfigurationItem(String name, String version, String hash, String value) {
        this.name = name;
        this.version = version;
        this.hash = hash;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }
}
