/*
 * Unchecked exception that pairs a message with an optional code, which callers read back through
 * getCode.
 */
package io.polaris.core.err;

/**
 * Thrown when a validation fails; carries an optional code beside the message.
 */
public class ValidationException extends RuntimeException {
    private final String code;

    public ValidationException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Delegates with a null code, which getCode then returns.
     */
    public ValidationException(String message) {
        this(null, message);
    }

    /**
     * Null for an exception made from a message only.
     */
    public String getCode() {
        return code;
    }
}
