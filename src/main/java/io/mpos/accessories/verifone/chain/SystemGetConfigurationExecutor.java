/*
 * Reads the accessory's configuration fingerprints and returns them as a set of ConfigurationItem
 * objects. execute chains config load, a terminal-value step, an AID step and a CAP key step,
 * ending with a config command. processResponse then loops: each successful HashResponse records
 * one AID hash and runs the AID step again with a next command, and each HashWithCounterResponse
 * does the same for CAP keys. Any other successful response builds the item set from the terminal
 * value and both maps. Failures go through FailureHandler.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.command.ConfigCommand;
import io.mpos.accessories.verifone.command.ConfigLoadCommand;
import io.mpos.accessories.verifone.command.KeyCommand;
import io.mpos.accessories.verifone.command.ReceiptCommand;
import io.mpos.accessories.verifone.command.SignatureCommand;
import io.mpos.accessories.verifone.protocol.command.EmvAppGetConfigCommand;
import io.mpos.accessories.verifone.protocol.command.EmvCapkeyStoreKeyCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.AckResponse;
import io.mpos.accessories.verifone.response.HashResponse;
import io.mpos.accessories.verifone.response.HashWithCounterResponse;
import io.mpos.accessories.verifone.response.ValueResponse;
import io.mpos.accessories.verifone.response.VerifoneLimitsResponse;
import io.mpos.shared.accessories.modules.listener.SystemGetConfigurationListener;
import io.mpos.shared.workflows.accessory.ConfigurationItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SystemGetConfigurationExecutor implements ChainStep {

    private final VerifoneE105PaymentAccessory accessory;
    private final SystemGetConfigurationListener listener;
    private SignatureCommand terminalStep;
    private ReceiptCommand aidStep;
    private KeyCommand capkeyStep;
    /**
     * Keys have the form "aid." plus the lower-cased extra data, and "capkey." plus the
     * lower-cased payload, a dot and the counter. Each key maps to its hash. The maps fill across
     * repeated callbacks and are never cleared, so they persist across executions.
     */
    private Map aidConfiguration;
    private Map capkeyConfiguration;

    public SystemGetConfigurationExecutor(VerifoneE105PaymentAccessory accessory, SystemGetConfigurationListener listener) {
        this.accessory = accessory;
        this.listener = listener;
        aidConfiguration = new HashMap();
        capkeyConfiguration = new HashMap();
    }

    private void handleAid(final HashResponse response) {
        // Extra data is lower-cased, so "A0" and "a0" share one key and a later hash overwrites an
        // earlier one.
        aidConfiguration.put("aid." + response.getExtraData().toLowerCase(), response.getHash());
        // The same aidStep object is reused with the next command instead of building a new step
        // for each AID entry.
        aidStep.setCommand(EmvAppGetConfigCommand.next());
        aidStep.execute();
    }

    private void handleCapKey(final HashWithCounterResponse response) {
        // For example, payload "AB12" with counter 3 gives the key "capkey.ab12.3". The counter
        // keeps separate entries for the same payload.
        capkeyConfiguration.put("capkey." + response.getHashPayload().toLowerCase() + "." + response.getCounter(), response.getHash());
        capkeyStep.setCommand(EmvCapkeyStoreKeyCommand.next());
        capkeyStep.execute();
    }

    private Set buildConfigurationItems() {
        final Map map = new HashMap();
        // Assumes the terminal step stored a ValueResponse. Its value goes under the plain key
        // "terminal".
        map.put("terminal", ((ValueResponse) terminalStep.getResponse()).getValue());
        // The three prefixes differ ("terminal", "aid.", "capkey."), so the merge order cannot
        // make one group overwrite another.
        map.putAll(aidConfiguration);
        map.putAll(capkeyConfiguration);

        final Set itemSet = new HashSet();

        //building output for return values
        for(final Object key: map.keySet()){
            // Each item takes the map key as its first argument, null as its second, and the same
            // value for both of its last two arguments.
            itemSet.add(new ConfigurationItem((String) key, null, (String) map.get(key), (String) map.get(key)));
        }

        return itemSet;
    }

    @Override
    public void execute() {
        final ConfigLoadCommand configCommand = new ConfigLoadCommand(accessory, this);
        final ConfigCommand configStopCommand = new ConfigCommand(accessory, this);
        terminalStep = new SignatureCommand(accessory, this);
        aidStep = new ReceiptCommand(accessory, this);
        capkeyStep = new KeyCommand(accessory, this);

        //chaining
        configCommand.addNextStep(AckResponse.ok(), terminalStep);
        terminalStep.addNextStep(ValueResponse.ok(), aidStep);
        aidStep.addNextStep(HashResponse.ok(), capkeyStep);
        capkeyStep.addNextStep(HashWithCounterResponse.ok(), configStopCommand);

        //execution
        configCommand.execute();

    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        if(response.isSuccess()) {

            if(response instanceof HashResponse){
                handleAid((HashResponse) response);
            } else if(response instanceof HashWithCounterResponse){
                handleCapKey((HashWithCounterResponse) response);
            } else {
                listener.success(accessory, buildConfigurationItems());
            }
        } else {
            new FailureHandler(response).execute();
        }
    }

    /**
     * Reports a failure, in some cases after one extra command. A VerifoneLimitsResponse failure
     * is reported at once. Any other failure first sends a ConfigCommand with this handler as its
     * callback. Whatever that command answers, the listener gets the original failure's error, not
     * the config command's.
     */
    private class FailureHandler implements ChainStep {
        private final AbstractVerifoneResponse failedResponse;

        private FailureHandler(AbstractVerifoneResponse failedResponse) {
            this.failedResponse = failedResponse;
        }

        @Override
        public void execute() {
            if(failedResponse instanceof VerifoneLimitsResponse){
                listener.failure(accessory, failedResponse.toMposError());
            } else {
                ConfigCommand configCommand = new ConfigCommand(accessory, this);
                configCommand.execute();
            }
        }

        @Override
        public void processResponse(AbstractVerifoneResponse response) {
            listener.failure(accessory, failedResponse.toMposError());
        }
    }
}
