/*
 * String predicates that accept any CharSequence and turn null into a fixed answer rather than an
 * exception. The public forms route into three private cores, equals, contains and regionMatches,
 * each with an ignoreCase flag. The any-of forms apply one of those predicates to each array
 * element through any.
 */
package io.polaris.core.string;

import java.util.function.BiPredicate;

/**
 * Null-safe checks on CharSequence. The value checked comes first, what it is checked against
 * second.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(CharSequence cs) {
        // Null and "" are empty; " " is not.
        return cs == null || cs.length() == 0;
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(CharSequence cs) {
        // A null falls straight through to true, and so does an empty sequence.
        // Character.isWhitespace decides each char, so " \t" is blank, but a no-break space counts
        // as content.
        if (cs != null) {
            for (int i = 0; i < cs.length(); i++) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares the characters, whatever the CharSequence types; two nulls are equal.
     */
    public static boolean equals(CharSequence cs, CharSequence other) {
        return equals(cs, other, false);
    }

    public static boolean equalsIgnoreCase(CharSequence cs, CharSequence other) {
        return equals(cs, other, true);
    }

    /**
     * False when either side is null.
     */
    public static boolean contains(CharSequence cs, CharSequence search) {
        return contains(cs, search, false);
    }

    public static boolean containsIgnoreCase(CharSequence cs, CharSequence search) {
        return contains(cs, search, true);
    }

    public static boolean startsWith(CharSequence cs, CharSequence prefix) {
        // A prefix longer than cs makes the region overrun cs, so regionMatches returns false; for
        // example, "abcd" does not start with "abcde".
        return cs != null && prefix != null && regionMatches(cs, 0, prefix, false);
    }

    public static boolean startsWithIgnoreCase(CharSequence cs, CharSequence prefix) {
        return cs != null && prefix != null && regionMatches(cs, 0, prefix, true);
    }

    public static boolean endsWith(CharSequence cs, CharSequence suffix) {
        // The offset goes negative when suffix is longer: for "abcd" and "abcde" it is 4 - 5 = -1,
        // and String.regionMatches returns false for a negative offset.
        return cs != null && suffix != null && regionMatches(cs, cs.length() - suffix.length(), suffix, false);
    }

    public static boolean endsWithIgnoreCase(CharSequence cs, CharSequence suffix) {
        return cs != null && suffix != null && regionMatches(cs, cs.length() - suffix.length(), suffix, true);
    }

    /**
     * The any-of forms are true when the rule holds for at least one element, false for a null or
     * empty array.
     */
    public static boolean equalsAny(CharSequence cs, CharSequence... others) {
        return any(cs, others, Strings::equals);
    }

    public static boolean equalsAnyIgnoreCase(CharSequence cs, CharSequence... others) {
        return any(cs, others, Strings::equalsIgnoreCase);
    }

    public static boolean containsAny(CharSequence cs, CharSequence... searches) {
        return any(cs, searches, Strings::contains);
    }

    public static boolean containsAnyIgnoreCase(CharSequence cs, CharSequence... searches) {
        return any(cs, searches, Strings::containsIgnoreCase);
    }

    public static boolean startsWithAny(CharSequence cs, CharSequence... prefixes) {
        return any(cs, prefixes, Strings::startsWith);
    }

    public static boolean endsWithAny(CharSequence cs, CharSequence... suffixes) {
        return any(cs, suffixes, Strings::endsWith);
    }

    public static boolean startsWithAnyIgnoreCase(CharSequence cs, CharSequence... prefixes) {
        return any(cs, prefixes, Strings::startsWithIgnoreCase);
    }

    public static boolean endsWithAnyIgnoreCase(CharSequence cs, CharSequence... suffixes) {
        return any(cs, suffixes, Strings::endsWithIgnoreCase);
    }

    private static boolean equals(CharSequence cs, CharSequence other, boolean ignoreCase) {
        if (cs == null || other == null) {
            // Both null gives true, one null gives false.
            return cs == other;
        }
        // The length test comes first, so "ab" against "abc" fails without scanning.
        // Case-insensitive matching then compares char by char.
        return cs.length() == other.length() && regionMatches(cs, 0, other, ignoreCase);
    }

    private static boolean contains(CharSequence cs, CharSequence search, boolean ignoreCase) {
        if (cs == null || search == null) {
            return false;
        }
        // Converted once, not at every offset.
        String text = cs.toString();
        String part = search.toString();
        // A search longer than the text makes the bound negative, so the loop never runs and the
        // result is false. An empty search matches at i = 0, so "" is found in every non-null
        // text, including "".
        for (int i = 0; i <= text.length() - part.length(); i++) {
            if (text.regionMatches(ignoreCase, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the whole of other stands in cs at offset; false when it falls outside cs.
     */
    private static boolean regionMatches(CharSequence cs, int offset, CharSequence other, boolean ignoreCase) {
        // Both operands are converted on every call. An offset that is negative, or that puts
        // other past the end of cs, gives false.
        return cs.toString().regionMatches(ignoreCase, offset, other.toString(), 0, other.length());
    }

    private static boolean any(CharSequence cs, CharSequence[] others, BiPredicate<CharSequence, CharSequence> rule) {
        // A null array matches nothing. A null cs or a null element still goes to the rule, so
        // equalsAny(null, new CharSequence[] {null}) is true.
        if (others != null) {
            for (CharSequence other : others) {
                if (rule.test(cs, other)) {
                    return true;
                }
            }
        }
        return false;
    }
}
