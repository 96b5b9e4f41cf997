/*
 * Keeps a fixed-capacity stack of reusable instances: release pushes onto the top, and acquire
 * pops the most recently released one or returns null when the stack is empty.
 */
package app.pool

open class ObjectPool<T : Any> @JvmOverloads constructor(maxPoolSize: Int = 256) {
    val pool: Array<Any?>

    var size: Int = 0


    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls<Any>(maxPoolSize)
    }


    @Suppress("UNCHECKED_CAST")
    open fun acquire(): T? {
        if (size > 0) {
            val element = pool[size - 1] as T
            // The slot is cleared so the pool keeps no reference to the object it hands out.
            pool[--size] = null
            return element
        } else return null
    }

    open fun release(instance: T) {
        // When the pool is full, the instance is dropped without notice.
        if (size < pool.size) {
            pool[size++] = instance
        }
    }

    open fun tryRelease(instance: T): Boolean {
        // Only filled slots are scanned, by identity; a duplicate throws, and false means the pool
        // is full.
        for (i in 0..size - 1) {
            if (pool[i] === instance) throw IllegalStateException("Already in the pool!")
        }
        if (size < pool.size) {
            pool[size++] = instance
            return true
        }
        return false
    }
}
