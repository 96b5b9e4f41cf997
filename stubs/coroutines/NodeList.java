// Stand-in for kotlinx coroutines' job node list: the head of a job's nodes, itself an active
// job state whose list is itself.
package coroutines;

import coroutines.internal.LockFreeLinkedListNode;

public class NodeList extends LockFreeLinkedListNode implements Incomplete {
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public NodeList getList() {
        return this;
    }
}
