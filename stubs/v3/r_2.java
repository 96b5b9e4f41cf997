// Stand-in for kotlinx coroutines' job helpers: the empty active state (h) and an object's hex address (d).
package v3;

public final class r_2 {
    public static final H_2 h = new H_2() {
        @Override
        public boolean a() {
            return true;
        }

        @Override
        public V_2 d() {
            return null;
        }
    };

    public static String d(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }
}
