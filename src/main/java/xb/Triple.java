package xb;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * An immutable holder of three values with value-based equality. Of the three values, only the
 * second has a getter.
 */
public final class Triple<A, B, C> implements Serializable {
    private final A a;
    private final B b;
    private final C c;

    public Triple(A a, B b, C c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public final B getSecond() {
        return this.b;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> triple = (Triple) other;
        // All three values are compared with null-safe Intrinsics.areEqual.
        if (Intrinsics.areEqual(this.a, triple.a) && Intrinsics.areEqual(this.b, triple.b) && Intrinsics.areEqual(this.c, triple.c)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        A a = this.a;
        int i = 0;
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.b;
        // A null value hashes as 0. For example, hashes 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 =
        // 1026.
        int hashCode2 = (hashCode + (b == null ? 0 : b.hashCode())) * 31;
        C c = this.c;
        if (c != null) {
            i = c.hashCode();
        }
        return hashCode2 + i;
    }

    public String toString() {
        // For example, 1, 2 and 3 print as (1, 2, 3).
        return "(" + this.a + ", " + this.b + ", " + this.c + ")";
    }
}
