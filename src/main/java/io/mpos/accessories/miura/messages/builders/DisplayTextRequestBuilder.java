package io.mpos.accessories.miura.messages.builders;

import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.specs.iso7816.ApduCommand;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * DISPLAY TEXT: the lines, joined by line feeds, replace what the display shows. The text is sent
 * as UTF-8 when the PED supports it (P1 01), else as ISO 8859-1.
 */
public class DisplayTextRequestBuilder {

    public static final byte CLA = (byte) 0xD2;
    public static final byte INS = (byte) 0x01;

    private final String[] lines;
    private final boolean backlightOn;
    private boolean utf8Supported;

    /** backlightOn (P2 01) lights the display up while the text is shown. */
    public DisplayTextRequestBuilder(String[] lines, boolean backlightOn) {
        this.lines = lines;
        this.backlightOn = backlightOn;
    }

    public void setUtf8Supported(boolean utf8Supported) {
        this.utf8Supported = utf8Supported;
    }

    public MiuraRequest build() {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line == null ? "" : line);
        }
        Charset charset = utf8Supported ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
        return new MiuraRequest(new ApduCommand(CLA, INS, (byte) (utf8Supported ? 0x01 : 0x00),
                (byte) (backlightOn ? 0x01 : 0x00), text.toString().getBytes(charset)));
    }
}
