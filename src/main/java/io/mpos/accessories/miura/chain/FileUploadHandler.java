/*
 * Uploads one file to the PED as a chain of commands. sendRequest resolves the payload and selects
 * the file for writing. Each successful answer then leads to sendNextChunk, so the select's answer
 * sends the chunk at offset 0. Each UPDATE BINARY answer moves the offset on by the chunk just
 * sent, refreshes the progress display and sends the next chunk. Once the offset reaches the
 * payload length, the listener gets onSuccess. The offset and chunkSize fields carry this state
 * from one answer to the next.
 */
package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.ProgressBar;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.accessories.miura.messages.builders.DisplayTextRequestBuilder;
import io.mpos.accessories.miura.messages.builders.SelectFileRequestBuilder;
import io.mpos.accessories.miura.messages.builders.UpdateBinaryRequestBuilder;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseDisplayText;
import io.mpos.accessories.miura.messages.response.MiuraResponseSelectFile;
import io.mpos.accessories.miura.messages.response.MiuraResponseUpdateBinary;
import io.mpos.shared.accessories.modules.AccessoryFile;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.CacheHelper;
import io.mpos.shared.helper.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/**
 * Writes one file to the PED: selects it for writing, then sends it chunk by chunk. After each
 * chunk the display shows the lines with the progress bar below. A file without payload is taken
 * from the cache, where it is kept Base64 encoded.
 */
public final class FileUploadHandler extends ChainHandler {

    /** Bytes per UPDATE BINARY, so a command with an offset TLV still fits one frame. */
    private static final int MAX_CHUNK_SIZE = 240;

    /**
     * Text shown above the progress bar; null shows the bar and percentage alone.
     */
    private final String[] lines;
    private final ProgressBar progressBar;
    private final AccessoryFile file;
    /**
     * Resolved only in sendRequest, so the cache is read when the upload starts, not at
     * construction.
     */
    private byte[] payload;
    /**
     * Bytes the PED has acknowledged so far, which is also where the next chunk starts.
     */
    private int offset;
    /**
     * Size of the chunk in flight, kept so its answer can advance offset and the progress bar by
     * the right amount.
     */
    private int chunkSize;

    public FileUploadHandler(MiuraPaymentAccessory paymentAccessory, String[] lines, ProgressBar progressBar,
                             SimpleCallback listener, AccessoryFile file) {
        super(paymentAccessory, listener);
        this.lines = lines;
        this.progressBar = progressBar;
        this.file = file;
    }

    @Override
    protected void onError(DefaultMposError error) {
        if (chainListener != null) {
            chainListener.onError(this, error);
        }
    }

    @Override
    public Class[] getExpectedResponseTypes() {
        return new Class[]{MiuraResponseSelectFile.class, MiuraResponseUpdateBinary.class, MiuraResponseDisplayText.class};
    }

    /**
     * Returns null when the cache has no location for the name or reading or decoding fails; the
     * MIME decoder skips line breaks in the stored Base64.
     */
    private static byte[] fromCache(String filename) {
        File cached = CacheHelper.getInstance().getLocation(filename);
        if (cached == null) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(Files.readAllBytes(cached.toPath()));
        } catch (Exception e) {
            Log.e("MiuraFileUploadHandler", "can't read cached file " + filename, e);
            return null;
        }
    }

    @Override
    public void sendRequest() {
        // An explicit payload wins over the cache; if neither yields bytes, nothing is sent to the
        // PED.
        payload = file.getPayload() != null ? file.getPayload() : fromCache(file.getFilename());
        if (payload == null) {
            reportError();
            return;
        }
        // readOnly false sends P1 01, so the file is emptied before the chunks are written.
        accessory.sendData(new SelectFileRequestBuilder(file.getFilename(), false).build().serialize());
    }

    private void sendNextChunk() {
        // An empty payload reports success on the select's answer without any UPDATE BINARY.
        if (offset >= payload.length) {
            if (chainListener != null) {
                chainListener.onSuccess(this);
            }
            return;
        }
        // A 600-byte payload goes as chunks of 240, 240 and 120 bytes at offsets 0, 240 and 480.
        chunkSize = Math.min(MAX_CHUNK_SIZE, payload.length - offset);
        byte[] chunk = Arrays.copyOfRange(payload, offset, offset + chunkSize);
        accessory.sendData(new UpdateBinaryRequestBuilder(offset, chunk).build().serialize());
    }

    private void showProgress() {
        // Copies the lines into an array two slots longer; with two lines the bar lands at index 2
        // and the percentage at 3.
        String[] text = Arrays.copyOf(lines == null ? new String[0] : lines, (lines == null ? 0 : lines.length) + 2);
        text[text.length - 2] = progressBar.renderBar();
        text[text.length - 1] = progressBar.getPercentText();
        DisplayTextRequestBuilder request = new DisplayTextRequestBuilder(text, true);
        request.setUtf8Supported(accessory.supportsUTF8());
        accessory.sendData(request.build().serialize());
    }

    @Override
    public void processResponse(MiuraResponse response) {
        // The progress display's answer is not waited for.
        if (response == null || response instanceof MiuraResponseDisplayText) {
            return;
        }
        // Any failed select or chunk ends the upload; no chunk is resent.
        if (!isSuccessResponse(response)) {
            reportError();
            return;
        }
        // The select's answer skips this block, so the first chunk goes out with offset still 0.
        if (response instanceof MiuraResponseUpdateBinary) {
            // Offset moves on before sendNextChunk, so the next chunk starts right after the
            // acknowledged one; the display request is sent first and its answer is ignored above.
            offset += chunkSize;
            progressBar.advance(chunkSize);
            showProgress();
        }
        sendNextChunk();
    }
}
