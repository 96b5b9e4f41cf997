// Stand-in for Firebase datatransport's event priorities.
package events;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
