/*
 * Pairs an event payload with product data as an immutable value; priority is fixed at DEFAULT and
 * code is printed as null, so only the two fields tell records apart.
 */
package app.event;

import payload.EventPayload;

public final class EventRecord {
    public final EventPayload payload;
    public final ProductData productData;

    public EventRecord(EventPayload eventPayload, ProductData productData) {
        this.payload = eventPayload;
        this.productData = productData;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EventRecord)) {
            return false;
        }
        EventRecord eventRecord = (EventRecord) other;
        // The priority term compares DEFAULT with itself and is always true; a null payload or
        // productData makes this throw.
        return this.payload.equals(eventRecord.payload) && Priority.DEFAULT.equals(Priority.DEFAULT) && this.productData.equals(eventRecord.productData);
    }

    public final int hashCode() {
        // Folds each part in with a 1000003 multiply-and-XOR step; DEFAULT's identity hash stays
        // the same within one run.
        return (((((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ Priority.DEFAULT.hashCode()) * 1000003) ^ this.productData.hashCode();
    }

    public final String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + ", productData=" + this.productData + "}";
    }
}
