/*
 * Value object wrapping a required name, where two instances are equal exactly when their names
 * are equal.
 */
package app.event;

import text.TextFormatter;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Null is rejected up front, so equals and hashCode can use name without further checks.
        if (name != null) {
            this.name = name;
            return;
        }
        throw new NullPointerException("name is null");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    public final int hashCode() {
        // Example: name "a" hashes to 97, and 97 ^ 1000003 gives 999970.
        return this.name.hashCode() ^ 1000003;
    }

    public final String toString() {
        return TextFormatter.buildString(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
