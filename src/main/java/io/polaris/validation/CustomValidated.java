/*
 * Bean Validation constraint that names a CustomValidation class and a list of string arguments.
 * CustomValidator creates that class once per annotation and hands it the arguments on every
 * check.
 */
package io.polaris.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Runs a CustomValidation on the annotated element, handing it args.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = CustomValidator.class)
public @interface CustomValidated {
    /**
     * Created through its public no-arg constructor.
     */
    Class<? extends CustomValidation> value();

    // Passed unchanged to CustomValidation.isValid as its varargs. With the empty default, the
    // validation receives a zero-length array.
    String[] args() default {};

    // Always the violation message, because CustomValidator never builds its own.
    String message() default "invalid value";

    // groups and payload are the members Bean Validation requires on every constraint annotation.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
