// Stand-in for Firebase datatransport's store function: work on a database or a cursor.
package persistence;

public interface DatabaseFunction {
    Object apply(Object obj);
}
