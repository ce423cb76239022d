package app.diet;

public final class BackStackListener
{
    public final NavigationFragment owner;

    public BackStackListener(final NavigationFragment owner)
    {
        this.owner = owner;
    }
}
