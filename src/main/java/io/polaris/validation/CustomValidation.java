/*
 * Declares a boolean validity check that takes a constraint context, a value and string arguments.
 */
package io.polaris.validation;

import javax.validation.ConstraintValidatorContext;

public interface CustomValidation {
    boolean isValid(ConstraintValidatorContext context, Object value, String... args);
}
