// Stand-in for kotlinx coroutines' incomplete job state: whether it is active, and its node list
// or null.
package coroutines;

public interface Incomplete {
    boolean isActive();

    NodeList getList();
}
