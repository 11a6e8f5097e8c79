/*
 * Builds raw ESC/POS command byte arrays: every public method returns a fresh three-byte array
 * from buildCommand, made of an ESC (0x1B), GS (0x1D) or DLE (0x10) prefix, a command byte and one
 * argument byte.
 */
package app.printer.command;

//ESC / POS Command definition
public class EscPosCommands {
	
   private byte[] header = new byte[] { 0x1d, 0x53, 0x4d, 0x01, 0x31 };
    
    /**
     * The value is cast to byte, so only its low 8 bits are kept: 300 becomes 0x2C and -1 becomes
     * 0xFF.
     */
    private byte[] buildCommand(byte command, char commandType, int value) {
        
        return new byte[] { command,  (byte) commandType, (byte) value };
    }

    /**
     * queryStatus in EscPosPrinter sends this with 5, giving {0x10, 0x04, 0x05}.
     */
    public byte[] transmitRealtimeStatus(int statusIndex) {

        return buildCommand((byte) 0x10, (char) 0x04, statusIndex);
    }

    public byte[] selectPrintMode(int mode) {

        return buildCommand((byte) 0x1b, (char) 0x21, mode);
    }

    public byte[] setUnderline(int onOff) {

        return buildCommand((byte) 0x1b, (char) 0x2d, onOff);
    }

    public byte[] setBold(int onOff) {

        return buildCommand((byte) 0x1b, (char) 0x45, onOff);
    }

    public byte[] feedPaper(int units) {

        return buildCommand((byte) 0x1b, (char) 0x4a, units);
    }

    public byte[] selectFont(int font) {

        return buildCommand((byte) 0x1b, (char) 0x4d, font);
    }

    public byte[] setJustification(int justification) {

        return buildCommand((byte) 0x1b, (char) 0x61, justification);
    }

    public byte[] feedLines(int lines) {

        return buildCommand((byte) 0x1b, (char) 0x64, lines);
    }

    public byte[] setCharacterSize(int size) {

        return buildCommand((byte) 0x1d, (char) 0x21, size);
    }

    public byte[] setBitmapMode(int mode) {

        return buildCommand((byte) 0x1d, (char) 0x2f, mode);
    }

    public byte[] setInvertColors(int mode) {

        return buildCommand((byte) 0x1d, (char) 0x42, mode);
    }
}
