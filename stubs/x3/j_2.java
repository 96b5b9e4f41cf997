// Stand-in for kotlinx coroutines' linked list node: next (n), previous (o) and the node's cached
// removal marker (p), changed through atomic updaters.
package x3;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class j_2 {
    public static final AtomicReferenceFieldUpdater<j_2, Object> n = AtomicReferenceFieldUpdater.newUpdater(j_2.class, Object.class, "next");
    public static final AtomicReferenceFieldUpdater<j_2, Object> o = AtomicReferenceFieldUpdater.newUpdater(j_2.class, Object.class, "prev");
    public static final AtomicReferenceFieldUpdater<j_2, Object> p = AtomicReferenceFieldUpdater.newUpdater(j_2.class, Object.class, "removedRef");

    private volatile Object next = this;
    private volatile Object prev = this;
    private volatile Object removedRef;

    /** The next node, or a removal marker when this node is removed. */
    public final Object h() {
        return next;
    }

    /** Finishes unlinking the removed nodes before this one: the live node before them is linked to this one. */
    public final void f() {
        synchronized (j_2.class) {
            j_2 before = (j_2) prev;
            while (before.next instanceof p_2) {
                before = (j_2) before.prev;
            }
            before.next = this;
            prev = before;
        }
    }
}
