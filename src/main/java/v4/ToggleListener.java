package v4;

/** Told when a toggle's state changes. */
public interface ToggleListener {
    void onToggled(boolean enabled);
}
