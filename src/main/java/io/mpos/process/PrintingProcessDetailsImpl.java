/*
 * Holds the mutable state, state details, information lines and error of a printing process. The
 * constructor takes only the state details and derives the state from them through
 * ProcessStateMapper, so the two agree when the object is created. After that, setState and
 * setStateDetails change each field on its own, and nothing keeps the two in step.
 */
package io.mpos.process;

import io.mpos.errors.MposError;
import io.mpos.process.state.ProcessStateMapper;
import io.mpos.transactionprovider.PrintingProcessDetails;
import io.mpos.transactionprovider.PrintingProcessDetailsState;
import io.mpos.transactionprovider.PrintingProcessDetailsStateDetails;

/** The state of a printing process; it starts in the state its first details map to; the copy constructor makes a snapshot. */
public class PrintingProcessDetailsImpl implements PrintingProcessDetails {
    private PrintingProcessDetailsState state;
    private PrintingProcessDetailsStateDetails stateDetails;
    /**
     * Starts as an empty array, so getInformation returns non-null until setInformation is given
     * null.
     */
    private String[] information = new String[0];
    private MposError error;

    public PrintingProcessDetailsImpl(PrintingProcessDetailsStateDetails stateDetails) {
        this.stateDetails = stateDetails;
        // The state is derived from the details instead of passed in; which state each details
        // value leads to is decided by ProcessStateMapper.
        this.state = ProcessStateMapper.toPrintingState(stateDetails);
    }

    /** A snapshot to hand a listener. */
    public PrintingProcessDetailsImpl(PrintingProcessDetailsImpl other) {
        state = other.state;
        stateDetails = other.stateDetails;
        // Cloning keeps a snapshot's lines fixed when the original's array is edited later; a null
        // array stays null, and the error is shared.
        information = other.information == null ? null : other.information.clone();
        error = other.error;
    }

    @Override public PrintingProcessDetailsState getState() { return state; }
    @Override public PrintingProcessDetailsStateDetails getStateDetails() { return stateDetails; }
    @Override public String[] getInformation() { return information; }
    @Override public MposError getError() { return error; }
    public void setState(PrintingProcessDetailsState state) { this.state = state; }
    public void setStateDetails(PrintingProcessDetailsStateDetails stateDetails) { this.stateDetails = stateDetails; }
    /**
     * Keeps the caller's array as it is; the copy constructor is the only place that copies it.
     */
    public void setInformation(String[] information) { this.information = information; }
    public void setError(MposError error) { this.error = error; }
}
