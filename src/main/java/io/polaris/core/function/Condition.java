/*
 * Supplies a boolean lazily, so a chain can test it when it runs rather than when it is built.
 */
package io.polaris.core.function;

/**
 * A condition evaluated when a check runs.
 */
@FunctionalInterface
public interface Condition {
    boolean get();
}
