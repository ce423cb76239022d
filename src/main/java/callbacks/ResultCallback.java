package callbacks;

import com.a2t.a2tlib.tools.ArgumentCallback;

/** Outcome of a chat task with a result of any type. */
public abstract class ResultCallback extends ArgumentCallback<Object> {
}
