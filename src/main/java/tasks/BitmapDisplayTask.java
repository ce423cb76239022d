package tasks;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.core.util.Consumer;
import androidx.viewpager.widget.ViewPager;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.pelrolor.nootric.ForgetPasswordActivity;
import com.pelrolor.nootric.OnBoardingActivity;
import com.pelrolor.nootric.surveys.SurveyActivity;

import java.util.List;

import actions.MultiResultCallback;
import actions.PageChangeListener;
import app.callbacks.TaskCallback;
import app.meal.EmailHighlightFragment;
import app.model.OnboardingManager;
import app.model.OnboardingPagerAdapter;
import tracking.InstallTracker;

/**
 * One Runnable for several posted jobs, picked by kind. target (also read as activity) is the
 * first object handed in, fragments the second; what each must be depends on the kind.
 */
public final class BitmapDisplayTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object activity;
    public final Object fragments;

    public BitmapDisplayTask(Object target, Object argument, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.activity = target;
        this.fragments = argument;
    }

    public BitmapDisplayTask(int kind, Object target, Object argument) {
        this(target, argument, kind, false);
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // A picked image is ready: the loading dialog goes and the waiting callback gets it.
                ProgressDialogFactory.dismiss((ProgressDialog) ((MultiResultCallback) target).extra);
                if (InstallTracker.pendingCallback != null) {
                    InstallTracker.pendingCallback.done(fragments);
                }
                return;
            case 6:
                ((Consumer) target).accept(fragments);
                return;
            case 7:
                ((Runnable) fragments).run();
                return;
            case 13:
                // The meal photo goes on to the upload step (TaskCallback 10).
                new TaskCallback(this, 10).done(fragments);
                return;
            case 14: {
                // The reset mail was sent: the input gives way to the message naming the address.
                ForgetPasswordActivity screen = (ForgetPasswordActivity) target;
                EmailHighlightFragment sent = new EmailHighlightFragment();
                Bundle arguments = new Bundle();
                arguments.putString("email", (String) fragments);
                sent.setArguments(arguments);
                screen.getSupportFragmentManager().beginTransaction()
                        .replace(screen.contentFrame.getId(), sent).commit();
                return;
            }
            case 15: {
                // The onboarding steps are loaded: they become the pager's pages, first one shown.
                OnBoardingActivity screen = (OnBoardingActivity) target;
                OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(screen.getSupportFragmentManager());
                adapter.pages.addAll((List) fragments);
                screen.pager.setAdapter(adapter);
                OnboardingManager.instance.pager = screen.pager;
                ViewPager.OnPageChangeListener listener = new PageChangeListener(this, 1);
                screen.pager.addOnPageChangeListener(listener);
                listener.onPageSelected(0);
                return;
            }
            case 17: {
                // The survey's questions are in: page changes are followed from the first page on.
                // The form loader reports an empty list before the real one.
                if (((List) fragments).isEmpty()) {
                    return;
                }
                ViewPager.OnPageChangeListener listener = new PageChangeListener(this, 3);
                ((SurveyActivity) target).viewPager.addOnPageChangeListener(listener);
                listener.onPageSelected(0);
                return;
            }
            case 20:
                ((Application) target).unregisterActivityLifecycleCallbacks(
                        (Application.ActivityLifecycleCallbacks) fragments);
                return;
            default:
                return;
        }
    }
}
