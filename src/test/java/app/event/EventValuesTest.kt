/*
 * Pins the value contracts of Encoding, ProductData, EventRecord, EventPayload and Priority:
 * equality, hash codes, printed form, null handling and ordering.
 */
package app.event

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import payload.EventPayload

class EventValuesTest {

    @Test
    fun encodingComparesByNameAndPrintsQuoted() {
        assertEquals("Encoding{name=\"proto\"}", Encoding("proto").toString())
        assertEquals(Encoding("proto"), Encoding("proto"))
        assertNotEquals(Encoding("proto"), Encoding("json"))
        // The hash is the field's hash XORed with 1000003, the same scheme EventPayload uses.
        assertEquals("proto".hashCode() xor 1000003, Encoding("proto").hashCode())
        assertEquals("name is null", assertThrows(NullPointerException::class.java) { Encoding(null) }.message)
    }

    @Test
    fun productDataTreatsNullIdsAsEqual() {
        assertEquals(ProductData(null), ProductData(null))
        assertNotEquals(ProductData(null), ProductData(5))
        assertEquals(1000003, ProductData(null).hashCode())
        // Null hashes as 0, and 0 xor 1000003 gives 1000003. With 5, the xor turns the low bits
        // 011 into 110, giving 1000006.
        assertEquals(1000006, ProductData(5).hashCode())
        assertEquals("ProductData{productId=5}", ProductData(5).toString())
    }

    @Test
    fun eventRecordsCompareHashAndPrintByPayloadAndProduct() {
        val record = EventRecord(EventPayload("login"), ProductData(7))
        val same = EventRecord(EventPayload("login"), ProductData(7))
        assertEquals(record, same)
        assertEquals(record.hashCode(), same.hashCode())
        assertNotEquals(record, EventRecord(EventPayload("logout"), ProductData(7)))
        assertNotEquals(record, EventRecord(EventPayload("login"), ProductData(null)))
        assertEquals(EventPayload(null), EventPayload(null))
        // A record built from a payload and a product alone prints code as null and priority as
        // DEFAULT.
        assertEquals(
            "Event{code=null, payload=EventPayload{value=login}, priority=DEFAULT, productData=ProductData{productId=7}}",
            record.toString()
        )
    }

    @Test
    fun priorityOrderIsDeclarationOrder() {
        // Enums compare by declaration order, so sorting gives DEFAULT, VERY_LOW, HIGHEST whatever
        // the names suggest.
        assertEquals(listOf(Priority.DEFAULT, Priority.VERY_LOW, Priority.HIGHEST), Priority.values().sorted())
        assertTrue(Priority.HIGHEST > Priority.VERY_LOW)
    }
}
