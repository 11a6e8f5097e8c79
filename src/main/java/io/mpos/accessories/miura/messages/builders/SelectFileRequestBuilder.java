package io.mpos.accessories.miura.messages.builders;

import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.specs.iso7816.ApduCommand;

import java.nio.charset.StandardCharsets;

/**
 * SELECT FILE: makes the named file the one later READ BINARY / UPDATE BINARY commands work on. The
 * answer holds the file size (tag 80). Selected for writing (P1 01), the file is emptied first.
 */
public class SelectFileRequestBuilder {

    public static final byte CLA = (byte) 0x00;
    public static final byte INS = (byte) 0xA4;

    private final String filename;
    private final boolean readOnly;

    public SelectFileRequestBuilder(String filename, boolean readOnly) {
        this.filename = filename;
        this.readOnly = readOnly;
    }

    public MiuraRequest build() {
        return new MiuraRequest(new ApduCommand(CLA, INS, (byte) (readOnly ? 0x00 : 0x01), (byte) 0x00,
                filename.getBytes(StandardCharsets.US_ASCII), (byte) 0xFF));
    }
}
