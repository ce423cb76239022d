package provider;

import androidx.core.util.Consumer;

/** Where a background reply goes (BackgroundTask mode 1): a Consumer. */
public interface ReplyConsumer<T> extends Consumer<T> {
}
