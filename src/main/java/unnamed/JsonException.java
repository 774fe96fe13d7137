/*
 * Checked exception for JSON failures; the cause constructor keeps only the cause's message.
 */
package unnamed;

public final class JsonException extends Exception {

    public JsonException(String msg) {
        super(msg);
    }

    public JsonException(Throwable cause) {
        super(cause.getMessage());
    }
}
