package ui;

import app.diet.StackedFragment;

/**
 * The profile screen as the photo-permission dialog names it (DialogActionListener 2 opens the
 * app's system settings from it). The screen itself is {@link ProfileFragment}.
 */
public abstract class AuthFragment extends StackedFragment {
}
