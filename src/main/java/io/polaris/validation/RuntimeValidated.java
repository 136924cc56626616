/*
 * Bean Validation constraint whose validation class returns a ValidationResult rather than a
 * boolean. RuntimeValidator creates the class, calls it with a formatter, and can swap in the
 * result's message.
 */
package io.polaris.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Runs a RuntimeValidation on the annotated element; a failing result with a message becomes the
 * violation's message.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = RuntimeValidator.class)
public @interface RuntimeValidated {
    /**
     * Created through its public no-arg constructor.
     */
    Class<? extends RuntimeValidation> value();

    // Used only when the result fails with a null or empty message; BeanValidationTest expects
    // "invalid value" for a null count.
    String message() default "invalid value";

    // groups and payload are the members Bean Validation requires on every constraint annotation.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
