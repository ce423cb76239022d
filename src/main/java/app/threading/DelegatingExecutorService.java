/*
 * Exposes a ThreadPoolExecutor through the ExecutorService interface and forwards each interface
 * method unchanged to delegate. It adds close, so the pool can be shut down by try-with-resources.
 * Closing shuts the pool down and then blocks until it has terminated.
 */
package app.threading;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * AutoCloseable wrapper around a {@link ThreadPoolExecutor}.
 */
public final class DelegatingExecutorService implements
        ExecutorService, AutoCloseable {

    /**
     * Declared volatile, so a write from one thread is visible to reads on others.
     */
    public static volatile int instanceCount;

    /**
     * Ten seconds expressed in milliseconds, which is 10000.
     */
    public static final long KEEP_ALIVE_MILLIS =
            TimeUnit.SECONDS.toMillis(10L);

    /**
     * Every call is handled here. The wrapper holds no other per-instance state.
     */
    public final ThreadPoolExecutor delegate;

    public DelegatingExecutorService(ThreadPoolExecutor pool) {
        this.delegate = pool;
    }

    @Override
    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public final List invokeAll(Collection collection) throws InterruptedException {
        return delegate.invokeAll(collection);
    }

    @Override
    public final Object invokeAny(Collection collection) throws InterruptedException,
            ExecutionException {
        return delegate.invokeAny(collection);
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean awaitTermination(long millis, TimeUnit timeUnit)
            throws InterruptedException {
        return delegate.awaitTermination(millis, timeUnit);
    }

    @Override
    public final List invokeAll(Collection collection, long millis,
                          TimeUnit timeUnit) throws InterruptedException {
        return delegate.invokeAll(collection, millis, timeUnit);
    }

    @Override
    public final Object invokeAny(Collection collection, long millis, TimeUnit timeUnit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return delegate.invokeAny(collection, millis, timeUnit);
    }

    @Override
    public final Future submit(Runnable runnable, Object obj) {
        return delegate.submit(runnable, obj);
    }

    @Override
    public final Future submit(Callable callable) {
        return delegate.submit(callable);
    }

    @Override
    public final Future submit(Runnable runnable) {
        return delegate.submit(runnable);
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }

    /**
     * Shuts down and waits for termination; if interrupted while waiting, forces
     * shutdown and restores the interrupt flag afterwards.
     */

    @Override
    public final void close() {
        if ((ExecutorService) this != ForkJoinPool.commonPool()) {
            // A pool that has already terminated makes close return at once, without calling
            // shutdown.
            boolean terminated = delegate.isTerminated();
            if (!terminated) {
                shutdown();
                boolean interrupted = false;
                // Waits in one-day slices. awaitTermination returns true as soon as the pool
                // terminates, so the loop exits without waiting out the slice.
                while (!terminated) {
                    try {
                        terminated = delegate.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException ignored) {
                        // Only the first interrupt calls shutdownNow, which interrupts the running
                        // tasks and drops queued ones. Later interrupts are swallowed and the
                        // waiting continues.
                        if (!interrupted) {
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
