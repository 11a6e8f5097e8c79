package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.messages.builders.SelectFileRequestBuilder;

/** The answer to SELECT FILE, with the size of the selected file. */
public class MiuraResponseSelectFile extends MiuraResponse {

    protected MiuraResponseSelectFile(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseSelectFile wrap(MiuraResponse response) {
        return new MiuraResponseSelectFile(answerTo(response, SelectFileRequestBuilder.CLA, SelectFileRequestBuilder.INS));
    }

    /** The file size (tag 80, big endian), 0 when the answer has none. */
    public int getFileSize() {
        byte[] size = findValue(new byte[]{(byte) 0x80});
        int result = 0;
        for (int i = 0; size != null && i < size.length; i++) {
            result = (result << 8) | (size[i] & 0xFF);
        }
        return result;
    }
}
