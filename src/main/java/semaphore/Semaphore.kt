package semaphore

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A counting semaphore that also records its current holder; the counting is left to
 * [java.util.concurrent.Semaphore].
 */
class Semaphore(private val permits: java.util.concurrent.Semaphore) {

    /** The current holder, or null; changed only through [ownerUpdater]. */
    @Volatile
    @JvmField
    var owner: Any? = null

    /** Releases one permit on behalf of [owner] (null when there is none). */
    fun release(owner: Any?) {
        permits.release()
    }

    companion object {
        val ownerUpdater =
            AtomicReferenceFieldUpdater.newUpdater(Semaphore::class.java, Any::class.java, "owner")
    }
}
