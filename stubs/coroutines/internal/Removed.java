// Stand-in for kotlinx coroutines' removal marker: stands in a removed node's next, pointing on.
package coroutines.internal;

public final class Removed {
    public final LockFreeLinkedListNode ref;

    public Removed(LockFreeLinkedListNode next) {
        this.ref = next;
    }
}
