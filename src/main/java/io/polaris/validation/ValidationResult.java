/*
 * Immutable pair returned by a RuntimeValidation: the outcome, and a message that RuntimeValidator
 * uses only when the outcome is false.
 */
package io.polaris.validation;

/**
 * What a RuntimeValidation returns: whether the value holds, and the message when it does not.
 */
public class ValidationResult {
    private final boolean valid;
    /**
     * May be null, which RuntimeValidator treats like an empty message.
     */
    private final String message;

    public ValidationResult(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
