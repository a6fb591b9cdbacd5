package payload;

/**
 * The payload an event record carries: one value, held as passed.
 */
public final class EventPayload {
    /**
     * May be null; two null values count as equal.
     */
    public final Object value;

    public EventPayload(Object value) {
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventPayload)) {
            return false;
        }
        Object otherValue = ((EventPayload) obj).value;
        return this.value == null ? otherValue == null : this.value.equals(otherValue);
    }

    public final int hashCode() {
        return (this.value == null ? 0 : this.value.hashCode()) ^ 1000003;
    }

    public final String toString() {
        return "EventPayload{value=" + this.value + "}";
    }
}
