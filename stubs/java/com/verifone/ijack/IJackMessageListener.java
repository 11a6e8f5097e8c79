// Stand-in for the Verifone iJack audio-jack link library (com.verifone.ijack.IJackMessageListener):
// the callbacks the link makes to its user.
package com.verifone.ijack;

public interface IJackMessageListener {
    void onIJackMessage(byte[] message);

    void onIJackOOBMessage(int type, byte[] message);

    void onIJackLinkConfigStart();

    void onIJackLinkConfigMessage(String message);

    void onIJackLinkConfigDone(boolean success, IJackLinkConfig config);

    void onIJackDisconnect();
}
