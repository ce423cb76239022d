/*
 * Smoothly scrolls a WeekDietFragment's list to the day index that PersonalDietCallback computed,
 * once the callback has posted it to the list.
 */
package app.callbacks;

public final class ScrollToWeekRunnable implements Runnable {

    public final PersonalDietCallback owner;
    public final long position;

    public ScrollToWeekRunnable(PersonalDietCallback owner, long position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.fragment.layoutManager.smoothScrollToPosition(owner.fragment.recyclerView, null, (int) position);
    }
}
