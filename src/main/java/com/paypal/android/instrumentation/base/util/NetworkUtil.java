/*
 * Converts input streams to bytes or strings, builds form-encoded text from a map, and lists the
 * query parameter names of a hierarchical Uri. streamToString builds on streamToBytes, which
 * returns null both for an empty stream and for a read error.
 */
package com.paypal.android.instrumentation.base.util;

import android.net.Uri;

import com.paypal.android.instrumentation.base.Logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility to perform tasks around Network Communication
 */
public class NetworkUtil {

    private static final String NOT_HIERARCHICAL = "This isn't a hierarchical URI.";

    public static String streamToString(InputStream stream, String encoding) throws UnsupportedEncodingException {

        // A null from streamToBytes, whether from an empty stream or an IOException, becomes "".
        byte[] data = streamToBytes(stream);
        if (data == null) {
            return "";
        }
        // With no encoding given, the platform default charset decodes the bytes.
        if (encoding == null) {
            return new String(data);
        }
        return new String(data, encoding);
    }

    public static byte[] streamToBytes(InputStream stream) {
        int length;
        int size = 0;
        byte[] buffer;
        byte[] data = new byte[1024];

        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // Reads in 1024-byte chunks until read returns -1.
            while ((length = stream.read(data, 0, data.length)) != -1) {
                output.write(data, 0, length);
                size += length;
            }
            // An empty stream yields null rather than a zero-length array.
            if (size > 0) {
                buffer = output.toByteArray();
            } else {
                buffer = null;
            }
            output.close();
            return buffer;
        } catch (IOException e) {
            // A read failure yields null.
        }
        return null;
    }

    public static String encodeParams(final Map<String, String> params) {

        final StringBuilder sb = new StringBuilder();
        // Each pair ends with '&', removed once at the end; for example {a:"1 2"} gives "a=1+2&",
        // then "a=1+2". Keys are appended unencoded.
        for (final String key : params.keySet()) {
            try {
                final String value = URLEncoder.encode(params.get(key), "UTF-8");
                sb.append(key).append("=").append(value).append("&");
            } catch (final UnsupportedEncodingException e) {
                // A pair whose encoding fails is logged and left out.
                Logging.e(Logging.LOG_PREFIX, e.getMessage());
            }
        }
        // An empty map gives "" without substring.
        if (sb.length() == 0) {
            return "";
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Returns the set of query parameter names that belong to the URI.
     * 
     * @return A set of query parameter names.
     * @throws UnsupportedOperationException
     *             if this isn't a hierarchical URI
     */
    public static Set<String> getQueryParameterNames(Uri uri) {

        if (uri.isOpaque()) {
            throw new UnsupportedOperationException(NOT_HIERARCHICAL);
        }
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }

        Set<String> names = new LinkedHashSet<>();

        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            // An '=' past end belongs to a later parameter, so the whole segment is the name; for
            // "a&b=1", segment "a" gives separator 3 > end 1, so the name is "a", then "b".
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            // LinkedHashSet keeps first-seen order and drops repeated names.
            names.add(Uri.decode(name));

            // Move start past the '&' to the next parameter.
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableSet(names);
    }

}
