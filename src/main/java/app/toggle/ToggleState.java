package app.toggle;

/** The on/off state of a toggle and the ToggleListener told of its changes. */
public final class ToggleState {
    public boolean enabled;
    public Object listener;
}
