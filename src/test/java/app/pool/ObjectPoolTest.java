/*
 * Checks an ObjectPool with capacity 2. Releases fill it, a repeated release throws, a release
 * beyond capacity is refused, and acquire returns instances newest first, then null when the pool
 * is empty.
 */
package app.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pool hands out the last instance released first, and refuses one that it already holds. */
public class ObjectPoolTest {
    @Test
    public void acquireGivesTheLastReleasedAndASecondReleaseIsRefused() {
        ObjectPool<Object> pool = new ObjectPool<>(2);
        Object a = new Object(), b = new Object();
        assertTrue(pool.tryRelease(a));
        assertTrue(pool.tryRelease(b));
        // Releasing an instance the pool already holds throws instead of returning false.
        assertThrows(IllegalStateException.class, () -> pool.tryRelease(a));
        // With both slots taken, another instance is refused and false is returned.
        assertFalse(pool.tryRelease(new Object()));
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        // Once the pool is empty, acquire returns null.
        assertNull(pool.acquire());
    }
}
