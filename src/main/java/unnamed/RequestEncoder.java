/*
 * Builds a request as "name:value" lines for url, method and body, then an optional quick-timeout
 * line and a "par:" section with one line per parameter. The text is encoded as UTF-8 and prefixed
 * with a 6-byte header.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Encodes a request as a UTF-8 text message preceded by a 6-byte header
 * holding a type marker and the message length.
 */
public final class RequestEncoder {

    private String url;

    private String method;

    private String body;

    private Hashtable params;

    private boolean quickTimeout = false;

    public RequestEncoder(String url, String method, String body, Hashtable params) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.params = params;
    }

    public final void setQuickTimeout(boolean quick) {
        this.quickTimeout = quick;
    }

    public final byte[] encode() throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append("url:").append(url).append("\n");
        sb.append("method:").append(method).append("\n");
        sb.append("req:").append(body).append("\n");
        if (quickTimeout) {
            sb.append("timeout:").append("quick").append("\n");
        }
        // Keys must be Strings or the cast throws, and Hashtable enumeration yields them in no
        // fixed order.
        if (params != null && params.size() > 0) {
            StringBuffer p = new StringBuffer();
            Enumeration en = params.keys();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                p.append(key).append(':').append(params.get(key)).append('\n');
            }
            sb.append("par:").append(p.toString());
        }
        sb.toString();
        byte[] message = sb.toString().getBytes("UTF-8");
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // The length counts UTF-8 bytes, not characters, so accented text adds more than one byte
        // per character.
        int len = message.length;
        byte[] header = new byte[6];
        header[0] = (byte) 0x10;
        header[1] = (byte) 0x01;
        // Two marker bytes come first, then the length as four big-endian bytes; a 300-byte
        // message gives 0x10 0x01 0x00 0x00 0x01 0x2C.
        header[2] = (byte) (len >>> 24);
        header[3] = (byte) (len >> 16);
        header[4] = (byte) (len >> 8);
        header[5] = (byte) (len);
        o.write(header);
        o.write(message);
        return o.toByteArray();
    }
}
