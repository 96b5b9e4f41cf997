// Stand-in for kotlinx coroutines' linked list node: next, previous and the node's cached removal
// marker, changed through atomic updaters.
package coroutines.internal;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeLinkedListNode {
    public static final AtomicReferenceFieldUpdater<LockFreeLinkedListNode, Object> NEXT = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "next");
    public static final AtomicReferenceFieldUpdater<LockFreeLinkedListNode, Object> PREV = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "prev");
    public static final AtomicReferenceFieldUpdater<LockFreeLinkedListNode, Object> REMOVED_REF = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "removedRef");

    private volatile Object next = this;
    private volatile Object prev = this;
    private volatile Object removedRef;

    /** The next node, or a removal marker when this node is removed. */
    public final Object getNext() {
        return next;
    }

    /** Finishes unlinking the removed nodes before this one: the live node before them is linked to this one. */
    public final void finishRemove() {
        // One class-wide lock guards the relinking here, where kotlinx coroutines relinks
        // lock-free with compare-and-set.
        synchronized (LockFreeLinkedListNode.class) {
            LockFreeLinkedListNode before = (LockFreeLinkedListNode) prev;
            while (before.next instanceof Removed) {
                before = (LockFreeLinkedListNode) before.prev;
            }
            before.next = this;
            prev = before;
        }
    }
}
