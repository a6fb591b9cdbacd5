package semaphore

/** A party waiting for a permit, whose cancellation a [SemaphoreCancelHandler] handles. */
interface Waiter
