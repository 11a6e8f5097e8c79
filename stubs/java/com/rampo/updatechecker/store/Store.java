// Stand-in for the update checker library (com.rampo.updatechecker): the store that is asked.
package com.rampo.updatechecker.store;

public enum Store {
    GOOGLE_PLAY, AMAZON
}
