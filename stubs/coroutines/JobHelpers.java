// Stand-in for kotlinx coroutines' job helpers: the empty active state and an object's hex address.
package coroutines;

public final class JobHelpers {
    public static final Incomplete EMPTY_ACTIVE = new Incomplete() {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public NodeList getList() {
            return null;
        }
    };

    public static String hexAddress(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }
}
