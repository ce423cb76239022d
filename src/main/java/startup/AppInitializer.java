/*
 * Runs startup component initializers through a double-checked singleton. The singleton keeps the
 * application context, the initializer classes found in a metadata bundle and a map of the object
 * each one produced. discoverAndInitialize collects the classes whose metadata value matches the
 * startup string and initializes each of them. initializeComponent builds an initializer
 * reflectively, initializes its dependencies depth first and caches the result of create. A later
 * request for the same class therefore returns the cached object.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.R;

import common.InitializationException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppInitializer {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();

    public final Context appContext;
    public final HashSet<Class<? extends ComponentInitializer>> discoveredInitializers;
    public final HashMap<Class<?>, Object> initializedComponents;

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }

        return instance;
    }

    public AppInitializer(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the
        // caller's activity.
        appContext = context.getApplicationContext();
        discoveredInitializers = new HashSet<>();
        initializedComponents = new HashMap<>();
    }

    /**
     * Discovers {@link ComponentInitializer} classes listed in the given metadata bundle.
     */
    public void discoverAndInitialize(Bundle metaDataBundle) {
        String startup = appContext.getString(R.string.androidx_startup);
        HashSet<Class<? extends ComponentInitializer>> initializing = new HashSet<>();
        if (metaDataBundle != null) {
            try {
                Set<String> keys = metaDataBundle.keySet();
                for (String key : keys) {
                    String value = metaDataBundle.getString(key, null);
                    // Only keys whose value equals the startup string are loaded as classes; a
                    // class not implementing ComponentInitializer is skipped, but a key that names
                    // no class ends discovery with InitializationException.
                    if (startup.equals(value)) {
                        @SuppressWarnings("unchecked")
                        Class<? extends ComponentInitializer> clazz = (Class<? extends ComponentInitializer>) Class.forName(key);
                        if (ComponentInitializer.class.isAssignableFrom(clazz)) {
                            discoveredInitializers.add(clazz);
                        }
                    }
                }
                // discoveredInitializers grows across calls, so a second call revisits earlier
                // classes, which are then served from the cache.
                for (Class<? extends ComponentInitializer> initializer : discoveredInitializers) {
                    initializeComponent(initializer, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new InitializationException(exception);
            }
        }
    }

    /**
     * Initializes the given {@link ComponentInitializer} after its dependencies.
     */
    public Object initializeComponent(Class<? extends ComponentInitializer> component, HashSet currentDependencies) {
        Object result;

        boolean traced = Trace.isEnabled();
        try {
            if (traced) {
                Trace.beginSection(component.getSimpleName());
            }

            // currentDependencies holds the chain being built, so a cycle such as A needs B and B
            // needs A throws here, and an outer call wraps that in InitializationException.
            if (currentDependencies.contains(component)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", component.getName()));
            }

            if (!initializedComponents.containsKey(component)) {
                // The class joins the chain before its dependencies are visited and leaves it only
                // after create succeeds.
                currentDependencies.add(component);

                try {
                    // Each initializer needs a no-argument constructor, and any failure in
                    // construction, dependencies or create is wrapped in InitializationException.
                    ComponentInitializer currentComponent = component.getDeclaredConstructor().newInstance();

                    List dependencies = currentComponent.dependencies();

                    if (!dependencies.isEmpty()) {
                        for (Object clazz : dependencies) {
                            //noinspection SuspiciousMethodCalls
                            if (!initializedComponents.containsKey(clazz)) {
                                @SuppressWarnings("unchecked")
                                Class<? extends ComponentInitializer> dependency = (Class<? extends ComponentInitializer>) clazz;

                                initializeComponent(dependency, currentDependencies);
                            }
                        }
                    }

                    result = currentComponent.create(appContext);

                    currentDependencies.remove(component);
                    // A null result from create is cached too, since lookups use containsKey.
                    initializedComponents.put(component, result);
                } catch (Throwable throwable) {
                    throw new InitializationException(throwable);
                }
            } else {
                // A cached component returns its stored object without constructing its
                // initializer again.
                result = initializedComponents.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }
}
