/*
 * Holds the mutable state, state details, information lines and error of a card process. A new
 * instance starts as CREATED/INITIALIZED with an empty information array. The copy constructor
 * clones that array, so later edits to the original's array entries don't reach a copy already
 * handed out.
 */
package io.mpos.process;

import io.mpos.errors.MposError;
import io.mpos.transactionprovider.CardProcessDetails;
import io.mpos.transactionprovider.CardProcessDetailsState;
import io.mpos.transactionprovider.CardProcessDetailsStateDetails;

/** The state of a card process; the copy constructor makes the snapshot handed to a listener. */
public class CardProcessDetailsImpl implements CardProcessDetails {
    private CardProcessDetailsState state = CardProcessDetailsState.CREATED;
    private CardProcessDetailsStateDetails stateDetails = CardProcessDetailsStateDetails.INITIALIZED;
    private String[] information = new String[0];
    private MposError error;

    public CardProcessDetailsImpl() {
    }

    public CardProcessDetailsImpl(CardProcessDetailsImpl other) {
        state = other.state;
        stateDetails = other.stateDetails;
        // Only the array is cloned; a null array stays null, and the error object is shared with
        // the original rather than copied.
        information = other.information == null ? null : other.information.clone();
        error = other.error;
    }

    /**
     * state() and stateDetails() return the same fields as getState() and getStateDetails().
     */
    public CardProcessDetailsState state() { return state; }
    public CardProcessDetailsStateDetails stateDetails() { return stateDetails; }
    @Override public CardProcessDetailsState getState() { return state; }
    @Override public CardProcessDetailsStateDetails getStateDetails() { return stateDetails; }
    @Override public String[] getInformation() { return information; }
    @Override public MposError getError() { return error; }
    public void setState(CardProcessDetailsState state) { this.state = state; }
    public void setStateDetails(CardProcessDetailsStateDetails stateDetails) { this.stateDetails = stateDetails; }
    /**
     * Stores the caller's array without copying it, so edits the caller makes afterwards show up
     * here; null is accepted as well.
     */
    public void setInformation(String[] information) { this.information = information; }
    public void setError(MposError error) { this.error = error; }
}
