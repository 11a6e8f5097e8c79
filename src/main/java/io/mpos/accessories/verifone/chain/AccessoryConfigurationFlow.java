/*
 * Loads a whitelist configuration onto the accessory as a linked chain of commands, then reports
 * the result to a listener. The constructor copies and reorders the requirement list. execute
 * looks up each requirement's data with its signature appended, wraps it in a device command, and
 * links the commands so that each one's expected success response hands control to the next. The
 * chain starts with a config-load command and ends at a config command. Every command is given
 * this flow as its ChainStep; processResponse either reports success with the filtered
 * requirements or hands off to a retry step that reports a failure.
 */
package io.mpos.accessories.verifone.chain;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.protocol.command.EmvAppGetConfigDataCommand;
import io.mpos.accessories.verifone.protocol.command.EmvCapkeyStoreKeyDataCommand;
import io.mpos.accessories.verifone.protocol.command.EmvSetConfigCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.AckResponse;
import io.mpos.accessories.verifone.response.ConfigResponse;
import io.mpos.accessories.verifone.response.ReadyResponse;
import io.mpos.accessories.verifone.response.StatusResponse;
import io.mpos.accessories.verifone.response.VerifoneLimitsResponse;
import io.mpos.accessories.verifone.command.CancelCommand;
import io.mpos.accessories.verifone.command.ConfigCommand;
import io.mpos.accessories.verifone.command.ConfigLoadCommand;
import io.mpos.accessories.verifone.command.LogCommand;
import io.mpos.accessories.verifone.command.ResponseHandler;
import io.mpos.accessories.verifone.command.ReversalCommand;
import io.mpos.shared.accessories.modules.listener.SystemSetConfigurationListener;
import io.mpos.shared.provider.WhitelistAccessoryRequirement;
import io.mpos.specs.helper.ByteHelper;

import java.util.ArrayList;
import java.util.List;

public class AccessoryConfigurationFlow implements ChainStep {

    private final VerifoneE105PaymentAccessory accessory;

    private final SystemSetConfigurationListener listener;

    /**
     * Raw list of WhitelistAccessoryRequirement. After construction it holds only the terminal,
     * aid, capkey and clear entries in that group order, and this same list is passed to the
     * listener on success.
     */
    private final List requirements;

    public AccessoryConfigurationFlow(VerifoneE105PaymentAccessory accessory,
                                      SystemSetConfigurationListener listener,
                                      List requirements) {
        this.accessory = accessory;
        this.listener = listener;
        // Copied before filtering so that clearing and refilling it in filterRequirements leaves
        // the caller's list untouched.
        this.requirements = new ArrayList(requirements);
        this.filterRequirements();
    }

    /**
     * Matches the name exactly, unlike the prefix lookups below, and returns the requirement's
     * data with its signature appended, or null when no requirement has that name.
     */
    private byte[] findRequirementBytes(String code) {
        for (WhitelistAccessoryRequirement requirement : (List<WhitelistAccessoryRequirement>)requirements) {
            if (requirement.getName().equals(code)) {
                return ByteHelper.append(requirement.getData(), requirement.getSignature());
            }
        }
        return null;
    }

    /**
     * Collects the data-plus-signature arrays of every requirement whose name starts with the
     * prefix, in list order, so aids and capkeys keep their relative order. It returns an empty
     * list, never null.
     */
    private List findRequirementsBytes(String code) {
        List elements = new ArrayList();
        for (WhitelistAccessoryRequirement requirement : (List<WhitelistAccessoryRequirement>)requirements) {
            if (requirement.getName().startsWith(code)) {
                elements.add(ByteHelper.append(requirement.getData(), requirement.getSignature()));
            }
        }
        return elements;
    }

    /**
     * Returns the first requirement whose name starts with clear; any further clear entries are
     * ignored here.
     */
    private byte[] findClearBytes() {
        for (WhitelistAccessoryRequirement requirement : (List<WhitelistAccessoryRequirement>)requirements) {
            if (requirement.getName().startsWith("clear")) {
                return ByteHelper.append(requirement.getData(), requirement.getSignature());
            }
        }
        return null;
    }

    // orders the requirements as terminal, aid, capkey, clear and drops all others
    private void filterRequirements() {
        // For the names aid1, capkey2, terminal, aid2 and other, the result is terminal, aid1,
        // aid2, capkey2: each group keeps its original relative order and other is dropped.
        List list = new ArrayList();
        for (WhitelistAccessoryRequirement requirement : (List<WhitelistAccessoryRequirement>)requirements) {
            if (requirement.getName().startsWith("terminal")) {
                list.add(requirement);
            }
        }
        for (WhitelistAccessoryRequirement requirement : (List<WhitelistAccessoryRequirement>)requirements) {
            if (requirement.getName().startsWith("aid")) {
                list.add(requirement);
            }
        }
        for (WhitelistAccessoryRequirement requirement : (List<WhitelistAccessoryRequirement>)requirements) {
            if (requirement.getName().startsWith("capkey")) {
                list.add(requirement);
            }
        }
        for (WhitelistAccessoryRequirement requirement : (List<WhitelistAccessoryRequirement>)requirements) {
            if (requirement.getName().startsWith("clear")) {
                list.add(requirement);
            }
        }
        requirements.clear();
        requirements.addAll(list);
    }

    @Override
    public void execute() {
        // chain is the entry command. It is only sent by chain.execute() at the end, after every
        // link below is registered, and an AckResponse success moves it on to firstStep.
        ConfigLoadCommand chain = new ConfigLoadCommand(accessory, this);
        ConfigCommand configStep = new ConfigCommand(accessory, this);
        ResponseHandler firstStep = null;
        CancelCommand clearCapkey = null;
        // A clear requirement becomes two commands that run before everything else: the same bytes
        // are sent first as an app-config command and then, on a status success, as a capkey
        // command.
        byte[] clearBytes = findClearBytes();
        if (clearBytes != null) {
            ReversalCommand clearAid = new ReversalCommand(accessory, this);
            firstStep = clearAid;
            clearAid.setCommand(new EmvAppGetConfigDataCommand(clearBytes));
            clearCapkey = new CancelCommand(accessory, this);
            clearCapkey.setCommand(new EmvCapkeyStoreKeyDataCommand(clearBytes));
            clearAid.registerHandler(StatusResponse.ok(), clearCapkey);
        }
        LogCommand terminal = null;
        byte[] terminalBytes = findRequirementBytes("terminal");
        if (terminalBytes != null) {
            terminal = new LogCommand(accessory, this);
            terminal.setCommand(new EmvSetConfigCommand(terminalBytes));
        }
        // aid
        List aidsBytes = findRequirementsBytes("aid");
        List aids = new ArrayList(aidsBytes.size());
        // Each aid command is linked from the previous one on a status success, giving a straight
        // line aid1, aid2 and so on; the first is kept for incoming links and the last for the
        // outgoing one.
        for (final byte[] aidBytes : (List<byte[]>)aidsBytes) {
            ReversalCommand aid = new ReversalCommand(accessory, this);
            aid.setCommand(new EmvAppGetConfigDataCommand(aidBytes));
            if (aids.size() > 0) {
                ReversalCommand previous = (ReversalCommand) aids.get(aids.size() - 1);
                previous.registerHandler(StatusResponse.ok(), aid);
            }
            aids.add(aid);
        }
        // capkey
        List capkeysBytes = findRequirementsBytes("capkey");
        List capkeys = new ArrayList(capkeysBytes.size());
        // Capkey commands are chained the same way, but each advances on a ready success rather
        // than a status success.
        for (final byte[] capkeyBytes : (List<byte[]>)capkeysBytes) {
            CancelCommand capkey = new CancelCommand(accessory, this);
            capkey.setCommand(new EmvCapkeyStoreKeyDataCommand(capkeyBytes));
            if (capkeys.size() > 0) {
                CancelCommand previous = (CancelCommand) capkeys.get(capkeys.size() - 1);
                previous.registerHandler(ReadyResponse.ok(), capkey);
            }
            capkeys.add(capkey);
        }

        ResponseHandler firstAidStep = null;
        ResponseHandler lastAidStep = null;
        ResponseHandler firstCapkeyStep = null;
        ResponseHandler lastCapkeyStep = null;
        if (aids.size() > 0) {
            firstAidStep = (ResponseHandler) aids.get(0);
            lastAidStep = (ResponseHandler) aids.get(aids.size() - 1);
        }
        if (capkeys.size() > 0) {
            firstCapkeyStep = (ResponseHandler) capkeys.get(0);
            lastCapkeyStep = (ResponseHandler) capkeys.get(capkeys.size() - 1);
        }

        // Without a clear step the chain starts at the first group present, in the order terminal,
        // aid, capkey; with none of them it goes straight to configStep.
        if (firstStep == null) {
            if (terminal != null) {
                firstStep = terminal;
            }
            else if (firstAidStep != null) {
                firstStep = firstAidStep;
            }
            else if (firstCapkeyStep != null) {
                firstStep = firstCapkeyStep;
            }
            else {
                firstStep = configStep;
            }
        }
        chain.registerHandler(AckResponse.ok(), firstStep);

        // Each link below skips absent groups the same way, so the path runs clear, terminal,
        // aids, capkeys, config with missing groups left out. With only two aids, for example, it
        // runs load, aid1, aid2, config.
        if (clearCapkey != null) {
            if (terminal != null) {
                clearCapkey.registerHandler(ReadyResponse.ok(), terminal);
            }
            else if (firstAidStep != null) {
                clearCapkey.registerHandler(ReadyResponse.ok(), firstAidStep);
            }
            else if (firstCapkeyStep != null) {
                clearCapkey.registerHandler(ReadyResponse.ok(), firstCapkeyStep);
            }
            else {
                clearCapkey.registerHandler(ReadyResponse.ok(), configStep);
            }
        }
        
        if (terminal != null) {
            ConfigResponse terminalOk = ConfigResponse.ok();
            if (firstAidStep != null) {
                terminal.registerHandler(terminalOk, firstAidStep);
            }
            else if (firstCapkeyStep != null) {
                terminal.registerHandler(terminalOk, firstCapkeyStep);
            }
            else {
                terminal.registerHandler(terminalOk, configStep);
            }
        }
        if (lastAidStep != null) {
            StatusResponse aidOk = StatusResponse.ok();
            if (firstCapkeyStep != null) {
                lastAidStep.registerHandler(aidOk, firstCapkeyStep);
            }
            else {
                lastAidStep.registerHandler(aidOk, configStep);
            }
        }
        if (lastCapkeyStep != null) {
            lastCapkeyStep.registerHandler(ReadyResponse.ok(), configStep);
        }
        // Starts the chain; the remaining steps run as responses arrive.
        chain.execute();
    }

    @Override
    public void processResponse(AbstractVerifoneResponse response) {
        // On success the listener receives the filtered and reordered requirement list, with false
        // as the last argument.
        if (response.isSuccess()) {
            listener.success(accessory, requirements, false);
        }
        else {
            new RetryStep(response).execute();
        }
    }

    /**
     * Holds the failed response so that its error, not a later one, is what gets reported.
     */
    private class RetryStep implements ChainStep {

        private final AbstractVerifoneResponse response;
        
        private RetryStep(AbstractVerifoneResponse response) {
            this.response = response;
        }

        @Override
        public void execute() {
            // A limits response is reported at once; any other failure first sends a config
            // command with this step as its ChainStep.
            if (response instanceof VerifoneLimitsResponse) {
                listener.failure(accessory, response.toMposError());
            }
            else {
                ConfigCommand configCommand = new ConfigCommand(accessory, this);
                configCommand.execute();
            }
        }

        @Override
        public void processResponse(AbstractVerifoneResponse response) {
            // Whatever the config command returns, the reported failure carries the error of the
            // original response.
            listener.failure(accessory, this.response.toMposError());
        }
    }
}
