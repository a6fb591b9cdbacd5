/*
 * Builds a SemaphoreSegment the same way: a Number read as Long and a nullable SemaphoreSegment.
 */
package semaphore

object SegmentFactoryCopy : (Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?): SemaphoreSegment {
        return SemaphoreSegment((p1 as Number).toLong(), p2 as SemaphoreSegment?, 0)
    }
}
