/*
 * Base for fragments kept in a NavigationFragment stack, with no-op hooks for being covered and
 * revealed.
 */
package app.diet;

import com.a2t.a2tlib.content.compat.A2TFragment;

public abstract class StackedFragment extends A2TFragment
{
    public void onRevealed() {}

    public void onCovered() {}
}
