/*
 * Declares a parameter check that returns a ValidationResult and receives a message formatter
 * alongside the constraint context.
 */
package io.polaris.validation;

import javax.validation.ConstraintValidatorContext;

public interface RuntimeValidation {
    ValidationResult isValid(ConstraintValidatorContext context, Object param, ValidationMessageFormatter formatter);

}
