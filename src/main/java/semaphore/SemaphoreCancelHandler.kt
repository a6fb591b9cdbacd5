package semaphore

class SemaphoreCancelHandler(
    private val owner: Semaphore, private val waiter: Waiter, private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kind 0 only releases the permit; any other kind also clears the holder first.
            0 -> {
                owner.release(null)
                Unit
            }
            else -> {
                // Clear the current holder before releasing
                Semaphore.ownerUpdater.set(owner, null)
                owner.release(null)
                Unit
            }
        }
    }
}
