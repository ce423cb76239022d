/*
 * Runs one deferred job on a target object, chosen by an int kind: reloading the session user from
 * the user database, closing one of three databases, or recreating an activity. On API 28 and up
 * the activity simply calls recreate(). Below that, it first tries a relaunch through
 * ActivityRecreator's reflected fields with a RecreateCallbacks registered around it, and any
 * failure ends in a plain recreate().
 */
package app.diet;

import tasks.BitmapDisplayTask;
import app.util.ActivityRecreator;
import app.util.RecreateCallbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.recipesdb.RecipeDatabase;
import com.pelrolor.nootric.shoplistdb.ShopListDatabase;
import com.pelrolor.nootric.userdb.UserDatabase;

import dao.UserDao;

import java.lang.reflect.Method;

public final class DeferredTask implements Runnable
{
    public final Object target;
    /**
     * 0 expects a UserSession, 1 a ShopListDatabase, 2 a RecipeDatabase, 3 a UserDatabase, and any
     * other value an Activity. A mismatched target throws ClassCastException.
     */
    public final int kind;
    public DeferredTask(final Object target, final int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            case 0:
                UserSession userSession = (UserSession)target;
                int id = UserSession.getUserId();
                User user = ((UserDao)UserDatabase.getInstance(NootricApplication.instance).userDao()).getUser(id);
                // A missing row leaves the session's current user as it was.
                if (user != null)
                    userSession.user = user;
                break;
            case 1:
                ShopListDatabase db1 = (ShopListDatabase)target;
                db1.close();
                break;
            case 2:
                RecipeDatabase db2 = (RecipeDatabase)target;
                db2.close();
                break;
            case 3:
                UserDatabase db3 = (UserDatabase)target;
                db3.close();
                break;
            default:
                Activity activity = (Activity)target;
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = ActivityRecreator.handler;
                Method recreateMethod = ActivityRecreator.recreateMethod;

                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate();
                } else {
                    // On API 26 and 27 the relaunch goes through the reflected method; any failure falls back to recreate()
                    boolean invokeViaMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                    // The reflected route needs at least one of the two looked-up classes and, on
                    // API 26 and 27, the reflected method too. Otherwise, or when either field
                    // reads null, the plain recreate() at the end runs.
                    if ((!invokeViaMethod || recreateMethod != null) && (ActivityRecreator.activityRecordClass != null || ActivityRecreator.activityThreadClass != null)) {
                        try {
                            Object activityRecord = ActivityRecreator.activityRecordField.get(activity);
                            if (activityRecord != null) {
                                Object activityThread = ActivityRecreator.activityThreadField.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    RecreateCallbacks callback = new RecreateCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(callback);
                                    // The lifecycle callback is registered and a kind-19 task is
                                    // posted before the relaunch. The finally posts a kind-20 task
                                    // with the application and callback whether the relaunch
                                    // succeeds or throws.
                                    handler.post(new BitmapDisplayTask(19, callback, activityRecord));
                                    try {
                                        if (invokeViaMethod) {
                                            // If this throws, the exception reaches the outer
                                            // catch after the finally, so the plain recreate()
                                            // still runs.
                                            recreateMethod.invoke(activityThread, activityRecord,
                                                    null, null, 0, false, null, null,
                                                    false, false);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        handler.post(new BitmapDisplayTask(20, application, callback));
                                    }
                                    // Returning skips the fallback, so a completed relaunch is not
                                    // followed by a second recreate.
                                    return;
                                }
                            }
                        } catch (Throwable throwable) {
                            // handled by the plain recreate below
                        }
                    }
                    activity.recreate();
                }
                break;
        }
    }
}
