package handlers;

/**
 * A callback whose job is picked by kind; owner (also read as activity) is what it acts on.
 */
public final class ActionHandler {
    public final int kind;
    public final Object owner;
    public final Object activity;

    public ActionHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = owner;
    }
}
