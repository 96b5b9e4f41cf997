// Stand-in for kotlinx coroutines' job: its state, changed through the updater STATE.
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class JobSupport {
    public static final AtomicReferenceFieldUpdater<JobSupport, Object> STATE = AtomicReferenceFieldUpdater.newUpdater(JobSupport.class, Object.class, "state");

    private volatile Object state = JobHelpers.EMPTY_ACTIVE;

    public final Object getState() {
        return state;
    }
}
