package v3

import n3.l_2

internal abstract class P_2 : x3.j_2(), y_2, H_2, l_2 {
    lateinit var job: U_2

    /**
     * This node always reports itself as active.
     */
    override fun a(): Boolean = true

    // Detaches this node from its job: resets a single-node state, or unlinks it from the node list
    final override fun b() {
        val currentJob = job
        while (true) {
            val state = currentJob.r()
            // The state is not this node: it is another single node, or a list (H_2 with a
            // non-null d()) from which this node must unlink itself.
            if (state !is P_2) {
                if (state is H_2 && state.d() != null) {
                    while (true) {
                        val next = h()
                        // Next is already a removal marker, so this node was removed by another
                        // thread.
                        if (next is x3.p_2) return
                        if (next === this) return
                        val nextNode = next as x3.j_2
                        val removedRef = x3.j_2.p
                        // The marker for nextNode is cached and reused, so only one is ever stored
                        // per node.
                        var removed = removedRef.get(nextNode) as x3.p_2?
                        if (removed == null) {
                            removed = x3.p_2(nextNode)
                            removedRef.lazySet(nextNode, removed)
                        }
                        val nextRef = x3.j_2.n
                        do {
                            // Swapping this node's next for the marker removes it logically; the
                            // retry runs only while next is unchanged.
                            if (nextRef.compareAndSet(this, next, removed)) {
                                nextNode.f()
                                return
                            }
                        } while (nextRef.get(this) === next)
                    }
                }
                return
            }
            // The job's state only goes back to empty while it still points at this node.
            if (state !== this) return
            val empty = r_2.h
            val stateRef = U_2.n
            do {
                if (stateRef.compareAndSet(currentJob, state, empty)) return
            } while (stateRef.get(currentJob) === state)
        }
    }

    override fun d(): V_2? = null

    override fun toString() = "${this::class.java.simpleName}@${r_2.d(this)}[job@${r_2.d(job)}]"

    abstract fun l(cause: Throwable?)
}
