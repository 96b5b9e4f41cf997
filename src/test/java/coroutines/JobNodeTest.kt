/*
 * Builds job node lists by hand and checks what dispose does. link writes the NEXT and PREV fields
 * directly rather than going through any add operation, and JobSupport.STATE installs the job's
 * state. When the state is a list, the disposed node is unlinked and the job keeps the list. When
 * the state is a single node, disposing a different node leaves the state alone, and disposing the
 * state node itself resets the state to JobHelpers.EMPTY_ACTIVE.
 */
package coroutines

import coroutines.internal.LockFreeLinkedListNode
import coroutines.internal.Removed
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** A job node's detach: it unlinks itself from the job's node list, or empties a state that is itself. */
class JobNodeTest {
    private class Node(job: JobSupport) : JobNode() {
        init {
            this.job = job
        }

        override fun invoke(cause: Throwable?) {}
    }

    /**
     * Links the arguments into a circular ring in argument order, with the last pointing back to
     * the first. For example, (list, x, y, z) gives list→x→y→z→list forward, with matching prev
     * links going back.
     */
    private fun link(vararg ring: LockFreeLinkedListNode) {
        for (i in ring.indices) {
            val next = ring[(i + 1) % ring.size]
            LockFreeLinkedListNode.NEXT.set(ring[i], next)
            LockFreeLinkedListNode.PREV.set(next, ring[i])
        }
    }

    @Test
    fun detachUnlinksFromTheListOrEmptiesItsOwnState() {
        val job = JobSupport()
        val list = NodeList()
        val x = Node(job)
        val y = Node(job)
        val z = Node(job)
        link(list, x, y, z)
        JobSupport.STATE.set(job, list)
        y.dispose()
        assertSame(x, list.next)
        assertSame(z, x.next)
        assertSame(list, z.next)
        // The removed node's next becomes a Removed marker rather than a plain node.
        assertTrue(y.next is Removed)
        assertSame(list, job.state)

        val single = JobSupport()
        val only = Node(single)
        val other = Node(single)
        JobSupport.STATE.set(single, only)
        // other was never placed in any list or state, so disposing it leaves single's state
        // untouched.
        other.dispose()
        assertSame(only, single.state)
        only.dispose()
        assertSame(JobHelpers.EMPTY_ACTIVE, single.state)
    }
}
