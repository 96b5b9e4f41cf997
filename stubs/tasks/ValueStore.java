// Stand-in for Play services' OnCompleteListener.
package tasks;

public interface ValueStore {
    void launch(Task task);
}
