/*
 * Collects boolean conditions through a fluent chain and evaluates them later, throwing
 * ValidationException for the ones that fail. The first condition given is kept on the root
 * checker, and each further one becomes a child in the root's flat list, so the tree is never
 * deeper than one level. Conditions are stored as deferred Condition lambdas, so nothing is tested
 * until check or checkAll runs. Both walk from the root: the root's own condition first, then the
 * children in insertion order. check stops at the first failure, while checkAll gathers every
 * failure into one exception. Each node carries its own code and message, copied from the root
 * when the child is created and changeable afterwards with the with* methods.
 */
package io.polaris.validation;

import io.polaris.core.err.ValidationException;
import io.polaris.core.function.Condition;
import io.polaris.core.string.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ValidationChecker {
    /**
     * Children of the root in creation order; non-null only on the root and null on every child.
     */
    private final List<ValidationChecker> checkers;
    /**
     * Root of a child, and null on the root itself; check, checkAll and further expect calls made
     * on a child are all forwarded here.
     */
    private final ValidationChecker parent;
    /**
     * Code and message reported when this node's condition fails; a null or empty code makes the
     * thrown exception carry only the message.
     */
    private String code;
    private String message;
    /**
     * Deferred test; it stays null on a root until expect is first called, and a null condition is
     * skipped during evaluation.
     */
    private Condition condition;

    /**
     * Builds a root with an empty child list and no condition; the given code and message become
     * the defaults copied into children created while they stay in place.
     */
    ValidationChecker(String code, String message) {
        this.parent = null;
        this.checkers = new ArrayList<>();
        this.code = code;
        this.message = message;
    }

    /**
     * Snapshots the parent's code and message at this moment, so a later withCode or withMessage
     * call on the root does not reach children that already exist.
     */
    private ValidationChecker(ValidationChecker parent, Condition condition) {
        this.parent = parent;
        this.checkers = null;
        this.code = parent.code;
        this.message = parent.message;
        this.condition = condition;
    }

    /**
     * Changes only the node returned by the last expect call, so calling it right after a
     * condition attaches the code to that condition; on the root it also sets what later children
     * copy.
     */
    public ValidationChecker withCode(String code) {
        this.code = code;
        return this;
    }

    public ValidationChecker withMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Sets both values at once; a null or empty code here still leads to the message-only
     * exception.
     */
    public ValidationChecker withMessage(String code, String message) {
        this.code = code;
        this.message = message;
        return this;
    }

    // The first condition is kept on this checker; later ones become sub-checkers of the root,
    // each inheriting the current code and message.
    public ValidationChecker expect(Condition condition) {
        // A fresh root has no condition, so the first call stores it here and returns the root
        // itself.
        if (this.condition == null) {
            this.condition = condition;
            return this;
        }
        // Only the root adds children, so a child hands the condition to its parent. For example,
        // if the root holds A and child B exists, calling expect(C) on B creates child C of the
        // root, and C inherits the root's code and message, not B's.
        if (parent != null) {
            return parent.expect(condition);
        }
        // This holds because only a node with a null parent gets here, and only the root owns a
        // list; the assert does nothing when assertions are disabled.
        assert checkers != null;
        ValidationChecker sub = new ValidationChecker(this, condition);
        checkers.add(sub);
        return sub;
    }

    public void check() throws ValidationException {
        // Forwarding to the root makes the outcome the same whichever node of the chain the caller
        // holds.
        if (parent != null) {
            parent.check();
        } else {
            this.$check();
        }
    }

    /**
     * Runs a fail-fast walk. The root's own condition is tested before its children, which are
     * tested in insertion order, and the first false condition throws so that the rest are never
     * evaluated.
     */
    private void $check() throws ValidationException {
        if (condition != null) {
            if (!condition.get()) {
                // A null or empty code selects the message-only exception constructor.
                if (code != null && !code.isEmpty()) {
                    throw new ValidationException(code, message);
                } else {
                    throw new ValidationException(message);
                }
            }
        }
        // Only the root has children, so on a child this loop is skipped.
        if (checkers != null) {
            for (ValidationChecker checker : checkers) {
                checker.$check();
            }
        }
    }

    /**
     * Runs every condition and throws once, only if at least one failed; it returns normally when
     * all pass or when no condition was added.
     */
    public void checkAll() throws ValidationException {
        if (parent != null) {
            parent.checkAll();
        } else {
            // A null result means every condition held.
            ValidationException err = this.$checkAll(null);
            if (err != null) {
                throw err;
            }
        }
    }

    /**
     * Threads an accumulator through the walk: the first failure becomes the returned exception,
     * and each later failure is attached to it as suppressed. For example, conditions A, B and C
     * where B and C fail yield B's exception with C's among its suppressed ones; with no failure
     * the result stays null.
     */
    private ValidationException $checkAll(ValidationException base) {
        if (condition != null) {
            if (!condition.get()) {
                if (code != null && !code.isEmpty()) {
                    if (base == null) {
                        base = new ValidationException(code, message);
                    } else {
                        base.addSuppressed(new ValidationException(code, message));
                    }
                } else {
                    if (base == null) {
                        base = new ValidationException(message);
                    } else {
                        base.addSuppressed(new ValidationException(message));
                    }
                }
            }
        }
        if (checkers != null) {
            for (ValidationChecker checker : checkers) {
                // Reassigning keeps the first exception once one exists, because a child either
                // returns the base it received or creates the first one.
                base = checker.$checkAll(base);
            }
        }
        return base;
    }

    /**
     * The boolean is evaluated by the caller before this runs; only its captured result is tested
     * later.
     */
    public ValidationChecker isTrue(boolean condition) {
        return expect(() -> condition);
    }

    public ValidationChecker isFalse(boolean condition) {
        return expect(() -> !condition);
    }

    /**
     * The reference is captured now, but the null test runs only when the checker is evaluated.
     */
    public ValidationChecker isNull(Object actual) {
        return expect(() -> actual == null);
    }

    public ValidationChecker notNull(Object actual) {
        return expect(() -> actual != null);
    }

    /**
     * The primitive overloads compare with ==, and Java picks the overload from the static
     * argument types, so mixed arguments widen to the closest match, e.g. a char and an int go to
     * the int version.
     */
    public ValidationChecker equals(char expected, char actual) {
        return expect(() -> expected == actual);
    }

    public ValidationChecker equals(byte expected, byte actual) {
        return expect(() -> expected == actual);
    }

    public ValidationChecker equals(short expected, short actual) {
        return expect(() -> expected == actual);
    }

    public ValidationChecker equals(int expected, int actual) {
        return expect(() -> expected == actual);
    }

    public ValidationChecker equals(long expected, long actual) {
        return expect(() -> expected == actual);
    }

    /**
     * Uses ==, so NaN never equals anything, itself included, and 0.0 equals -0.0; the float
     * version behaves the same way.
     */
    public ValidationChecker equals(double expected, double actual) {
        return expect(() -> expected == actual);
    }

    public ValidationChecker equals(float expected, float actual) {
        return expect(() -> expected == actual);
    }

    /**
     * Compares with Objects.equals at check time, so two nulls pass and a mutable argument is
     * compared in the state it has then. Two CharSequence arguments, such as Strings, select the
     * more specific CharSequence overload further below instead.
     */
    public ValidationChecker equals(Object expected, Object actual) {
        return expect(() -> Objects.equals(expected, actual));
    }

    public ValidationChecker notEquals(char expected, char actual) {
        return expect(() -> expected != actual);
    }

    public ValidationChecker notEquals(byte expected, byte actual) {
        return expect(() -> expected != actual);
    }

    public ValidationChecker notEquals(short expected, short actual) {
        return expect(() -> expected != actual);
    }

    public ValidationChecker notEquals(int expected, int actual) {
        return expect(() -> expected != actual);
    }

    public ValidationChecker notEquals(long expected, long actual) {
        return expect(() -> expected != actual);
    }

    /**
     * For NaN this passes even against itself, since NaN != NaN is true.
     */
    public ValidationChecker notEquals(double expected, double actual) {
        return expect(() -> expected != actual);
    }

    public ValidationChecker notEquals(float expected, float actual) {
        return expect(() -> expected != actual);
    }

    public ValidationChecker notEquals(Object expected, Object actual) {
        return expect(() -> !Objects.equals(expected, actual));
    }

    /**
     * Tests reference identity, unlike equals(Object, Object), which goes through Objects.equals.
     */
    public ValidationChecker isSame(Object expected, Object actual) {
        return expect(() -> expected == actual);
    }

    public ValidationChecker notSame(Object expected, Object actual) {
        return expect(() -> expected != actual);
    }

    /**
     * Class.isInstance is false for a null object, so isInstanceOf fails and notInstanceOf passes
     * on a null actual; a null expectedClass throws NullPointerException only when the checker is
     * evaluated.
     */
    public ValidationChecker isInstanceOf(Class<?> expectedClass, Object actual) {
        return expect(() -> expectedClass.isInstance(actual));
    }

    public ValidationChecker notInstanceOf(Class<?> expectedClass, Object actual) {
        return expect(() -> !expectedClass.isInstance(actual));
    }

    /**
     * A null actualClass is treated as not assignable before isAssignableFrom is reached, so it
     * fails here and passes notAssignable.
     */
    public ValidationChecker isAssignable(Class<?> expectedType, Class<?> actualClass) {
        return expect(() -> actualClass != null && expectedType.isAssignableFrom(actualClass));
    }

    public ValidationChecker notAssignable(Class<?> expectedType, Class<?> actualClass) {
        return expect(() -> actualClass == null || !expectedType.isAssignableFrom(actualClass));
    }

    /**
     * The string tests call Strings at check time, always passing actual first and the expected
     * value or values second.
     */
    public ValidationChecker isEmpty(CharSequence actual) {
        return expect(() -> Strings.isEmpty(actual));
    }

    public ValidationChecker notEmpty(CharSequence actual) {
        return expect(() -> !Strings.isEmpty(actual));
    }

    public ValidationChecker isBlank(CharSequence actual) {
        return expect(() -> Strings.isBlank(actual));
    }

    public ValidationChecker notBlank(CharSequence actual) {
        return expect(() -> !Strings.isBlank(actual));
    }

    /**
     * The expected array is captured by reference, so changes made to it before check are seen by
     * the test.
     */
    public ValidationChecker equalsAny(CharSequence[] expected, CharSequence actual) {
        return expect(() -> Strings.equalsAny(actual, expected));
    }

    public ValidationChecker notEqualsAny(CharSequence[] expected, CharSequence actual) {
        return expect(() -> !Strings.equalsAny(actual, expected));
    }

    public ValidationChecker equalsAnyIgnoreCase(CharSequence[] expected, CharSequence actual) {
        return expect(() -> Strings.equalsAnyIgnoreCase(actual, expected));
    }

    public ValidationChecker notEqualsAnyIgnoreCase(CharSequence[] expected, CharSequence actual) {
        return expect(() -> !Strings.equalsAnyIgnoreCase(actual, expected));
    }

    public ValidationChecker containsAny(CharSequence[] expected, CharSequence actual) {
        return expect(() -> Strings.containsAny(actual, expected));
    }

    public ValidationChecker notContainsAny(CharSequence[] expected, CharSequence actual) {
        return expect(() -> !Strings.containsAny(actual, expected));
    }

    public ValidationChecker containsAnyIgnoreCase(CharSequence[] expected, CharSequence actual) {
        return expect(() -> Strings.containsAnyIgnoreCase(actual, expected));
    }

    public ValidationChecker notContainsAnyIgnoreCase(CharSequence[] expected, CharSequence actual) {
        return expect(() -> !Strings.containsAnyIgnoreCase(actual, expected));
    }

    public ValidationChecker startsWithAny(CharSequence[] expected, CharSequence actual) {
        return expect(() -> Strings.startsWithAny(actual, expected));
    }

    public ValidationChecker notStartsWithAny(CharSequence[] expected, CharSequence actual) {
        return expect(() -> !Strings.startsWithAny(actual, expected));
    }

    public ValidationChecker endsWithAny(CharSequence[] expected, CharSequence actual) {
        return expect(() -> Strings.endsWithAny(actual, expected));
    }

    public ValidationChecker notEndsWithAny(CharSequence[] expected, CharSequence actual) {
        return expect(() -> !Strings.endsWithAny(actual, expected));
    }

    public ValidationChecker startsWithAnyIgnoreCase(CharSequence[] expected, CharSequence actual) {
        return expect(() -> Strings.startsWithAnyIgnoreCase(actual, expected));
    }

    public ValidationChecker notStartsWithAnyIgnoreCase(CharSequence[] expected, CharSequence actual) {
        return expect(() -> !Strings.startsWithAnyIgnoreCase(actual, expected));
    }

    public ValidationChecker endsWithAnyIgnoreCase(CharSequence[] expected, CharSequence actual) {
        return expect(() -> Strings.endsWithAnyIgnoreCase(actual, expected));
    }

    public ValidationChecker notEndsWithAnyIgnoreCase(CharSequence[] expected, CharSequence actual) {
        return expect(() -> !Strings.endsWithAnyIgnoreCase(actual, expected));
    }


    /**
     * Java chooses this over equals(Object, Object) whenever both static types are CharSequence,
     * so two Strings are compared by Strings.equals.
     */
    public ValidationChecker equals(CharSequence expected, CharSequence actual) {
        return expect(() -> Strings.equals(actual, expected));
    }

    public ValidationChecker notEquals(CharSequence expected, CharSequence actual) {
        return expect(() -> !Strings.equals(actual, expected));
    }

    public ValidationChecker equalsIgnoreCase(CharSequence expected, CharSequence actual) {
        return expect(() -> Strings.equalsIgnoreCase(actual, expected));
    }

    public ValidationChecker notEqualsIgnoreCase(CharSequence expected, CharSequence actual) {
        return expect(() -> !Strings.equalsIgnoreCase(actual, expected));
    }

    public ValidationChecker contains(CharSequence expected, CharSequence actual) {
        return expect(() -> Strings.contains(actual, expected));
    }

    public ValidationChecker notContains(CharSequence expected, CharSequence actual) {
        return expect(() -> !Strings.contains(actual, expected));
    }

    public ValidationChecker containsIgnoreCase(CharSequence expected, CharSequence actual) {
        return expect(() -> Strings.containsIgnoreCase(actual, expected));
    }

    public ValidationChecker notContainsIgnoreCase(CharSequence expected, CharSequence actual) {
        return expect(() -> !Strings.containsIgnoreCase(actual, expected));
    }


    public ValidationChecker startsWith(CharSequence expected, CharSequence actual) {
        return expect(() -> Strings.startsWith(actual, expected));
    }

    public ValidationChecker notStartsWith(CharSequence expected, CharSequence actual) {
        return expect(() -> !Strings.startsWith(actual, expected));
    }

    public ValidationChecker endsWith(CharSequence expected, CharSequence actual) {
        return expect(() -> Strings.endsWith(actual, expected));
    }

    public ValidationChecker notEndsWith(CharSequence expected, CharSequence actual) {
        return expect(() -> !Strings.endsWith(actual, expected));
    }

    /**
     * The IgnoreCase variants differ only in calling the case-insensitive Strings method of the
     * same shape.
     */
    public ValidationChecker startsWithIgnoreCase(CharSequence expected, CharSequence actual) {
        return expect(() -> Strings.startsWithIgnoreCase(actual, expected));
    }

    public ValidationChecker notStartsWithIgnoreCase(CharSequence expected, CharSequence actual) {
        return expect(() -> !Strings.startsWithIgnoreCase(actual, expected));
    }

    public ValidationChecker endsWithIgnoreCase(CharSequence expected, CharSequence actual) {
        return expect(() -> Strings.endsWithIgnoreCase(actual, expected));
    }

    /**
     * Each not* method is the plain negation of its partner's result, so whatever the Strings
     * method returns for null inputs is inverted too.
     */
    public ValidationChecker notEndsWithIgnoreCase(CharSequence expected, CharSequence actual) {
        return expect(() -> !Strings.endsWithIgnoreCase(actual, expected));
    }


}
