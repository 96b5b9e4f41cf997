/*
 * Declares one method that hands back an untyped value on demand.
 */
package app.common;

public interface ValueSupplier {
    Object get();
}
