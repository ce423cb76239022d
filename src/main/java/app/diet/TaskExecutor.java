package app.diet;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The background thread of the diet callbacks. */
public final class TaskExecutor {
    public static final Executor instance = Executors.newSingleThreadExecutor();
}
