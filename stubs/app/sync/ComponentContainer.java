// Stand-in for Firebase's component container: the instance registered for a type.
package app.sync;

public interface ComponentContainer {
    Object get(Class type);
}
