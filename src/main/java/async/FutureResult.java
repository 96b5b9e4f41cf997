package async;

/**
 * A result that a ResultFuture is given.
 */
public interface FutureResult {
}
