/*
 * An immutable holder of two values with value-based equality. component1 and component2 allow
 * destructuring into two variables.
 */
package xb;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<A, B> implements Serializable {
    private final A a;
    private final B b;
    public Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public final A component1() {
        return this.a;
    }

    public final B component2() {
        return this.b;
    }

    public final A getFirst() {
        return this.a;
    }

    public final B getSecond() {
        return this.b;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair<?, ?> pair = (Pair) other;
        // Intrinsics.areEqual is null-safe, so two nulls count as equal.
        if (Intrinsics.areEqual(this.a, pair.a) && Intrinsics.areEqual(this.b, pair.b)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        A a = this.a;
        int i = 0;
        // A null value hashes as 0. For example, hashes 2 and 5 give 2 * 31 + 5 = 67.
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b2 = this.b;
        if (b2 != null) {
            i = b2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        // For example, 1 and "x" print as (1, x).
        return "(" + this.a + ", " + this.b + ")";
    }
}
