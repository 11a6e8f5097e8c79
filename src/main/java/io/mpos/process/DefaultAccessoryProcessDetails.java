/*
 * Holds one snapshot of an accessory process: overall state, detailed state, two lines of display
 * information and an optional error. It compares, hashes and prints by those four values.
 */
package io.mpos.process;

import io.mpos.errors.MposError;
import io.mpos.shared.helper.Helper;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.AccessoryProcessDetailsStateDetails;

import java.util.Arrays;

public class DefaultAccessoryProcessDetails implements AccessoryProcessDetails{

    private AccessoryProcessDetailsState state;
    private AccessoryProcessDetailsStateDetails stateDetails;
    private String[] information;
    private MposError error;

    public DefaultAccessoryProcessDetails(AccessoryProcessDetailsState state, AccessoryProcessDetailsStateDetails stateDetails, String[] information, MposError error) {
        this.state = state;
        this.stateDetails = stateDetails;
        // The helper sizes the information array to two entries, so callers always receive two
        // entries whatever the formatter returned.
        this.information = Helper.ensureStringArrayWithSize(information, 2);
        this.error = error;
    }

    public AccessoryProcessDetailsState getProcessState() {
        return state;
    }

    public AccessoryProcessDetailsStateDetails getProcessStateDetails() {
        return stateDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DefaultAccessoryProcessDetails that = (DefaultAccessoryProcessDetails) o;

        // States are enums and are compared by identity. The information arrays are compared by
        // content, and the errors with a null-safe equals. hashCode() uses the same four fields,
        // so equal objects hash alike.
        return state == that.state &&
                stateDetails == that.stateDetails &&
                Arrays.equals(information, that.information) && (error == null ? that.error == null : error.equals(that.error));
    }

    @Override
    public MposError getError() {
        return error;
    }

    @Override
    public String[] getInformation() {
        return information;
    }

    @Override
    public AccessoryProcessDetailsState getState() {
        // getState() and getStateDetails() just forward to the getProcess accessors, so both pairs
        // always return the same values.
        return getProcessState();
    }

    @Override
    public AccessoryProcessDetailsStateDetails getStateDetails() {
        return getProcessStateDetails();
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier combination; null state, details or error each contribute 0.
        int result = state != null ? state.hashCode() : 0;
        result = 31 * result + (stateDetails != null ? stateDetails.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(information);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the information entries themselves instead of the array's
        // identity.
        return "DefaultAccessoryProcessDetails{" +
                "state=" + state +
                ", stateDetails=" + stateDetails +
                ", information=" + Arrays.toString(information) +
                ", error=" + error +
                '}';
    }
}
