/*
 * Outcome of application selection: the offered applications, plus either the selected one or the
 * error.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.ApplicationInformation;

import java.util.List;

public interface InteractionApplicationSelectionListener {
    void success(Accessory accessory, List<ApplicationInformation> applications, ApplicationInformation selected);
    void failure(Accessory accessory, List<ApplicationInformation> applications, MposError error);
}
