package semaphore

/** One segment of a semaphore's waiting queue, linked to the segment before it. */
class SemaphoreSegment(val id: Long, val prev: SemaphoreSegment?, val pointers: Int)
