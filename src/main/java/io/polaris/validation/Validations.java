/*
 * Entry point for building a ValidationChecker chain with a default code and message.
 */
package io.polaris.validation;

/**
 * Starts validation chains.
 */
public final class Validations {

    private Validations() {
    }

    /**
     * Starts a chain whose conditions fail with this code and message unless relabelled.
     */
    public static ValidationChecker checker(String code, String message) {
        // Each call returns a new chain, so two chains never share an instance.
        return new ValidationChecker(code, message);
    }
}
