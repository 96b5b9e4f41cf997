// Stand-in for kotlinx coroutines' job: its state (r), changed through the updater n.
package v3;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class U_2 {
    public static final AtomicReferenceFieldUpdater<U_2, Object> n = AtomicReferenceFieldUpdater.newUpdater(U_2.class, Object.class, "state");

    private volatile Object state = r_2.h;

    public final Object r() {
        return state;
    }
}
