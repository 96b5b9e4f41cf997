/*
 * A Future that can also be handed a FutureResult together with a RefHolder.
 */
package async;

import app.ref.RefHolder;

import java.util.concurrent.Future;

public interface ResultFuture extends Future {
  void onResult(FutureResult result, RefHolder refHolder);
}
