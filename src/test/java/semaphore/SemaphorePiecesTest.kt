/*
 * Tests two pieces of the semaphore code. The cancel handler returns one permit to the wrapped JDK
 * semaphore, and with kind 1 it also clears the owner. The two segment factories, one taking an
 * Int id and one a Long, must each build a segment with that id, the given previous link and zero
 * pointers.
 */
package semaphore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class SemaphorePiecesTest {

    private val waiter = object : Waiter {}

    @Test
    fun cancelKindZeroOnlyReleasesOtherKindsClearTheOwnerFirst() {
        // Starting from zero permits makes each handler call show up as exactly one added permit:
        // 0, then 1, then 2.
        val permits = java.util.concurrent.Semaphore(0)
        val semaphore = Semaphore(permits).apply { owner = "holder" }

        SemaphoreCancelHandler(semaphore, waiter, 0).invoke(null)
        assertEquals(1, permits.availablePermits())
        assertEquals("holder", semaphore.owner)

        SemaphoreCancelHandler(semaphore, waiter, 1).invoke(null)
        assertEquals(2, permits.availablePermits())
        assertNull(semaphore.owner)
    }

    @Test
    fun bothFactoriesBuildASegmentFromIdAndPrevious() {
        val first = SegmentFactory(0, null)
        assertEquals(0L, first.id)
        assertNull(first.prev)
        for (next in listOf(SegmentFactory(1, first), SegmentFactoryCopy(1L, first))) {
            assertEquals(1L, next.id)
            assertSame(first, next.prev)
            assertEquals(0, next.pointers)
        }
    }
}
