// Stand-in for Firebase datatransport's priority mapping: the number a priority is stored as.
package util;

import events.Priority;

public final class PriorityMapping {
    public static int toValue(Priority priority) {
        return priority.ordinal();
    }
}
