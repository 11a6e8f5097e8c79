/*
 * Parses a callback response that lists selectable card applications. The constructor checks the
 * two-byte header, flattens the TLV data and passes each primitive to parsePrimitive. That method
 * records the selection initiator and appends labels and identifiers to two parallel lists in the
 * order they arrive. getApplications() later pairs those lists by position into application
 * information objects numbered from 1 and caches the result. Equality compares only result codes.
 */
package io.mpos.accessories.verifone.callback.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.types.SelectionInitiator;
import io.mpos.shared.paymentdetails.DefaultApplicationInformation;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.emv.TagApplicationIdentifier;
import io.mpos.specs.emv.TagApplicationLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationSelectionCallback extends AbstractVerifoneResponse {

    private static final byte[] statusTag = {(byte)0xdf, 0x74};
    private static final byte[] labelTag = {0x50};
    private static final byte[] identifierTag = {(byte) 0xdf, 4};

    private SelectionInitiator status;
    /**
     * Built lazily on the first getApplications call and then reused; parsing happens only in the
     * constructor, so the cache stays in step with the lists.
     */
    private List applications;
    private List labels;
    private List identifiers;

    public ApplicationSelectionCallback(byte[] value) {
        super(value);

        if (!hasValidHeader(value)) {
            throw new IllegalArgumentException("Serialized form of response doesn't represent an Application Selection Callback!");
        }

        // The lists must exist before parsing because parseObjects calls parsePrimitive, which
        // appends to them.
        this.labels = new ArrayList();
        this.identifiers = new ArrayList();

        // With no data, as in createEmpty, nothing is parsed: the lists stay empty, status stays
        // null and getApplications returns an empty list.
        if (getData().length > 0) {
            TlvObject[] objects = TLVHelper.deserializeFlatTlvObjects(getData());
            parseObjects(objects);
        }
    }

    public static ApplicationSelectionCallback createEmpty() {
        return new ApplicationSelectionCallback(new byte[] {ApduStatus.CALLBACK_COMMAND.getCode(),0x01});
    }

    public static boolean hasValidHeader(byte[] value) {
        // Reads the first two bytes without a length check, so the array must hold at least two.
        return value[0] == ApduStatus.CALLBACK_COMMAND.getCode() && value[1] == 0x01;
    }

    @Override
    protected void parsePrimitive(PrimitiveTlv object) {
        if (object.hasThisTag(statusTag)) {
            // Only the first value byte is used.
            this.status = SelectionInitiator.fromValue(object.getValue()[0]);
        }

        if (object.hasThisTag(labelTag)) {
            TagApplicationLabel tag = TagApplicationLabel.create(object.getValue());
            // Appended in arrival order; getApplications pairs the label at position i with the
            // identifier at position i.
            this.labels.add(tag.getValueAsString());
        }

        if (object.hasThisTag(identifierTag)) {
            TagApplicationIdentifier tag = TagApplicationIdentifier.create(object.getValue());
            this.identifiers.add(tag.getValueAsString());
        }
    }

    public List getApplications() {
        if (applications == null) {
            // The loop runs once per label, so the identifier list must be at least as long as the
            // label list. Example: the second label and the second identifier become the entry
            // with index 2.
            applications = new ArrayList(labels.size());
            for (int i = 0; i < labels.size(); i++) {
                DefaultApplicationInformation application = new DefaultApplicationInformation();
                application.setApplicationIdentifier((String) identifiers.get(i));
                application.setApplicationName((String) labels.get(i));
                application.setIndex(i+1);
                applications.add(application);
            }
        }

        // Callers get a read-only view, so they cannot alter the cached list.
        return Collections.unmodifiableList(applications);
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.CALLBACK_COMMAND.equals(getResultCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof ApplicationSelectionCallback)) {
            return false;
        }
        ApplicationSelectionCallback that = (ApplicationSelectionCallback) o;

        // Two callbacks with the same result code are equal even when their application lists
        // differ.
        return getResultCode().equals(that.getResultCode());
    }
}
