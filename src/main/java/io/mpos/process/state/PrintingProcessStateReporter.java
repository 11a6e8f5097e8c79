/*
 * Holds the current details of a printing process and reports them to a PrintingProcessListener
 * through an EventDispatcher, following the same steps as the card reporter but with its own
 * locking. setStateDetails and setStateFromDetails map a details value to a state and a localized
 * prompt through ProcessStateMapper and end in setStateWithInformation, which writes and posts
 * under the reporter's lock; fail and complete take the same lock. The listener is handed the live
 * details object rather than a copy, so a dispatched callback can observe fields written after its
 * post.
 */
package io.mpos.process.state;

import io.mpos.process.PrintingProcessDetailsImpl;
import io.mpos.net.DisplayTextFormatter;
import io.mpos.errors.MposError;
import io.mpos.platform.EventDispatcher;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.provider.AbstractProvider;
import io.mpos.transactionprovider.PrintingProcess;
import io.mpos.transactionprovider.PrintingProcessDetails;
import io.mpos.transactionprovider.PrintingProcessDetailsState;
import io.mpos.transactionprovider.PrintingProcessDetailsStateDetails;
import io.mpos.transactionprovider.PrintingProcessListener;

import java.util.Arrays;

public class PrintingProcessStateReporter {

    private String logTag;
    private PrintingProcess printingProcess;
    private PrintingProcessListener listener;
    private EventDispatcher dispatcher;
    private PrintingProcessDetailsImpl details;

    public PrintingProcessStateReporter(String logTag, PrintingProcess printingProcess,
                                         EventDispatcher dispatcher, PrintingProcessListener listener) {
        this.logTag = logTag;
        this.printingProcess = printingProcess;
        this.listener = listener;
        this.dispatcher = dispatcher;

        // Details start at INITIALIZED; because that maps to the NONE prompt, a later
        // setStateDetails(INITIALIZED) changes nothing.
        this.details = new PrintingProcessDetailsImpl(PrintingProcessDetailsStateDetails.INITIALIZED);
    }

    private void postStatusChanged() {
        Log.d(logTag, "posting new state:" + getDetails().getState() + "::" +
                getDetails().getStateDetails() + " error=" +
                getDetails().getError() + " information=" +
                Arrays.toString(getDetails().getInformation()));

        dispatcher.fire(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(printingProcess, details);
            }
        });
    }

    public PrintingProcessDetails getDetails() {
        return details;
    }

    /**
     * The error must be a DefaultMposError with non-null info, since its info is trimmed in place
     * through the cast; state, details and error are set before the display lines are built.
     */
    public synchronized void fail(MposError error) {
        ((DefaultMposError) error).setInfo(error.getInfo().trim());
        details.setError(error);
        details.setStateDetails(PrintingProcessDetailsStateDetails.FAILED);
        details.setState(PrintingProcessDetailsState.FAILED);

        LocalizationPrompt localizationPrompt = ProcessStateMapper.toPrintingPrompt(PrintingProcessDetailsStateDetails.FAILED);
        String[] errorInfo = LocalizationServer.getInstance().getCenteredLocalizationError(
                AbstractProvider.sLocale, LocalizationServer.DEFAULT_SYSTEM_DISPLAY_SIZE, error.getErrorType().getKey());
        // The FAILED prompt key comes first, then the centered error lines for the error type; the
        // result is formatted and stored as the information.
        String[] information = DisplayTextFormatter.prependLine(localizationPrompt.getKey(), errorInfo);

        details.setInformation(DisplayTextFormatter.format(information));
        postStatusChanged();
    }

    public void setStateFromDetails(PrintingProcessDetailsState state, PrintingProcessDetailsStateDetails stateDetails) {
        LocalizationPrompt localizationPrompt = ProcessStateMapper.toPrintingPrompt(stateDetails);
        // A NONE prompt, for example for INITIALIZED or an unlisted value, leaves the details
        // untouched and posts nothing.
        if (localizationPrompt == null || localizationPrompt == LocalizationPrompt.NONE) {
            return;
        }
        String[] information = DisplayTextFormatter.format(
                DisplayTextFormatter.toLines(localizationPrompt.getKey())
        );

        setStateWithInformation(state, stateDetails, information);
    }

    /**
     * Unlike the card reporter, the stored error is not reset here, so an error set by fail stays
     * attached to later states.
     */
    public synchronized void setStateWithInformation(PrintingProcessDetailsState state,
                                                      PrintingProcessDetailsStateDetails stateDetails,
                                                      String[] information) {
        details.setState(state);
        details.setStateDetails(stateDetails);
        details.setInformation(information);
        postStatusChanged();
    }

    public void setStateDetails(PrintingProcessDetailsStateDetails stateDetails) {
        setStateFromDetails(ProcessStateMapper.toPrintingState(stateDetails), stateDetails);
    }

    /**
     * Reports the current details without changing them, so the final state must be set first.
     */
    public synchronized void complete() {
        Log.d(logTag, "completing:" + getDetails().getState() + "::" +
                getDetails().getStateDetails() + " information=" +
                Arrays.toString(getDetails().getInformation()));

        dispatcher.fire(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(printingProcess, details);
            }
        });
    }
}
