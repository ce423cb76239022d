/*
 * Handles the confirming click of a week-reset prompt. It closes the prompt, shows the stored
 * dialog and calls DietManager.restartWeek for the assigned week. A DialogCompletionCallback
 * dismisses that dialog when the restart ends, and the diet's status string picks the arguments.
 */
package app.diet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class WeekResetClickListener implements DialogInterface.OnClickListener
{
    public final Dialog dialog;
    public final String weekStatus;
    public final int assignedWeek;
    public final int currentWeek;
    public final Calendar date;
    public final Context context;
    public final int weekCount;

    public WeekResetClickListener(final DietManager instance, final Dialog dialog, final String currentStatus, final int assignedWeek, final int currentWeek, final Calendar date, final Context context, final int weekCount)
    {
        this.dialog = dialog;
        this.weekStatus = currentStatus;
        this.assignedWeek = assignedWeek;
        this.currentWeek = currentWeek;
        this.date = date;
        this.context = context;
        this.weekCount = weekCount;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();
        // The dialog is shown before the status check, so it is up while restartWeek runs and is
        // closed by the completion callback.
        this.dialog.show();
        String status = this.weekStatus;
        // weekStatus must be non-null. "in_progress" or "future" passes currentWeek as the third
        // argument with completion mode 0. "assigned" or "outdated" passes weekCount there with
        // mode 1. Any other status returns after showing the dialog, with no restart.
        if (!status.equals("in_progress") && !status.equals("future"))
        {
            if (!status.equals("assigned") && !status.equals("outdated"))
            {
                return;
            }

            Integer week = this.assignedWeek;
            Date day = this.date.getTime();
            ArrayList days = DietManager.getDays();
            DialogCompletionCallback completion = new DialogCompletionCallback(this.dialog, this.context, 1);
            DietManager.restartWeek(false, week, this.weekCount, day, false, "Diet is assigned or outdate and the user is restarting a week", days, completion);
            return;
        }

        Integer week = this.assignedWeek;
        int current = this.currentWeek;
        Date day = this.date.getTime();
        ArrayList days = DietManager.getDays();
        DialogCompletionCallback completion = new DialogCompletionCallback(this.dialog, this.context, 0);
        String reason = "Diet is in progress or future and user did reset or change the current week";
        DietManager.restartWeek(false, week, current, day, false, reason, days, completion);

    }
}
