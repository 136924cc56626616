/*
 * Declares one operation that turns a message, a constraint context, a parameter and a
 * map-consuming injector into a message string.
 */
package io.polaris.validation;

import java.util.Map;
import java.util.function.Consumer;

import javax.validation.ConstraintValidatorContext;

public interface ValidationMessageFormatter {
    String formatValidationMessage(String message, ConstraintValidatorContext context, Object param, Consumer<Map<String, Object>> injector);
}
