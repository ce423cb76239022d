/*
 * Creates threads named glide-<name>-thread-<n>, where n counts up from 0 for each factory through
 * an atomic counter, so concurrent calls never get the same number. Each runnable is wrapped in a
 * BitmapDisplayTask built with this factory and run on a WorkerThread, whose single-runnable mode
 * lowers its priority first.
 */
package app.threading;

import tasks.BitmapDisplayTask;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadCreator owner;
    public final String name;
    public final FailureHandler defaultHandler;
    public final boolean daemon;
    public final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(ThreadCreator owner, String name, boolean daemon) {
        super();
        this.owner = owner;
        this.name = name;
        this.defaultHandler = FailureHandler.DEFAULT;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new WorkerThread(
                new BitmapDisplayTask(this, runnable, 7, false));
        // For example, a factory named source produces glide-source-thread-0 and then
        // glide-source-thread-1.
        thread.setName("glide-" + name + "-thread-" + threadCount.getAndIncrement());
        return thread;
    }
}
