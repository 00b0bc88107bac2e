/*
 * Acts as the no-argument Kotlin function handed to LazyKt.lazy, and builds a new
 * ThreadPoolExecutor each time it is invoked.
 */
package ads.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Creates the pool that AdDownloader initialises lazily.
final class ThreadPoolFactory extends Lambda<ThreadPoolExecutor> implements Function0<ThreadPoolExecutor> {
    public static final ThreadPoolFactory INSTANCE = new ThreadPoolFactory();

    @Override
    public final ThreadPoolExecutor invoke() {
        // A thread above the 3 core threads starts only when the queue is full, and a
        // LinkedBlockingQueue with no capacity never fills, so at most 3 threads run. The
        // 20-second idle timeout applies only to threads above core.
        return new ThreadPoolExecutor(
                3,
                6,
                20L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue());
    }

    ThreadPoolFactory() {
        // The 0 passed to Lambda is the arity, which matches Function0.
        super(0);
    }
}
