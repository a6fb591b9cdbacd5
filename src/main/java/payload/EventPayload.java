package payload;

/**
 * The payload an event record carries: one value, held as passed.
 */
public final class EventPayload {
    /**
     * May be null; two null values count as equal.
     */
    public final Object value;

    public EventPayload(Object obj) {
        this.value = obj;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventPayload)) {
            return false;
        }
        Object obj2 = this.value;
        Object obj3 = ((EventPayload) obj).value;
        return obj2 == null ? obj3 == null : obj2.equals(obj3);
    }

    public final int hashCode() {
        Object obj = this.value;
        return (obj == null ? 0 : obj.hashCode()) ^ 1000003;
    }

    public final String toString() {
        return "EventPayload{value=" + this.value + "}";
    }
}
