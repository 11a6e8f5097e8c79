// Stand-in for the Verifone iJack link library (com.verifone.ijack.IJackLinkConfig): the audio
// link settings found by a link configuration search.
package com.verifone.ijack;

public class IJackLinkConfig {
    /** Samples of lead-in before each frame. */
    public int headBuffer;
}
