// Stand-in for Firebase datatransport's encoded payload: its encoding (a) and bytes (b).
package events;

import encoding.PayloadEncoding;

public final class EncodedPayload {
    public final PayloadEncoding a;
    public final byte[] b;

    public EncodedPayload(PayloadEncoding encoding, byte[] bytes) {
        this.a = encoding;
        this.b = bytes;
    }
}
