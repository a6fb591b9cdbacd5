/*
 * Ignores its argument and calls release(null) on the semaphore. For any kind other than 0, it
 * first sets the semaphore's owner field to null through ownerUpdater. It returns Unit in every
 * case.
 */
package semaphore

class SemaphoreCancelHandler(
    private val semaphore: Semaphore, private val waiter: Waiter, private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                semaphore.release(null)
                Unit
            }
            else -> {
                // Clear the current holder before releasing
                Semaphore.ownerUpdater.set(semaphore, null)
                semaphore.release(null)
                Unit
            }
        }
    }
}
