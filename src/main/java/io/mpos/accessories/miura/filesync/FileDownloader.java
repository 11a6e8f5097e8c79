/*
 * Downloads a queue of accessory files one at a time. For the file at fileIndex it adds a
 * FileDownloadHandler to the accessory's chain. When a handler reports success, it is removed, the
 * index advances and the next file starts; after the last file the listener gets onSuccess(null).
 * On the first error the listener gets onFailure, and no later files are tried. Files must be
 * queued with addFile before downloadCurrentFile starts the sequence. Two static helpers map
 * interaction prompts to PromptType and rewrite display text for the accessory's characters.
 */
package io.mpos.accessories.miura.filesync;

import io.mpos.accessories.components.interaction.InteractionPrompt;
import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.ChainHandler;
import io.mpos.accessories.miura.chain.FileDownloadHandler;
import io.mpos.accessories.miura.chain.handlers.SimpleCallback;
import io.mpos.errors.MposError;
import io.mpos.shared.accessories.modules.AccessoryFile;
import io.mpos.shared.communicationmodules.SuccessFailureListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDownloader implements SimpleCallback {
    
    private MiuraPaymentAccessory accessory;
    private SuccessFailureListener listener;
    
    /**
     * Position of the file being downloaded. Only onSuccess advances it, and nothing resets it, so
     * an instance runs through its queue once.
     */
    private int fileIndex;
    private List<AccessoryFile> files = Collections.synchronizedList(new ArrayList<AccessoryFile>());
    
    public FileDownloader(MiuraPaymentAccessory accessory) {
        this(accessory, null);
    }
    
    public FileDownloader(MiuraPaymentAccessory accessory, SuccessFailureListener listener) {
        super();
        this.accessory = accessory;
        this.listener = listener;
    }
    
    
    
    /**
     * Maps an interaction prompt to the accessory's prompt type.
     */
    public static PromptType toPromptType(InteractionPrompt interactionPrompt) {
        // A null prompt maps to null, while an unlisted prompt falls to the default and maps to
        // EMPTY.
        if (null == interactionPrompt) {
            return null;
        }
        
        switch (interactionPrompt) {
            case ENTER_AMOUNT:
                return PromptType.ASK_FOR_AMOUNT;
            case ENTER_TABLE_NUMBER:
                return PromptType.ASK_FOR_TABLE_NUMBER;
            case ENTER_MOBILE_NUMBER:
                return PromptType.ASK_FOR_MOBILE_NUMBER;
            case ENTER_TIP:
                return PromptType.ASK_FOR_TIP_AMOUNT;
            case EMPTY:
                return PromptType.EMPTY;
            default:
                return PromptType.EMPTY;
        }
    };
    
    
    /**
     * Replaces symbols in the given lines with the accessory's display characters.
     */
    public static void replaceSymbols(String[] lines) {
        // The replacement strings are made from single chars of the accessory's own character set.
        char[] nfcArr = { (char) 0x81, (char) 0x82 };
        String nfc = new String(nfcArr);
        
        char[] euroArr = { (char) 0x80 };
        String euro = new String(euroArr);
        
        Map<String, String> replacements = new HashMap<String, String>();
        replacements.put("[OK]", "[\u2714]");
        replacements.put("€", euro);
        replacements.put("NFC", nfc);
        
        // Rewrites the caller's array in place, line by line, applying all three replacements to
        // each line.
        for (int i = 0; i < lines.length; i++) {
            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                lines[i] = lines[i].replace(entry.getKey(), entry.getValue());
            }
        }
    }
    
    
    
    /**
     * Starts the download of the current file.
     */
    public void downloadCurrentFile() {
        // Needs fileIndex to point at a queued file, so at least one addFile call must come before
        // the first call.
        accessory.addAndSetupChainHandler(new FileDownloadHandler(accessory, this, files.get(fileIndex)));
    }
    
    /**
     * Called when the current file has been downloaded.
     */
    @Override
    public void onSuccess(ChainHandler handler) {
        // The finished handler is removed before the next one is added, so the chain holds one
        // download handler at a time.
        accessory.removeChainHandler(handler);
        
        fileIndex++;
        
        if (fileIndex >= files.size()) {
            if (null != listener) {
                listener.onSuccess(null);
            }
        } else {
            downloadCurrentFile();
        }
    }
    
    /**
     * Called when downloading the current file failed.
     */
    @Override
    public void onError(ChainHandler handler, MposError error) {
        // Ends the sequence: fileIndex stays where it is and no further file is started.
        accessory.removeChainHandler(handler);
        
        if (null != listener) {
            listener.onFailure(error);
        }
    }
    
    public void setListener(SuccessFailureListener listener) {
        this.listener = listener;
    }
    
    public void addFile(String filename) {
        files.add(new AccessoryFile(filename, null));
    }
    
    /**
     * Returns the first queued file whose name is equal, or null if no file matches.
     */
    public AccessoryFile findFile(String filename) {
        for (AccessoryFile file : files) {
            if (file.getFilename().equals(filename)) {
                return file;
            }
        }

        return null;
    }
    
}
