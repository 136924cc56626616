/*
 * Bridges @CustomValidated to Bean Validation. initialize runs first: it creates the named
 * CustomValidation and keeps the annotation's args. Each isValid call then hands the value, the
 * context and those args to that instance.
 */
package io.polaris.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.ValidationException;

/**
 * Validates @CustomValidated elements through the CustomValidation the annotation names.
 */
public class CustomValidator implements ConstraintValidator<CustomValidated, Object> {
    /**
     * Both fields are set in initialize, which the provider calls before isValid; each validator
     * instance serves one annotation.
     */
    private CustomValidation validation;
    private String[] args;

    @Override
    public void initialize(CustomValidated annotation) {
        validation = newInstance(annotation.value());
        args = annotation.args();
    }

    /**
     * Creates the validation an annotation names, through its public no-arg constructor; shared
     * with RuntimeValidator.
     */
    static <T> T newInstance(Class<T> type) {
        try {
            // getConstructor finds only a public no-arg constructor. A non-static inner class or a
            // class without that constructor fails here, which is why the validation classes in
            // the examples are public static.
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // This is javax.validation.ValidationException, not the io.polaris one. It wraps any
            // reflective failure, including a constructor that throws, and keeps the cause.
            throw new ValidationException("Cannot create " + type.getName(), e);
        }
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // The boolean goes back as-is, so a failure always uses the annotation's message.
        return validation.isValid(context, value, args);
    }
}
