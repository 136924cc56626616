/*
 * Bridges @RuntimeValidated to Bean Validation. initialize creates the named RuntimeValidation
 * through CustomValidator's shared factory. isValid passes that instance the format method as its
 * ValidationMessageFormatter. A failing result's message then replaces the default violation.
 */
package io.polaris.validation;

import io.polaris.core.string.Strings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validates @RuntimeValidated elements through the RuntimeValidation the annotation names, handing
 * it the library's formatter.
 */
public class RuntimeValidator implements ConstraintValidator<RuntimeValidated, Object> {
    private RuntimeValidation validation;

    @Override
    public void initialize(RuntimeValidated annotation) {
        // Same constructor rule and failure as for CustomValidated.
        validation = CustomValidator.newInstance(annotation.value());
    }

    /**
     * A failing result's message replaces the annotation's one.
     */
    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // The method reference fits ValidationMessageFormatter's single method, so validations get
        // placeholder substitution without knowing this class.
        ValidationResult result = validation.isValid(context, value, RuntimeValidator::format);
        // A null or empty message on failure leaves the default violation, and so the annotation's
        // message, in place.
        if (!result.isValid() && !Strings.isEmpty(result.getMessage())) {
            // Without this, the provider would report the default message as well as the custom
            // one.
            context.disableDefaultConstraintViolation();
            // The result's message is given to the provider as a template, so it goes through the
            // provider's interpolation before it reaches the violation.
            context.buildConstraintViolationWithTemplate(result.getMessage()).addConstraintViolation();
        }
        return result.isValid();
    }

    /**
     * Replaces each {name} that the injected map holds with its value; any other placeholder stays
     * for the provider's own interpolation.
     */
    private static String format(String message, ConstraintValidatorContext context, Object param,
            Consumer<Map<String, Object>> injector) {
        // A new map on each call, so values never carry over between validations.
        Map<String, Object> values = new HashMap<>();
        // With a null injector the map stays empty and the message comes back unchanged.
        if (injector != null) {
            injector.accept(values);
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // For "{count} is over {max}" with count 12 and max 10, this yields "12 is over 10". A
            // null value is written as "null".
            message = message.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return message;
    }
}
