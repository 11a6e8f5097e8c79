// Stand-in for the update checker library (com.rampo.updatechecker): how a newer version is announced.
package com.rampo.updatechecker.notice;

public enum Notice {
    NOTIFICATION, DIALOG
}
