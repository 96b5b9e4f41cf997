/*
 * Keeps one handler that a job stores in its state, either as the whole state on its own or as an
 * entry of the job's NodeList, and calls it with a Throwable cause. dispose takes the node out in
 * whichever form it sits, and both paths use compare-and-set with retries so they hold up under
 * concurrent changes. job must be assigned before dispose or toString runs, because reading an
 * unset lateinit property throws.
 */
package coroutines

import coroutines.internal.LockFreeLinkedListNode
import coroutines.internal.Removed

internal abstract class JobNode : LockFreeLinkedListNode(), DisposableHandle, Incomplete, (Throwable?) -> Unit {
    /**
     * The constructor does not set this field, so whatever creates the node must assign it before
     * the node is used.
     */
    lateinit var job: JobSupport

    /**
     * This node always reports itself as active.
     */
    override fun isActive(): Boolean = true

    // Detaches this node from its job: resets a single-node state, or unlinks it from the node list
    final override fun dispose() {
        // Read once, so every retry works against the same job.
        val currentJob = job
        // The loop repeats only when a state swap failed because the state changed, for example
        // when this lone node was replaced by a list.
        while (true) {
            val state = currentJob.getState()
            // The state is not this node: it is another single node, or a list (Incomplete with a
            // non-null getList()) from which this node must unlink itself.
            if (state !is JobNode) {
                if (state is Incomplete && state.getList() != null) {
                    while (true) {
                        val next = getNext()
                        // Next is already a removal marker, so this node was removed by another
                        // thread.
                        if (next is Removed) return
                        // When next is the node itself, there is nothing to unlink.
                        if (next === this) return
                        val nextNode = next as LockFreeLinkedListNode
                        val removedRef = LockFreeLinkedListNode.REMOVED_REF
                        // The marker for nextNode is cached and reused, so only one is ever stored
                        // per node.
                        var removed = removedRef.get(nextNode) as Removed?
                        if (removed == null) {
                            removed = Removed(nextNode)
                            // The marker is stored on nextNode, so a later removal in front of the
                            // same successor reuses it instead of allocating a new one.
                            removedRef.lazySet(nextNode, removed)
                        }
                        val nextRef = LockFreeLinkedListNode.NEXT
                        do {
                            // Swapping this node's next for the marker removes it logically; the
                            // retry runs only while next is unchanged.
                            if (nextRef.compareAndSet(this, next, removed)) {
                                // The successor finishes the removal only after this thread's swap
                                // succeeded, so each call runs it at most once.
                                nextNode.finishRemove()
                                return
                            }
                        } while (nextRef.get(this) === next)
                    }
                }
                // No list holds this node in this state, so there is nothing to detach.
                return
            }
            // The job's state only goes back to empty while it still points at this node.
            if (state !== this) return
            val empty = JobHelpers.EMPTY_ACTIVE
            val stateRef = JobSupport.STATE
            do {
                // The swap succeeds only while the job still holds exactly this node. If the state
                // moved on, the loop ends and the outer loop reads the state again.
                if (stateRef.compareAndSet(currentJob, state, empty)) return
            } while (stateRef.get(currentJob) === state)
        }
    }

    /**
     * A node carries no list, which tells a state made of one lone node apart from a list state.
     */
    override fun getList(): NodeList? = null

    /**
     * Produces, for example, ClassName@hex[job@hex], and it throws if job was never set.
     */
    override fun toString() = "${this::class.java.simpleName}@${JobHelpers.hexAddress(this)}[job@${JobHelpers.hexAddress(job)}]"

    abstract override fun invoke(cause: Throwable?)
}
