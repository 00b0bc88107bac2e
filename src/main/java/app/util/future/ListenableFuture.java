/*
 * A Future that also accepts listener Runnables, each paired with an Executor.
 */
package app.util.future;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
  void addListener(Runnable runnable, Executor executor);
}
