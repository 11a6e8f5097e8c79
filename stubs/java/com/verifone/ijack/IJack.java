// Stand-in for the Verifone iJack audio-jack link library (com.verifone.ijack.IJack). There is no
// E105 reader behind the audio jack here, so the link reports what it reports without one: the
// link configuration search ends without success, starting the link gives -9 (reader not found)
// and sending gives -11 (not connected). Return codes are the library's: 0 ok, negative errors.
package com.verifone.ijack;

import android.media.AudioManager;

public class IJack {
    private static final int OK = 0, NOT_FOUND = -9, NOT_CONNECTED = -11;

    private IJackMessageListener listener;
    private IJackLinkConfig linkConfig;

    public int Init(AudioManager audioManager, IJackMessageListener listener, String logPath) {
        this.listener = listener;
        return OK;
    }

    public int Deinit() {
        listener = null;
        return OK;
    }

    /** Starts the audio link; without a reader answering on the line it is not found. */
    public int Start() {
        return NOT_FOUND;
    }

    public int Stop() {
        return OK;
    }

    public boolean HasLinkConfig() {
        return linkConfig != null;
    }

    public int SetLinkConfig(IJackLinkConfig config, boolean save) {
        linkConfig = config;
        return OK;
    }

    /** Searches settings the reader answers to; the search reports its end to the listener. */
    public int SearchLinkConfig(String name, String logName) {
        listener.onIJackLinkConfigStart();
        listener.onIJackLinkConfigDone(false, null);
        return NOT_FOUND;
    }

    public int SendMessage(byte[] block) {
        return NOT_CONNECTED;
    }
}
