package app.ref;

/**
 * The holder handed to ResultFuture.onResult with each result.
 */
public final class RefHolder {
}
