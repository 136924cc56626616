package io.polaris.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.ValidationException;

/**
 * Validates @CustomValidated elements through the CustomValidation the annotation names.
 */
public class CustomValidator implements ConstraintValidator<CustomValidated, Object> {
    private CustomValidation validation;
    private String[] args;

    @Override
    public void initialize(CustomValidated annotation) {
        try {
            validation = annotation.value().getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ValidationException("Cannot create " + annotation.value().getName(), e);
        }
        args = annotation.args();
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        return validation.isValid(context, value, args);
    }
}
