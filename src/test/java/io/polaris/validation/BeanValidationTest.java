/*
 * Runs both annotations through the default Bean Validation provider on a bean that is valid as
 * built. Each test breaks one field at a time, and messageOf returns that field's single violation
 * message.
 */
package io.polaris.validation;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Set;

import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BeanValidationTest {
    /**
     * Built once and shared by all tests.
     */
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    public static class OneOf implements CustomValidation {
        @Override
        public boolean isValid(ConstraintValidatorContext context, Object value, String... args) {
            // Matches the value against the annotation args by equals, so "blue" fails against red
            // and green.
            return Arrays.asList(args).contains(value);
        }
    }

    public static class AtMostTen implements RuntimeValidation {
        @Override
        public ValidationResult isValid(ConstraintValidatorContext context, Object param,
                ValidationMessageFormatter formatter) {
            // Null fails with no message, so the annotation's "invalid value" stays in force.
            if (param == null) {
                return new ValidationResult(false, null);
            }
            // With count 12, the template becomes "12 is over 10".
            String message = formatter.formatValidationMessage("{count} is over {max}", context, param, values -> {
                values.put("count", param);
                values.put("max", 10);
            });
            // The check is <= 10, so 10 passes and 11 fails.
            return new ValidationResult((Integer) param <= 10, message);
        }
    }

    static class Bean {
        /**
         * "red" passes as built.
         */
        @CustomValidated(value = OneOf.class, args = {"red", "green"})
        String colour = "red";

        /**
         * 3 passes as built.
         */
        @RuntimeValidated(AtMostTen.class)
        Integer count = 3;
    }

    private static String messageOf(Bean bean) {
        Set<ConstraintViolation<Bean>> violations = VALIDATOR.validate(bean);
        // Guards the one-broken-field-at-a-time rule, so the single message returned is
        // unambiguous.
        assertTrue(violations.size() <= 1);
        return violations.isEmpty() ? null : violations.iterator().next().getMessage();
    }

    @Test
    void customValidationChecksValueAgainstArgs() {
        Bean bean = new Bean();
        assertNull(messageOf(bean));
        bean.colour = "blue";
        // A CustomValidation failure always keeps the annotation's default message.
        assertEquals("invalid value", messageOf(bean));
    }

    @Test
    void runtimeValidationFailureCarriesFormattedMessage() {
        Bean bean = new Bean();
        bean.count = 12;
        // The failing result's message replaces the default.
        assertEquals("12 is over 10", messageOf(bean));
        bean.count = null;
        assertEquals("invalid value", messageOf(bean));
        bean.count = 10;
        // The boundary value 10 passes.
        assertNull(messageOf(bean));
    }
}
