/*
 * Builds byte arrays of printer control commands: each public static method forwards to a private
 * builder that either fills a fixed command template with caller values or, for tagged text,
 * rewrites tags into control characters before encoding. The only shared state is the static
 * charset, which setEncoding replaces for the whole process. QR data, tag-expanded text,
 * encodeString and styled text are encoded with it, while line feeds and barcode data use the
 * platform default charset. Several builders signal rejected input by returning the one-byte array
 * {-5} instead of throwing, and a few return null. Nothing is written to a device here.
 */
package com.cydalin.common;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrinterCommands {
	public static byte[] initPrinter() {
		return PrinterCommands.getInitCommand();
	}

	public static byte[] cutPaper(int type) {
		return PrinterCommands.buildCutCommand(type);
	}

	public static byte[] printQrCode(int model, String content) {
		return PrinterCommands.buildQrCode(model, content);
	}

	public static byte[] printBitmap(Bitmap bmp, int width) {
		return PrinterCommands.bitmapToBytes(bmp, width);
	}

	public static byte[] convertEscapeTags(String text) {
		return PrinterCommands.parseEscapeTags(text);
	}

	public static byte[] encodeText(String content, int textSize) {
		return PrinterCommands.convertText(content, textSize);
		}

	public static byte[] printStyledText(String content, int alignment,
			int style, int size) {
		return PrinterCommands.buildTextStyle(content, alignment, style, size);
		}

	public static byte[] printBarcode(String data, int type, int height,
			int width, int textPos) {
		return PrinterCommands.buildBarcode(data, type, height, width,
				textPos);
	}

	public static byte[] partialCut() {
		return PrinterCommands.getPartialCutCommand();
	}

	public static byte[] openCashDrawer(int pin) {
		return PrinterCommands.buildDrawerCommand(pin);
		}

	/**
	 * Read at build time, so a change through setEncoding affects every later build but not arrays
	 * already returned.
	 */
	private static String charset = "GB2312";

	public static void setEncoding(String _charset) {
		PrinterCommands.storeCharset(_charset);
	}

	public static byte[] formFeed() {
		return PrinterCommands.getFormFeedCommand();
	}

	public static byte[] feedLines(int lines) {
		return PrinterCommands.buildNewLines(lines);
	}

	public static String getEncoding() {
		return charset;
	}

	public static byte[] selectCodePage(int codePage) {
		return PrinterCommands.buildCodePage(codePage);
	}

	/**
	 * Emits three commands back to back, as labelled below: select model, store data, print. Only
	 * model values 49, 50 and 51 are accepted. Any other model, empty content or an unsupported
	 * charset gives {-5}, and null content throws. The array is the data length plus 24, eight
	 * bytes per command. For example, "ABC" in a single-byte charset gives 3 data bytes and a
	 * 27-byte array.
	 */
	private static byte[] buildQrCode(int model, String content) {
		if (model != 49 && model != 50 && model != 51) {
			return new byte[] { -5 };
		}

		if (content.equals("")) {
			return new byte[] { -5 };
		}

		byte[] _QrData;
		try {
			_QrData = content.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("ZQPrinterCommon", "get Bytes failed");
			return new byte[] { -5 };
		}

		int dataLength = _QrData.length;
		byte[] _Command = new byte[dataLength + 24];

		// 0 - select model
		_Command[0] = 0x1D;
		_Command[1] = 0x28;
		_Command[2] = 0x6B;
		_Command[3] = 0x03;
		_Command[4] = 0x00;
		_Command[5] = 0x31;
		_Command[6] = 0x41;
		_Command[7] = (byte) model;

		// 8 - store data, length is low byte / high byte of data + 3
		_Command[8] = 0x1D;
		_Command[9] = 0x28;
		_Command[10] = 0x6B;
		// Counts the three bytes 0x31 0x50 0x30 plus the data, written low byte first. "ABC" gives
		// 6 then 0, and 300 data bytes give 303, written as 47 then 1.
		int storeLength = dataLength + 3;
		_Command[11] = (byte) (storeLength % 256);
		_Command[12] = (byte) (storeLength / 256);
		_Command[13] = 0x31;
		_Command[14] = 0x50;
		_Command[15] = 0x30;

		for (int n = 0; n < dataLength; n++)
			_Command[n + 16] = _QrData[n];

		// print the stored symbol
		int offset = dataLength + 16;
		_Command[offset] = 0x1D;
		_Command[offset + 1] = 0x28;
		_Command[offset + 2] = 0x6B;
		_Command[offset + 3] = 0x03;
		_Command[offset + 4] = 0x00;
		_Command[offset + 5] = 0x31;
		_Command[offset + 6] = 0x51;
		_Command[offset + 7] = 0x30;

		return _Command;
	}

	/**
	 * Expands tags written either as the literal text ESC| or as the ESC character followed by |.
	 * It runs a fixed sequence of passes, one tag family per pass, then encodes the whole result
	 * with charset. Each pass finds the first match and replaces every identical occurrence via
	 * String.replace. It then builds a fresh matcher, because the old one still scans the previous
	 * string, and rescans from the start.
	 */
	private static byte[] parseEscapeTags(String text) {

		Pattern tagPattern = Pattern
				.compile("ESC\\|[0-9]*P|\u001b\\|[0-9]*P");
		Matcher regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
			int cutPercent = 0;

			if (regexMatcher.group().equals("\u001b|P")
					|| regexMatcher.group().equals("ESC|P")) {
			} else {
				// Digits start after the four-character ESC| prefix or the two-character
				// ESC-character prefix, and end before the one-letter suffix. ESC|75P at the start
				// of text yields substring(4, 6), which is 75. A bare tag keeps 0. A digit run too
				// large for an int makes parseInt throw NumberFormatException out of the method.
				int escIndex = regexMatcher.group().indexOf("ESC");
				cutPercent = Integer.parseInt(text.substring(escIndex != -1 ? (regexMatcher.start() + 4) : regexMatcher.start() + 2, regexMatcher.end() - 1));
		    }

		    String newText;

		    // Only exactly 100 selects third byte 0x00; any other value, including a bare tag's 0,
		    // gives 0x01.
		    switch (cutPercent) {
		    case 100: // full
                newText = String.format("%c%c%c",0x1D, 0x56, 0x00);
		    break;

		    default: // partial
		    newText = String.format("%c%c%c",0x1D, 0x56, 0x01);
		    }

		    text = text.replace(regexMatcher.group(), newText);
		    regexMatcher = tagPattern.matcher(text);
			}

		// Six newlines placed ahead of the cut bytes of every fP tag.
		String cutFeed = "";
		for (int n = 0; n < 6; n++)
		cutFeed += "\n";

		tagPattern = Pattern.compile("ESC\\|[0-9]*fP|\u001b\\|[0-9]*"
						+ "fP");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		String newText;
		int cutPercent = 0;

		if (regexMatcher.group().equals("\u001b|fP")
		|| regexMatcher.group().equals("ESC|fP")) {
		} else {
		int escIndex = regexMatcher.group().indexOf("ESC");
		// The fP suffix is two characters, hence end() - 2; ESC|100fP yields substring(4, 7), 100,
		// and so third byte 0x00.
		cutPercent = Integer.parseInt(text.substring(escIndex != -1 ? (regexMatcher.start() + 4) : regexMatcher.start() + 2, regexMatcher.end() - 2));
		}

		if (cutPercent == 100) {
			newText = String.format("%s%c%c%c", cutFeed, 0x1D, 0x56, 0x00);
		} else {
			newText = String.format("%s%c%c%c", cutFeed, 0x1D, 0x56, 0x01);
		}

		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|[0-9]*B|ESC\\|[0-9]*B");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		char cmd = 0x1C;
		char mode = 0x70;

		int imageNumber = 0;

		if (regexMatcher.group().equals("\u001b|B")  || regexMatcher.group().equals("ESC|B")) {
		} else {
		int escIndex = regexMatcher.group().indexOf("ESC");
		imageNumber = Integer.parseInt(text.substring(escIndex != -1 ? (regexMatcher.start() + 4) : regexMatcher.start() + 2, regexMatcher.end() - 1));
		}

		// %c writes the image number as one char, so ESC|3B becomes 0x1C 0x70 0x03 0x30 and a bare
		// tag puts a zero char there.
		String newText = String.format("%c%c%c%c", cmd, mode,imageNumber, 0x30);
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("ESC\\|[0-9]*lF|\u001b\\|[0-9]*lF");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		String lineFeeds = "";
		// A bare lF tag gives one newline, ESC|3lF gives three, and ESC|0lF removes the tag
		// without feeding.
		int lineCount = 1;
		if (regexMatcher.group().equals("\u001b|lF")
		|| regexMatcher.group().equals("ESC|lF")) {
		} else {
		int escIndex = regexMatcher.group().indexOf("ESC");
		lineCount = Integer.parseInt(text.substring(escIndex != -1 ? (regexMatcher.start() + 4) : regexMatcher.start() + 2, regexMatcher.end() - 2));
		}

		for (int i = 0; i < lineCount; i++)
		lineFeeds += "\n";
		text = text.replace(regexMatcher.group(), lineFeeds);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|[!]*bC|ESC\\|[!]*bC");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		String newText;
		// Any ! before bC, as in ESC|!bC, takes the else branch and gets third byte 0x00; only the
		// bare bC gets 0x01.
		if (regexMatcher.group().equals("\u001b|bC")
		|| regexMatcher.group().equals("ESC|bC"))
		newText = String.format("%c%c%c", 0x1B, 0x45, 0x01);
		else
		newText = String.format("%c%c%c", 0x1B, 0x45, 0x00);
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|[!]*[0-9]*uC|ESC\\|[!]*[0-9]*uC");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		String newText;
		// Exactly !uC gives 0x30 and 2uC gives 0x32. Every other form, such as bare uC, 1uC or
		// !2uC, falls through to 0x31.
		if (regexMatcher.group().equals("\u001b|!uC")
		|| regexMatcher.group().equals("ESC|!uC"))
		newText = String.format("%c%c%c", 0x1B, 0x2D, 0x30);
		else if (regexMatcher.group().equals("\u001b|2uC")
		|| regexMatcher.group().equals("ESC|2uC"))
		newText = String.format("%c%c%c", 0x1B, 0x2D, 0x32);
		else
		newText = String.format("%c%c%c", 0x1B, 0x2D, 0x31);
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		// Only digits 1 to 4 match; a tag such as ESC|5C is left in the text because no later pass
		// matches it either.
		tagPattern = Pattern.compile("\u001b\\|[1-4]C|ESC\\|[1-4]C");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		String newText;
		// Third bytes by digit: 1 gives 0x00, 2 gives 0x10, 3 gives 0x01 and 4 gives 0x11.
		if (regexMatcher.group().equals("\u001b|1C")
		|| regexMatcher.group().equals("ESC|1C"))
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x00);
		else if (regexMatcher.group().equals("\u001b|2C")
		|| regexMatcher.group().equals("ESC|2C"))
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x10);
		else if (regexMatcher.group().equals("\u001b|3C")
		|| regexMatcher.group().equals("ESC|3C"))
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x01);
		else
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x11);
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|[0-9]*hC|ESC\\|[0-9]*hC");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		int widthScale = 0;
		String newText;
		if (regexMatcher.group().equals("\u001b|hC") || regexMatcher.group().equals("ESC|hC")) {
		} else {
		int escIndex = regexMatcher.group().indexOf("ESC");
		widthScale = Integer.parseInt(text.substring(escIndex != -1 ? (regexMatcher.start()+4) : regexMatcher.start()+2, regexMatcher.end() - 2));
		}
		// Width 1 to 8 lands in the high nibble as (n - 1) shifted left four bits, so ESC|3hC
		// gives 0x20. A bare tag, 0, or anything above 8 gives 0x00.
		switch (widthScale) {
		case 1:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x00);
		break;
		case 2:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x10);
		break;
		case 3:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x20);
		break;
		case 4:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x30);
		break;
		case 5:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x40);
		break;
		case 6:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x50);
		break;
		case 7:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x60);
		break;
		case 8:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x70);
		break;
		default:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x00);
		}
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|[0-9]*vC|ESC\\|[0-9]*vC");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		int heightScale = 0;
		String newText;
		if (regexMatcher.group().equals("\u001b|vC")
		|| regexMatcher.group().equals("ESC|vC")) {
		} else {
		int escIndex = regexMatcher.group().indexOf("ESC");
		heightScale = Integer.parseInt(text.substring(escIndex != -1 ? (regexMatcher.start()+4) : regexMatcher.start()+2, regexMatcher.end() - 2));
		}
		// Height 1 to 8 lands in the low nibble as n - 1, so ESC|3vC gives 0x02. Each hC or vC tag
		// emits its own full byte with the other nibble zero.
		switch (heightScale) {
		case 1:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x00);
		break;
		case 2:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x01);
		break;
		case 3:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x02);
		break;
		case 4:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x03);
		break;
		case 5:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x04);
		break;
		case 6:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x05);
		break;
		case 7:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x06);
		break;
		case 8:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x07);
		break;
		default:
		newText = String.format("%c%c%c", 0x1D, 0x21, 0x00);
		}
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|[!]*[0-9]*rC|ESC\\|[!]*[0-9]*rC");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		// rC tags, and fC tags in the next pass, are deleted without emitting anything.
		text = text.replace(regexMatcher.group(), "");
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|[0-9]*fC|ESC\\|[0-9]*fC");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		text = text.replace(regexMatcher.group(), "");
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|cA|ESC\\|cA");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		// The cA, rA and lA passes emit third bytes 0x31, 0x32 and 0x30, the same as
		// buildAlignment for alignments 1, 2 and 0.
		String newText = String.format("%c%c%c", 0x1B, 0x61, 0x31);
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|rA|ESC\\|rA");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		String newText = String.format("%c%c%c", 0x1B, 0x61, 0x32);
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|lA|ESC\\|lA");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		String newText = String.format("%c%c%c", 0x1B, 0x61, 0x30);
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		tagPattern = Pattern.compile("\u001b\\|N|ESC\\|N");
		regexMatcher = tagPattern.matcher(text);

		while (regexMatcher.find()) {
		// N emits exactly the bytes of the lA tag.
		String newText = String.format("%c%c%c", 0x1B, 0x61, 0x30);
		text = text.replace(regexMatcher.group(), newText);
		regexMatcher = tagPattern.matcher(text);
		}

		// Yields null when charset is unsupported, because toEncodedBytes logs the exception
		// instead of throwing.
		return toEncodedBytes(text);
	}

	private static byte[] getInitCommand() {
		return new byte[] { 0x1B, 0x40 };
	}

	public static byte[] setLineSpacing(int spacing) {
		return PrinterCommands.buildLineSpacing(spacing);
	}

	/**
	 * Shared by tag expansion and encodeString. On an unsupported charset it logs and returns
	 * null, so callers receive null rather than an exception.
	 */
	private static byte[] toEncodedBytes(String text) {
		byte[] bytesText = null;
		try {
			bytesText = text.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("ZQPrinterCommon", "getBytes failed");
		}

		return bytesText;
	}

	/**
	 * Stores the name unchecked; an unknown name fails only later, when a builder calls getBytes
	 * with it.
	 */
	private static void storeCharset(String _charset) {
		charset = _charset;
	}

	private static byte[] getPartialCutCommand() {
		return new byte[] { 0x1B, 0x6D};
	}

	public static byte[] setCharSize(int size) {
		return PrinterCommands.buildCharSize(size);
	}

	private static byte[] getFormFeedCommand() {
		return new byte[] { 0x1D, 0x0C };
	}

	public static byte[] setFontStyle(int style) {
		return PrinterCommands.buildFontStyle(style);
	}

	public static byte[] setAlignment(int alignment) {
		return PrinterCommands.buildAlignment(alignment);
	}

	/**
	 * A null from the helper becomes {-5}; convertText below applies the same mapping.
	 */
	private static byte[] bitmapToBytes(Bitmap bmp, int width) {
		byte[] bytesImage = BarcodeUtils.rasterizeBitmap(bmp, width);

		if (bytesImage == null) {
			return new byte[] { -5 };
		}
		return bytesImage;
	}

	private static byte[] convertText(String content, int size) {
		byte[] bytesText = BarcodeUtils.renderText(content, size);

		if (bytesText == null) {
			return new byte[] { -5 };
		}
		return bytesText;
	}

	public static byte[] encodeString(String content) {
		return toEncodedBytes(content);
	}

	/**
	 * Only 49 selects third byte 0x31; every other value gives 0x30.
	 */
	private static byte[] buildCutCommand(int cut) {
		byte[] _Command = new byte[] { 0x1D, 0x56, 0x30 };
		if (cut == 49) {
			_Command[2] = 0x31;
		}
		return _Command;
	}

	/**
	 * Only pin 1 keeps its value. Any other pin writes 0 into index 2, replacing the 0x06 from the
	 * template, while the two 0x10 bytes stay fixed.
	 */
	private static byte[] buildDrawerCommand(int pin) {
		int pinValue = 0;
		if (pin == 1) {
			pinValue = pin;
		}
		byte[] _Command = new byte[] { 0x1B, 0x70, 0x06, 0x10, 0x10 };
		_Command[2] = (byte) pinValue;
		return _Command;
	}

	/**
	 * Repeats CR LF lines times and encodes with the platform default charset rather than charset,
	 * so 3 gives six bytes. Zero returns null, while a negative count skips the loop and returns
	 * an empty array.
	 */
	private static byte[] buildNewLines(int lines) {
		String text = "";

		if (lines == 0) {
			return null;
		}

		for (int n = 0; n < lines; n++)
			text += "\r\n";

		return text.getBytes();
	}

	/**
	 * Accepts 1 to 9, 17, 18 and 255, written as the third byte, with 255 becoming (byte) -1.
	 * Everything else gives {-5}.
	 */
	private static byte[] buildCodePage(int codepage) {
		if ((codepage > 0 && codepage < 10)
				|| (codepage > 16 && codepage < 19) || (codepage == 255)) {
			byte[] _Command = new byte[] { 0x1B, 0x74, 0x01 };
			_Command[2] = (byte) codepage;
			return _Command;
		} else {

			return new byte[] { -5 };
		}
	}

	/**
	 * Zero returns the two-byte form with no argument. Any other value is cast into the third
	 * byte, so 300 becomes 44 and -1 becomes 0xFF.
	 */
	private static byte[] buildLineSpacing(int spacing) {
		byte[] _SetLineSpacingTo30 = new byte[] { 0x1B, 0x32 };
		byte[] _SetLineSpacing = new byte[] { 0x1B, 0x33, 0x01 };

		if (spacing == 0) {
			return _SetLineSpacingTo30;
		} else {
			_SetLineSpacing[2] = (byte) spacing;
			return _SetLineSpacing;
		}
	}

	/**
	 * Only the low eight bits of size are kept, so 0x11 and 273 both write 0x11.
	 */
	private static byte[] buildCharSize(int size) {
		byte[] _Command = new byte[] { 0x1D, 0x21, 0x00 };
		_Command[2] = (byte) size;
		return _Command;
	}

	/**
	 * Style is a bit set. The 1 bit adds 1 and the 2 bit adds 0x08 to the print-mode byte. The 4
	 * bit adds 0x80 there and sets underline to 0x31, and the 8 bit sets reverse to 0x01. For
	 * example, style 5 gives print mode 0x81 and underline 0x31. Zero or any negative style leaves
	 * every command at its default.
	 */
	private static byte[] buildFontStyle(int style) {
		byte[] _Command = new byte[] { 0x1b, 0x21, 0x00, // 0 - print mode
				0x1c, 0x2D, 0x30, // 3 - underline
				0x1D, 0x42, 0x00 }; // 6 - reverse printing

		if (style > 0) {

			if ((style & 1) > 0)
				_Command[2]++;

			if ((style & 2) > 0)
				_Command[2] += 0x08;

			if ((style & 4) > 0) {
				_Command[2] += 0x80;
				_Command[5] = 0x31;
			}
			if ((style & 8) > 0)
				_Command[8] += 0x01;
		}

		return _Command;
	}

	/**
	 * The result is 0x30 plus alignment, so 0, 1 and 2 give 0x30, 0x31 and 0x32.
	 */
	private static byte[] buildAlignment(int alignment) {
		byte[] _Command = new byte[] { 0x1B, 0x61, 0x30 };
		_Command[2] += (byte) alignment;
		return _Command;
	}

	/**
	 * Prefixes the encoded text with the five three-byte commands labelled below, and returns null
	 * on an unsupported charset. Style bits work as in buildFontStyle. The 8 bit, however, is
	 * tested outside the style > 0 guard, so -1 still sets reverse to 0x01 while the other bits
	 * are ignored.
	 */
	private static byte[] buildTextStyle(String text, int align, int style,
			int size) {
		byte[] _Command = new byte[] { 0x1B, 0x61, 0x30, // 0 - alignment
				0x1B, 0x21, 0x00, // 3 - print mode
				0x1D, 0x42, 0x00, // 6 - reverse printing
				0x1D, 0x21, 0x00, // 9 - character size
				0x1C, 0x2D, 0x30 }; // 12 - underline

		_Command[2] += align;

		if (style > 0) {
			if ((style & 1) > 0)
				_Command[5]++;

			if ((style & 2) > 0)
				_Command[5] += 0x08;

			if ((style & 4) > 0)
				_Command[5] += 0x80;

			if ((style & 4) > 0)
				_Command[14] = 0x31;
		}

		if ((style & 8) > 0)
			_Command[8] = 0x01;

		// The size is cast straight into the GS ! byte with no range check.
		_Command[11] = (byte) size;

		byte[] resPrint = null;

		try {
			resPrint = BarcodeUtils.concatBytes(_Command, text.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("ZQPrinterCommon", "getBytes failed");
		}

		return resPrint;
	}

	/**
	 * Only types 103 to 107, 111 and 112 are accepted; others give {-5}. Data is encoded with the
	 * platform default charset before the type check, so null data throws even for a rejected
	 * type. A height of 1 to 255 replaces the default 162 and a width of 2 to 6 replaces the
	 * default 3; out-of-range values keep the defaults.
	 */
	private static byte[] buildBarcode(String data, int type, int height,
			int width, int textPos) {
		byte[] _BarCodeData = data.getBytes();
		int dataLength = _BarCodeData.length;
		int barcodeType = 67;

		if (type != 103 && type != 104 && type != 105 && type != 106
				&& type != 107 && type != 111 && type != 112) {
			return new byte[] { -5 };
		}

		if (type == 111) {
			// Type 111 uses a fixed 0x49 type byte and puts 0x7B 0x42 ahead of the data, so the
			// length byte is the data length plus 2; "ABC" gives 5.
			byte[] _Command = new byte[] { 0x1D, 0x68, (byte) 162, 0x1D, 0x77,
					(byte) 0x03, 0x1D, 0x48, 0x30, 0x1D, 0x6B, 0x49,
					(byte) (dataLength + 0x02), 0x7B, 0x42 };
			if ((height >= 1) && (height <= 255))
				_Command[2] = (byte) height;

			if ((width >= 2) && (width <= 6))
				_Command[5] = (byte) width;

			// textPos is added to 0x30, so 2 gives 0x32.
			_Command[8] += textPos;

			_Command[12] = (byte) (dataLength + 0x02);

			return BarcodeUtils.concatBytes(_Command, _BarCodeData);
		} else {
			byte[] _Command = new byte[] { 0x1D, 0x68, (byte) 162, 0x1D, 0x77,
					(byte) 0x03, 0x1D, 0x48, 0x30, 0x1D, 0x6B, 0x01,
					(byte) dataLength };

			if ((height >= 1) && (height <= 255))
				_Command[2] = (byte) height;

			if ((width >= 2) && (width <= 6))
				_Command[5] = (byte) width;

			_Command[8] += textPos;

			// The length is one byte, so 300 data bytes write 44.
			_Command[12] = (byte) dataLength;

			// Maps the accepted types to the type byte: 103 and 104 give 67, 105 and 106 give 68,
			// 107 gives 69 and 112 gives 73.
			switch (type) {
			case 103:
			case 104:
				barcodeType = 67;
				break;
			case 105:
			case 106:
				barcodeType = 68;
				break;
			case 107:
				barcodeType = 69;
				break;
			case 112:
				barcodeType = 73;
				break;
			}
			_Command[11] = (byte) barcodeType;

			return BarcodeUtils.concatBytes(_Command, _BarCodeData);
		}
	}
}
