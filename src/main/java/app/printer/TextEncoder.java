package app.printer;

import app.printer.escpos.connection.ConnectionFactory;

import java.io.UnsupportedEncodingException;
import java.text.Normalizer;

/**
 * Turns text into printer bytes and hands them to the connection. Java has no VISCII charset, so
 * Vietnamese text is mapped here with the VISCII table (RFC 1456).
 */
class TextEncoder {

    /** VISCII bytes 0x80-0xFF in order. */
    private static final String VISCII_HIGH =
            "ẠẮẰẶẤẦẨẬẼẸẾỀỂỄỆỐỒỔỖỘỢỚỜỞỊỎỌỈỦŨỤỲÕắằặấầẩậẽẹếềểễệốồổỗỠƠộờởịỰỨỪỬơớƯ"
            + "ÀÁÂÃẢĂẳẵÈÉÊẺÌÍĨỳĐứÒÓÔạỷừửÙÚỹỵÝỡưàáâãảăữẫèéêẻìíĩỉđựòóôõỏọụùúũủýợỮ";
    /** The six letters VISCII puts in place of control codes 0x02, 0x05, 0x06, 0x14, 0x19, 0x1E. */
    private static final String VISCII_LOW = "ẲẴẪỶỸỴ";
    private static final String VISCII_LOW_CODES = "\u0002\u0005\u0006\u0014\u0019\u001e";

    private final String charset;
    private final ConnectionFactory connection;

    TextEncoder(String charset, ConnectionFactory connection) {
        this.charset = charset;
        this.connection = connection;
    }

    TextEncoder(ConnectionFactory connection) {
        this("ISO-8859-1", connection);
    }

    void write(String text) throws UnsupportedEncodingException {
        connection.write(text.getBytes(charset));
    }

    /** Characters outside VISCII become '?'. */
    void writeViscii(String text) {
        String s = Normalizer.normalize(text, Normalizer.Form.NFC);
        byte[] out = new byte[s.length()];
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int high = VISCII_HIGH.indexOf(c);
            int low = VISCII_LOW.indexOf(c);
            if (high >= 0) {
                out[i] = (byte) (0x80 + high);
            } else if (low >= 0) {
                out[i] = (byte) VISCII_LOW_CODES.charAt(low);
            } else if (c < 0x80 && VISCII_LOW_CODES.indexOf(c) < 0) {
                out[i] = (byte) c;
            } else {
                out[i] = '?';
            }
        }
        connection.write(out);
    }
}
