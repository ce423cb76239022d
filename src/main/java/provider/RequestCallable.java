package provider;

import java.util.concurrent.Callable;

/** The request of a background reply (BackgroundTask mode 1): a Callable. */
public interface RequestCallable<T> extends Callable<T> {
}
