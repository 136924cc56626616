/*
 * Pins down ValidationChecker's contract. check throws the first failure and stops, while checkAll
 * throws the first failure with the later ones suppressed in order. A failure's code and message
 * come from the chain unless withCode or withMessage relabels the condition just before. An empty
 * or null code gives an exception without one. The comparison and string predicates are expected
 * to follow ==, equals, identity and Strings rules. passes turns each single-condition chain into
 * a boolean. In the checker, the pattern, expected type or candidate array comes first and the
 * checked value second.
 */
package io.polaris.validation;

import io.polaris.core.err.ValidationException;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ValidationCheckerTest {

    /**
     * Every chain starts with code E0 and message "failed"; tests that check codes relabel their
     * conditions.
     */
    private static ValidationChecker checker() {
        return Validations.checker("E0", "failed");
    }

    /**
     * Only ValidationException is caught, so any other exception still fails the test.
     */
    private static boolean passes(ValidationChecker chain) {
        try {
            chain.check();
            return true;
        } catch (ValidationException e) {
            return false;
        }
    }

    @Test
    void checkThrowsFirstFailureAndStopsThere() {
        // Counts how often the deferred condition is evaluated.
        AtomicInteger evaluatedAfter = new AtomicInteger();
        // isTrue(true) passes. isFalse(true) is the first failure, relabelled with both code and
        // message by the two-argument withMessage.
        ValidationChecker chain = checker()
                .isTrue(true)
                .isFalse(true).withMessage("E1", "first")
                .isTrue(false).withMessage("E2", "second")
                .expect(() -> evaluatedAfter.incrementAndGet() > 0);
        ValidationException e = assertThrows(ValidationException.class, chain::check);
        assertEquals("E1", e.getCode());
        assertEquals("first", e.getMessage());
        // The counter staying at 0 shows check stopped at E1 without evaluating the later
        // Condition.
        assertEquals(0, evaluatedAfter.get());
        // A chain with no failing condition returns normally.
        assertDoesNotThrow(checker().isTrue(true).notNull("x").isNull(null)::check);
    }

    @Test
    void checkAllThrowsFirstFailureWithLaterOnesSuppressed() {
        // Conditions one, three and four fail; the passing second one adds nothing.
        ValidationChecker chain = checker()
                .isTrue(false).withMessage("E1", "first")
                .isTrue(true)
                .isTrue(false).withMessage("E2", "second")
                .isTrue(false).withMessage("E3", "third");
        ValidationException e = assertThrows(ValidationException.class, chain::checkAll);
        // The thrown exception is the first failure, and E2 and E3 follow in chain order among the
        // suppressed.
        assertEquals("first", e.getMessage());
        List<String> suppressed = new ArrayList<>();
        for (Throwable s : e.getSuppressed()) {
            suppressed.add(((ValidationException) s).getCode() + ":" + s.getMessage());
        }
        assertEquals(Arrays.asList("E2:second", "E3:third"), suppressed);
        assertDoesNotThrow(checker().isTrue(true).isFalse(false)::checkAll);
    }

    @Test
    void codeReachesExceptionAndEmptyCodeGivesMessageOnly() {
        ValidationException coded = assertThrows(ValidationException.class,
                Validations.checker("", "bad").isTrue(false).withCode("E9")::check);
        assertEquals("E9", coded.getCode());
        // An empty chain code gives an exception whose getCode is null; the message is kept.
        ValidationException plain = assertThrows(ValidationException.class,
                Validations.checker("", "bad").isTrue(false)::check);
        assertNull(plain.getCode());
        assertEquals("bad", plain.getMessage());
        ValidationException all = assertThrows(ValidationException.class,
                Validations.checker(null, "a").isTrue(false).isTrue(false).withMessage("b")::checkAll);
        assertNull(all.getCode());
        ValidationException later = (ValidationException) all.getSuppressed()[0];
        assertNull(later.getCode());
        assertEquals("b", later.getMessage());
    }

    @Test
    void primitivesCompareWithDoubleEquals() {
        // Primitives use ==, under which NaN is never equal to itself, although Double.equals
        // would call two NaNs equal.
        assertFalse(passes(checker().equals(Double.NaN, Double.NaN)));
        assertTrue(passes(checker().notEquals(Float.NaN, Float.NaN)));
        // == treats 0.0 and -0.0 as equal, which Double.equals does not.
        assertTrue(passes(checker().equals(0.0, -0.0)));
        assertFalse(passes(checker().notEquals(0.0, -0.0)));
        assertFalse(passes(checker().equals(1, 2)));
    }

    @Test
    void objectsCompareByEqualsOrIdentity() {
        // Two distinct lists with equal contents separate equals from identity.
        List<Integer> one = Arrays.asList(1);
        List<Integer> other = Arrays.asList(1);
        // Two nulls are equal, and null against a list is not.
        assertTrue(passes(checker().equals((Object) null, (Object) null)));
        assertFalse(passes(checker().equals((Object) null, one)));
        assertTrue(passes(checker().equals(one, other)));
        assertFalse(passes(checker().notEquals(one, other)));
        // isSame and notSame compare identity, so only the same list passes isSame.
        assertFalse(passes(checker().isSame(one, other)));
        assertTrue(passes(checker().isSame(one, one)));
        assertTrue(passes(checker().notSame(one, other)));
    }

    @Test
    void typesFailOrPassOnNull() {
        // A null value is an instance of nothing, so the negative forms pass.
        assertFalse(passes(checker().isInstanceOf(String.class, null)));
        assertTrue(passes(checker().notInstanceOf(String.class, null)));
        assertTrue(passes(checker().isInstanceOf(CharSequence.class, "x")));
        // A null class is assignable to nothing; String is assignable to CharSequence.
        assertFalse(passes(checker().isAssignable(CharSequence.class, null)));
        assertTrue(passes(checker().notAssignable(CharSequence.class, null)));
        assertTrue(passes(checker().isAssignable(CharSequence.class, String.class)));
        assertFalse(passes(checker().notAssignable(CharSequence.class, String.class)));
    }

    @Test
    void charSequenceEmptinessAndComparisons() {
        assertTrue(passes(checker().isEmpty(null)));
        // " " is not empty, though it is blank.
        assertFalse(passes(checker().isEmpty(" ")));
        assertTrue(passes(checker().isBlank(" \t")));
        assertFalse(passes(checker().notBlank(null)));
        assertTrue(passes(checker().notBlank(" a")));

        // Equality compares characters, so a String equals a StringBuilder with the same text.
        assertTrue(passes(checker().equals("ab", new StringBuilder("ab"))));
        assertTrue(passes(checker().equals((CharSequence) null, null)));
        assertFalse(passes(checker().equals(null, "ab")));
        assertFalse(passes(checker().equals("ab", "abc")));
        assertFalse(passes(checker().equals("AB", "ab")));
        assertTrue(passes(checker().equalsIgnoreCase("AB", "ab")));

        // The search comes first and the text second, the reverse of Strings' own order; "bc" is
        // found in "abcd".
        assertTrue(passes(checker().contains("bc", "abcd")));
        assertFalse(passes(checker().contains("BC", "abcd")));
        assertTrue(passes(checker().containsIgnoreCase("BC", "abcd")));
        assertFalse(passes(checker().contains(null, "abcd")));
        assertTrue(passes(checker().startsWith("ab", "abcd")));
        // A prefix or suffix longer than the text fails, as does a null text.
        assertFalse(passes(checker().startsWith("abcde", "abcd")));
        assertTrue(passes(checker().endsWith("cd", "abcd")));
        assertFalse(passes(checker().endsWith("abcde", "abcd")));
        assertFalse(passes(checker().endsWith("cd", null)));
        assertTrue(passes(checker().startsWithIgnoreCase("AB", "abcd")));
        assertTrue(passes(checker().endsWithIgnoreCase("CD", "abcd")));
    }

    @Test
    void anyOfFormsNeedOneMatch() {
        // The candidate array comes first and the text second; one matching element is enough.
        assertTrue(passes(checker().equalsAny(new CharSequence[] {"x", "abc"}, "abc")));
        // An empty or null array fails the any-of form, so the negated form passes on null.
        assertFalse(passes(checker().equalsAny(new CharSequence[0], "abc")));
        assertFalse(passes(checker().equalsAny(null, "abc")));
        assertTrue(passes(checker().notEqualsAny(null, "abc")));
        assertTrue(passes(checker().equalsAnyIgnoreCase(new CharSequence[] {"ABC"}, "abc")));
        assertTrue(passes(checker().containsAny(new CharSequence[] {"z", "b"}, "abc")));
        assertFalse(passes(checker().containsAnyIgnoreCase(new CharSequence[] {"Z"}, "abc")));
        // "b" is not a prefix of "abc", but it is a substring; endsWithAny passes through "c".
        assertFalse(passes(checker().startsWithAny(new CharSequence[] {"b"}, "abc")));
        assertTrue(passes(checker().endsWithAny(new CharSequence[] {"b", "c"}, "abc")));
        assertTrue(passes(checker().startsWithAnyIgnoreCase(new CharSequence[] {"AB"}, "abc")));
        assertTrue(passes(checker().endsWithAnyIgnoreCase(new CharSequence[] {"BC"}, "abc")));
    }
}
