/*
 * Holds the current details of a card-reading process and reports them to a
 * ReadCardProcessListener through an EventDispatcher. A caller usually passes a fine-grained
 * details value to setStateDetails, which asks ProcessStateMapper for the coarse state and a
 * localized prompt, formats the prompt into display lines and posts onStatusChanged. fail does the
 * same with a FAILED prompt followed by the centered error text. updateState only writes the
 * fields, so its change reaches the listener with the next post or with complete, which reports
 * whatever the details hold at that moment.
 */
package io.mpos.process.state;

import io.mpos.process.CardProcessDetailsImpl;
import io.mpos.net.DisplayTextFormatter;
import io.mpos.errors.MposError;
import io.mpos.platform.EventDispatcher;
import io.mpos.shared.helper.Log;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.provider.AbstractProvider;
import io.mpos.transactionprovider.CardProcess;
import io.mpos.transactionprovider.CardProcessDetails;
import io.mpos.transactionprovider.CardProcessDetailsState;
import io.mpos.transactionprovider.CardProcessDetailsStateDetails;
import io.mpos.transactionprovider.ReadCardProcessListener;

import java.util.Arrays;

public class CardProcessStateReporter {

    private String logTag;
    private CardProcess cardProcess;
    private ReadCardProcessListener listener;
    private EventDispatcher dispatcher;
    private CardProcessDetailsImpl details;

    public CardProcessStateReporter(String logTag, CardProcess cardProcess, ReadCardProcessListener listener,
                                     EventDispatcher dispatcher) {
        this.logTag = logTag;
        this.cardProcess = cardProcess;
        this.listener = listener;
        this.dispatcher = dispatcher;

        // Created once here and only mutated afterwards, so getDetails callers and every post work
        // on this same object.
        this.details = new CardProcessDetailsImpl();
    }

    private void postStatusChanged() {
        Log.d(logTag, "posting new state:" + getDetails().state() + "::" +
                getDetails().stateDetails() + " error=" +
                getDetails().getError() + " information=" +
                Arrays.toString(getDetails().getInformation()));

        // The listener gets a copy, so later updates do not change what it sees
        final CardProcessDetails snapshot = new CardProcessDetailsImpl(details);
        dispatcher.fire(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(cardProcess, snapshot);
            }
        });
    }

    /**
     * Returns the live object, not a copy: changes made through it reach the listener only when
     * another method posts.
     */
    public CardProcessDetailsImpl getDetails() {
        return details;
    }

    public void fail(MposError error) {
        // The line list is the FAILED prompt key on top, then the localized error lines for the
        // error's type, centered for the default system display size; the joined list is formatted
        // before it is stored.
        LocalizationPrompt localizationPrompt = ProcessStateMapper.toCardPrompt(CardProcessDetailsStateDetails.FAILED);
        String[] errorInfo = LocalizationServer.getInstance().getCenteredLocalizationError(
                AbstractProvider.sLocale, LocalizationServer.DEFAULT_SYSTEM_DISPLAY_SIZE, error.getErrorType().getKey());
        String[] information = DisplayTextFormatter.prependLine(localizationPrompt.getKey(), errorInfo);

        updateState(CardProcessDetailsState.FAILED, CardProcessDetailsStateDetails.FAILED, DisplayTextFormatter.format(information), error);
        postStatusChanged();
    }

    public void setStateFromDetails(CardProcessDetailsState state, CardProcessDetailsStateDetails detailsState) {
        LocalizationPrompt localizationPrompt = ProcessStateMapper.toCardPrompt(detailsState);
        // Returns without touching the details or notifying when the prompt is NONE, for example
        // for INITIALIZED or any details value the mapper does not list, so the previous state
        // stays in place.
        if (localizationPrompt == null || localizationPrompt == LocalizationPrompt.NONE) {
            return;
        }
        String[] information = DisplayTextFormatter.format(
                DisplayTextFormatter.toLines(localizationPrompt.getKey())
        );

        setStateWithInformation(state, detailsState, information);
    }

    public void setStateWithInformation(CardProcessDetailsState state,
                                         CardProcessDetailsStateDetails stateDetails,
                                         String[] information) {
        // The null error clears any error left by an earlier fail.
        updateState(state, stateDetails, information, null);
        postStatusChanged();
    }

    /**
     * Writes all four fields but posts nothing; callers using it directly rely on a later post or
     * on complete to reach the listener.
     */
    public void updateState(CardProcessDetailsState state, CardProcessDetailsStateDetails stateDetails,
                            String[] information, MposError error) {
        details.setState(state);
        details.setStateDetails(stateDetails);
        details.setInformation(information);
        details.setError(error);
    }

    public void setStateDetails(CardProcessDetailsStateDetails stateDetails) {
        // Example: WAITING_FOR_CARD_PRESENTATION maps to state WAITING_FOR_CARD_PRESENTATION and
        // the SWIPE_CARD_WITHOUT_AMOUNT prompt, then is posted.
        setStateFromDetails(ProcessStateMapper.toCardState(stateDetails), stateDetails);
    }

    /**
     * Changes no state and hands the current details to onCompleted, so the final state must be
     * set before this is called.
     */
    public void complete() {
        Log.d(logTag, "completing:" + getDetails().state() + "::" +
                getDetails().stateDetails() + " information=" +
                Arrays.toString(getDetails().getInformation()));
        CardProcessDetails snapshot = new CardProcessDetailsImpl(details);

        dispatcher.fire(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(cardProcess, snapshot);
            }
        });
    }
}
