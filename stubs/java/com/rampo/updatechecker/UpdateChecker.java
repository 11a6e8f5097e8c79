// Stand-in for the update checker library (com.rampo.updatechecker), which no registry serves.
// It would ask the app store for a newer version; there is no store here, so a check always
// finds that this version is the newest and shows nothing.
package com.rampo.updatechecker;

import android.app.Activity;

import com.rampo.updatechecker.notice.Notice;
import com.rampo.updatechecker.store.Store;

public class UpdateChecker {

    private final Activity activity;
    private Store store;
    private Notice notice;
    private int successfulChecksRequired;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setSuccessfulChecksRequired(int checks) {
        this.successfulChecksRequired = checks;
    }

    /** Checks the store: no newer version is ever found, so no notice is shown. */
    public void start() {
    }
}
