/*
 * Runs one of five actions picked by the mode set at construction, reading three untyped fields
 * whose meaning depends on that mode. Mode 0 passes a view to the home fragment's
 * whenScrollStopped. Mode 1 calls a Callable and posts the result to a Handler. Mode 2 installs an
 * insets animation callback and starts an animator. Mode 3 passes a purchase to a PurchaseHandler.
 * Any other mode reads a JSON file and applies it as install data. The casts in run must match
 * what the constructor or caller stored, or run throws ClassCastException.
 */
package actions;

import tasks.BitmapDisplayTask;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.billing.BillingManager;
import app.db.schema.FileUploader;

import billing.PurchaseHandler;
import billing.PurchaseItem;

import com.pelrolor.nootric.NootricApplication;

import androidx.core.util.Consumer;
import java.util.concurrent.Callable;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import points.DoneTask;

import branch.BranchLogger;
import branch.BranchSessionHelper;
import branch.InstallDataReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Runnable that performs one of several tasks, selected by its mode.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Final, so one instance always runs the same branch; every value outside 0 to 3 falls to the
     * install-file branch.
     */
    public final int mode;
    public Object target;
    public Object argument;
    public Object handler;

    /**
     * Mode 0 stores the update task as handler, so run can reach the home fragment through its
     * owner.
     */
    public BackgroundTask(DietDayUpdateTask task, View target, ViewPager argument) {
        this.mode = 0;
        this.handler = task;
        this.target = target;
        this.argument = argument;
    }

    public BackgroundTask(Object target, Object argument, Object handler, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.handler = handler;
    }

    /**
     * In mode 2, run sets argument as the insets animation callback on target before it starts the
     * animator.
     */
    public BackgroundTask(View target, WindowInsetsAnimationCompat owner, WindowInsetsAnimationCompat.Callback argument, ValueAnimator handler) {
        this.mode = 2;
        this.target = target;
        this.argument = argument;
        this.handler = handler;
    }

    /**
     * Mode 1 leaves all three fields null, so the caller must set target to a Callable, argument
     * to a Consumer and handler to a Handler before run executes.
     */
    public BackgroundTask() {
        this.mode = 1;
    }

    @Override
    public void run() {
        switch (this.mode) {
            // The DoneTask built from this task is the completion passed along with the folder
            // view.
            case 0: {
                ((DietDayUpdateTask) handler).owner.fragment.whenScrollStopped((View) (target), true, new DoneTask(this, 1));
                break;
            }
            case 1: {
                // Stays null when call throws, because the exception is swallowed, so the consumer
                // receives null on failure instead of an error.
                Object bitmap = null;
                try {
                    bitmap = ((Callable) this.target).call();
                } catch (Exception e) {
                }
                // Posting to the Handler hands the consumer and the result to its looper thread,
                // not the thread that ran the Callable.
                Consumer callback = (Consumer) (argument);
                ((Handler) handler).post(new BitmapDisplayTask(6, callback, bitmap));
                break;
            }
            case 2: {
                ViewCompat.setWindowInsetsAnimationCallback((View) target, (WindowInsetsAnimationCompat.Callback) (argument));
                ((ValueAnimator) (handler)).start();
                break;
            }
            case 3: {
                ((PurchaseHandler) (target)).process((PurchaseItem) (argument), (BillingManager) (handler));
                break;
            }
            default: {
                try {
                    // Lines are joined without separators, which a JSON parser accepts because
                    // line breaks between tokens are only whitespace.
                    StringBuilder content = new StringBuilder();
                    File install = new File((String) (target));
                    BufferedReader br = new BufferedReader(new FileReader(install));
                    String line;
                    while ((line = br.readLine()) != null) {
                        content.append(line);
                    }
                    br.close();
                    // The path in target is read whole before parsing, and trim drops any
                    // whitespace around the text.
                    JSONObject installObj = new JSONObject(content.toString().trim());
                    if (TextUtils.isEmpty(installObj.toString())) throw new FileNotFoundException();
                    InstallDataReader.apply(installObj, ((BranchSessionHelper) argument), ((NootricApplication) handler));
                } catch (FileNotFoundException ex) {
                    // FileNotFoundException is a subclass of IOException, so it must be caught
                    // first. A missing file, a read error and bad JSON are all only logged, and
                    // run never throws for them.
                    BranchLogger.log(ex.getMessage());
                } catch (IOException ex) {
                    BranchLogger.log(ex.getMessage());
                } catch (JSONException ex) {
                    BranchLogger.log(ex.getMessage());
                }
            }
        }
    }
}
