/*
 * Stands in for an accessory display. Text is logged and kept for getDisplayedLines, and the idle
 * screen is shown through the same path using the accessory's idle text.
 */
package io.mpos.mock.defaults.modules;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.shared.accessories.modules.AbstractDisplayModule;
import io.mpos.shared.accessories.modules.listener.DisplayIdleScreenListener;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.helper.Log;

import java.util.Arrays;

/** A display that is not there: lines are logged and kept as the last shown text. */
public class MockDisplayModule extends AbstractDisplayModule {
    /**
     * Volatile, so a reader on another thread sees the latest array. It holds the caller's array
     * itself, not a copy.
     */
    private volatile String[] displayedLines = new String[0];

    public MockDisplayModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public String[] getDisplayedLines() {
        return displayedLines;
    }

    @Override
    public int getLineWidth() {
        return 16;
    }

    @Override
    public void displayText(String[] lines, GenericOperationSuccessFailureListener<Accessory, String[]> listener) {
        // Null becomes an empty array, so getDisplayedLines never returns null.
        displayedLines = lines == null ? new String[0] : lines;
        Log.t("MockDisplayModule", "display: " + Arrays.toString(displayedLines));
        if (listener != null) {
            listener.onOperationSuccess(mAccessory, displayedLines);
        }
    }

    @Override
    public void displayIdleScreen(DisplayIdleScreenListener listener) {
        String[] idle = mAccessory.getIdleScreenText();
        // No listener is passed here; the idle listener is told separately after the text is
        // stored.
        displayText(idle != null ? idle : new String[0], null);
        if (listener != null) {
            listener.success(mAccessory);
        }
    }
}
