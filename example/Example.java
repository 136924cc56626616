import io.polaris.core.err.ValidationException;
import io.polaris.validation.ValidationChecker;
import io.polaris.validation.Validations;

/**
 * Validates a small form with one chain, first with check, then with checkAll.
 */
public class Example {

    public static void main(String[] args) {
        String name = "Ada";
        String email = " ";
        int age = 17;

        ValidationChecker chain = Validations.checker("FORM", "invalid form")
                .notBlank(name).withCode("NAME").withMessage("name is required")
                .notBlank(email).withCode("EMAIL").withMessage("email is required")
                .isTrue(age >= 18).withCode("AGE").withMessage("must be 18 or older");

        try {
            chain.check();
        } catch (ValidationException e) {
            System.out.println("check: " + e.getCode() + " " + e.getMessage());
        }
        try {
            chain.checkAll();
        } catch (ValidationException e) {
            System.out.println("checkAll: " + e.getCode() + " " + e.getMessage());
            for (Throwable suppressed : e.getSuppressed()) {
                System.out.println("  suppressed: " + ((ValidationException) suppressed).getCode() + " "
                        + suppressed.getMessage());
            }
        }
    }
}
