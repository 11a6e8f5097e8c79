/*
 * Sends the index of the chosen application to the accessory as an indexed-options request and
 * ignores whatever reply follows.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.callback.request.IndexedOptionsRequest;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.shared.paymentdetails.DefaultApplicationInformation;

public class ApplicationSelectionStep implements ChainStep {

  private VerifoneE105PaymentAccessory accessory;

  private DefaultApplicationInformation applicationInformation;

  public ApplicationSelectionStep(VerifoneE105PaymentAccessory accessory, ApplicationInformation applicationInformation) {
    this.accessory = accessory;
    // The cast requires a DefaultApplicationInformation; any other ApplicationInformation
    // implementation throws ClassCastException here, at construction.
    this.applicationInformation = (DefaultApplicationInformation) applicationInformation;
  }

  @Override
  public void execute() {
    IndexedOptionsRequest request = new IndexedOptionsRequest();
    // Only the index from the application information goes into the request.
    request.setIndex(applicationInformation.getIndex());
    accessory.sendData(request.encode());

  }

  @Override
  public void processResponse(AbstractVerifoneResponse result) {
    // the response is not evaluated
  }
}
