/*
 * Reads the accessory's text information and battery state, updates the accessory's battery fields
 * and reports device details. execute runs the info step, then the battery step once the info step
 * answers with a code-zero ASCII data response. On success processResponse reads both steps'
 * stored responses. Battery state and level are set on the accessory, and the reference number,
 * headline, subline and footer become DefaultAccessoryDetails, reported with the VERIFONE_E105
 * type. Failures send the response's error to the listener.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.LoadCommand;
import io.mpos.accessories.verifone.command.PinCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneAsciiDataResponse;
import io.mpos.accessories.verifone.response.VerifoneBatteryStateResponse;
import io.mpos.shared.accessories.DefaultAccessoryDetails;
import io.mpos.shared.accessories.modules.listener.SystemGetInformationListener;

public class SystemGetInformationExecutor implements ChainStep {

    private final VerifoneE105PaymentAccessory accessory;
    private final SystemGetInformationListener listener;
    /**
     * Both steps are fields so processResponse can read their stored responses. They are null
     * until execute runs.
     */
    private PinCommand infoStep;
    private LoadCommand batteryStep;

    public SystemGetInformationExecutor(VerifoneE105PaymentAccessory accessory, SystemGetInformationListener listener) {
        this.accessory = accessory;
        this.listener = listener;
    }

    @Override
    public void execute() {
        infoStep = new PinCommand(accessory, this);
        batteryStep = new LoadCommand(accessory, this);
        infoStep.addNextStep(VerifoneAsciiDataResponse.fromCodeZero(), batteryStep);
        infoStep.execute();
    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        if (response.isSuccess()) {
            final AccessoryBatteryState batteryState = ((VerifoneBatteryStateResponse) batteryStep.getResponse()).getBatteryState();
            // The accessory's battery fields are updated before the listener is called, so the
            // listener already sees the new values.
            accessory.setBatteryState(batteryState);
            final int batteryLevel = ((VerifoneBatteryStateResponse) batteryStep.getResponse()).getBatteryLevel();
            accessory.setBatteryLevel(batteryLevel);

            // The reference number from the info response is used as the serial number of the
            // details.
            final String serialNumber = ((VerifoneAsciiDataResponse) infoStep.getResponse()).getReferenceNumber();
            final String headline = ((VerifoneAsciiDataResponse) infoStep.getResponse()).getHeadline();
            final String subline = ((VerifoneAsciiDataResponse) infoStep.getResponse()).getSubline();
            final String footer = ((VerifoneAsciiDataResponse) infoStep.getResponse()).getFooter();

            final DefaultAccessoryDetails details = new DefaultAccessoryDetails(serialNumber, headline, subline, footer);
            listener.success(accessory, details, AccessoryType.VERIFONE_E105);
        } else {
            listener.failure(accessory, response.toMposError());
        }
    }

}
