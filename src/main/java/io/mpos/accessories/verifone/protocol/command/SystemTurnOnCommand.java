/*
 * Builds the SYSTEM_TURN_ON message. Its payload starts with a mode byte chosen from two timeout
 * values and is followed by those timeouts as stripped byte arrays.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

import io.mpos.shared.helper.Log;
import io.mpos.specs.helper.ByteHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
Turns on device
 */
public class SystemTurnOnCommand extends VerifoneCommand {
    /**
     * -1 means unset. create passes -1 for both, so selectMode returns 0x00 and the payload is the
     * single byte 0x00.
     */
    private int primary;
    private int secondary;

    private SystemTurnOnCommand(int primary, int secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public static SystemTurnOnCommand create() {
        return new SystemTurnOnCommand(-1, -1);
    }

    /**
     * Mode 0x02 appends the primary value; mode 0x04 appends primary and then secondary; mode 0x00
     * appends nothing. For example, primary -1 and secondary 30 give 0x04, then the bytes for
     * 1024, then the bytes for 30.
     */
    private byte[] buildPayload() {
        byte mode = this.selectMode();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(mode);
        // OutputStream declares write(byte[]) with IOException, so the catch is needed to compile;
        // on failure it logs and returns whatever was written so far.
        try {
            if (mode == 0x02) {
                // primary
                byte[] primaryTimeout = ByteHelper.intToStrippedByteArray(this.primary);
                data.write(primaryTimeout);
            } else if (mode == 0x04 && this.primary == -1) {
                // secondary; primary defaults
                data.write(ByteHelper.intToStrippedByteArray(1024)); // primary default value
                byte[] secondaryTimeout = ByteHelper.intToStrippedByteArray(this.secondary);
                data.write(secondaryTimeout);
            } else if (mode == 0x04) {
                // secondary; primary specified
                data.write(ByteHelper.intToStrippedByteArray(this.primary));
                byte[] secondaryTimeout = ByteHelper.intToStrippedByteArray(this.secondary);
                data.write(secondaryTimeout);
            }
        } catch (IOException e) {
            Log.e("VerifoneE105PowerOnCommand", e.getLocalizedMessage(), e);
        }
        return data.toByteArray();
    }

    /**
     * A set secondary takes precedence: secondary other than -1 gives 0x04 even when primary is
     * -1; primary alone gives 0x02; neither gives 0x00.
     */
    private byte selectMode() {
        if (this.secondary != -1) {
            return 0x04;
        } else if (this.primary != -1) {
            return 0x02;
        }
        return 0x00;
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage message = IJackCommand.SYSTEM_TURN_ON.getCommandMessage();
        message.setSecureChannel(getSecureChannel());

        return message.getCommand(this.buildPayload());
    }

}
