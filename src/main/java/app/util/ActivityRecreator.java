package app.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * What DeferredTask's activity-recreate path looks up. No platform internals are looked up here,
 * so that path recreates through Activity.recreate().
 */
public final class ActivityRecreator {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Method recreateMethod;
    public static Class<?> activityRecordClass;
    public static Class<?> activityThreadClass;
    public static Field activityRecordField;
    public static Field activityThreadField;

    private ActivityRecreator() {
    }
}
