/*
 * A single static decoder: Base64 DEFAULT decoding followed by reading the bytes as UTF-8;
 * malformed Base64 makes Base64.decode throw IllegalArgumentException.
 */
package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The text encoding of the practice content: Base64 of the UTF-8 body (HTML, a data URI or base64 JPEG). */
public final class TextCodec {
    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
