/*
 * Shows two ways to validate: a fluent chain of conditions that throws a coded
 * ValidationException, and Bean Validation annotations backed by small validation classes. main
 * builds the chain once and runs it twice. check reports only the first failure. checkAll reports
 * that same failure and attaches the later ones to it as suppressed exceptions. The Order fields
 * are then checked by the default provider, which creates OneOf and InStock through their public
 * no-arg constructors and calls each once for its annotated field.
 */
import io.polaris.core.err.ValidationException;
import io.polaris.validation.CustomValidated;
import io.polaris.validation.CustomValidation;
import io.polaris.validation.RuntimeValidated;
import io.polaris.validation.RuntimeValidation;
import io.polaris.validation.ValidationChecker;
import io.polaris.validation.ValidationMessageFormatter;
import io.polaris.validation.ValidationResult;
import io.polaris.validation.Validations;

import java.util.Arrays;

import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;

/**
 * Validates a small form with one chain, first with check, then with checkAll; then validates a
 * bean carrying both annotations through Hibernate Validator.
 */
public class Example {

    public static class OneOf implements CustomValidation {
        @Override
        public boolean isValid(ConstraintValidatorContext context, Object value, String... args) {
            // Compares the value by equals against the annotation's args, so "XL" fails against S,
            // M and L. With empty args nothing passes, and null always fails because an annotation
            // array cannot hold null.
            return Arrays.asList(args).contains(value);
        }
    }

    public static class InStock implements RuntimeValidation {
        @Override
        public ValidationResult isValid(ConstraintValidatorContext context, Object param,
                ValidationMessageFormatter formatter) {
            int stock = 5;
            // With stock 5 and param 8 the formatter turns the template into "only 5 left, 8
            // wanted". The message is built even when the value passes, but RuntimeValidator uses
            // it only on failure.
            String message = formatter.formatValidationMessage("only {stock} left, {wanted} wanted", context, param,
                    values -> {
                        values.put("stock", stock);
                        values.put("wanted", param);
                    });
            // 8 <= 5 is false, so quantity fails and carries the formatted message.
            return new ValidationResult((Integer) param <= stock, message);
        }
    }

    static class Order {
        /**
         * XL is not among S, M and L, so this field yields a violation with the annotation's
         * default message.
         */
        @CustomValidated(value = OneOf.class, args = {"S", "M", "L"})
        String size = "XL";

        @RuntimeValidated(InStock.class)
        Integer quantity = 8;
    }

    public static void main(String[] args) {
        String name = "Ada";
        String email = " ";
        int age = 17;

        // age >= 18 is a plain boolean, so it is computed here, when the chain is built. withCode
        // and withMessage relabel the condition just before them.
        ValidationChecker chain = Validations.checker("FORM", "invalid form")
                .notBlank(name).withCode("NAME").withMessage("name is required")
                .notBlank(email).withCode("EMAIL").withMessage("email is required")
                .isTrue(age >= 18).withCode("AGE").withMessage("must be 18 or older");

        try {
            // name passes, so this prints "check: EMAIL email is required"; check stops at the
            // first failing condition, as ValidationCheckerTest expects.
            chain.check();
        } catch (ValidationException e) {
            System.out.println("check: " + e.getCode() + " " + e.getMessage());
        }
        try {
            // The same chain runs again. The thrown exception is the EMAIL failure, and the AGE
            // failure rides along as a suppressed exception.
            chain.checkAll();
        } catch (ValidationException e) {
            System.out.println("checkAll: " + e.getCode() + " " + e.getMessage());
            for (Throwable suppressed : e.getSuppressed()) {
                // Like the tests, casts every suppressed exception to ValidationException so that
                // getCode can be read.
                System.out.println("  suppressed: " + ((ValidationException) suppressed).getCode() + " "
                        + suppressed.getMessage());
            }
        }

        // The violations come back in a Set, so the size and quantity lines print in no guaranteed
        // order.
        for (ConstraintViolation<Order> violation
                : Validation.buildDefaultValidatorFactory().getValidator().validate(new Order())) {
            System.out.println("violation: " + violation.getPropertyPath() + " " + violation.getMessage());
        }
    }
}
