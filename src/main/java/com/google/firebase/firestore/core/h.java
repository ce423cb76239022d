package com.google.firebase.firestore.core;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import actions.DialogClickHandler;

import app.billing.PurchaseErrorHandler;
import app.callbacks.ConfigDialogClickListener;
import app.selnelia.ErrorFragment;
import app.diet.UserSession;
import app.filesection.AppHelpers;
import app.meal.PlanFragment;
import app.meal.RetryClickListener;
import app.navigation.FragmentNavigator;
import app.recipes.ui.FavouriteRunnable;
import app.recipes.ui.RecipeCategoriesFragment;
import app.recipes.ui.RecipeSearchFragment;
import app.transition.CancelableCall;

import com.pelrolor.nootric.MealActionFreeActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.recipesdb.RecipeDatabase;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import app.alerts.DialogParams;

import sync.EventSchema;

import eventstore.EventErrorSink;
import eventstore.EventLogger;
import eventstore.EventMetadata;
import eventstore.EventStore;
import eventstore.EventStoreConfig;
import eventstore.EventStoreProvider;
import eventstore.StoredEvent;

import logging.FailureReason;
import scheduling.EventStoreTask;
import cancellation.Observer;
import snackbar.SnackbarFactory;
import priority.EventPriority;
import analytics.Analytics;
import dialogs.AlertDialogBuilder;
import events.EventBuilder;
import events.EventRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Every method casts first and second according to kind, and each method checks a different set of
 * kind values. An instance is therefore only meaningful for the method its kind was built for.
 * onCancel ignores kind entirely.
 */
public final class h implements OnCompleteListener, Continuation, EventSchema, EventLogger, Observer, PurchaseErrorHandler {
    public final Object first;
    public final int kind;
    public final Object second;

    public h(int id, Object first, Object second) {
        this.kind = id;
        this.first = first;
        this.second = second;
    }

    public void onFavouriteClick(View v, final Recipe recipe) {
        int id = this.kind;
        FragmentNavigator navigator = FragmentNavigator.INSTANCE;
        Object obj = this.second;
        Object obj2 = this.first;

        // Kind 12 handles RecipeCategoriesFragment. Any other kind treats first as a
        // RecipeSearchFragment.
        switch (id) {
            case 12:
                final RecipeCategoriesFragment recipeCategoriesFragment = (RecipeCategoriesFragment) obj2;
                final RecipeDatabase recipeDatabase = (RecipeDatabase) obj;
                // Only the favourite button changes favourites. A click anywhere else opens the
                // recipe detail.
                if (v.getId() == R.id.recipe_favourite) {
                    if (recipe.isFavourite()) {
                        // An already-favourite recipe is handled with mode 0 on the k() executor,
                        // with no premium check and no feedback.
                        recipeDatabase.k().execute(new FavouriteRunnable(recipeDatabase, recipe, 0));
                    } else if (!UserSession.isPremium()) {
                        if (recipeCategoriesFragment.getActivity() != null) {
                            recipeCategoriesFragment.startActivity(new Intent(recipeCategoriesFragment.getActivity(), MealActionFreeActivity.class));
                        }
                    } else {
                        recipeDatabase.k().execute(new FavouriteRunnable(recipeDatabase, recipe, 1));
                        // The database work is queued before this check, so it runs even if the
                        // fragment has detached. Only the snackbar and the events are skipped.
                        if (recipeCategoriesFragment.getActivity() != null) {
                            SnackbarFactory.make(v, v.getResources().getText(2131886744), -1).show();
                            HashMap<String, Object> eventData = new HashMap<>();
                            eventData.put("Recipe ID", recipe.getId());
                            eventData.put("Recipe Title", recipe.getTitle());
                            // The same save is reported twice with different key styles: "Recipe
                            // ID" here and "recipe_id" below. Rename both together only on
                            // purpose.
                            Analytics.logEvent("Favourite Recipe", eventData);

                            String recipeTitle = recipe.getTitle();
                            int recipeId = recipe.getId();

                            HashMap<String, Object> recipeInfo = new HashMap<>();
                            recipeInfo.put("recipe_title", recipeTitle);
                            recipeInfo.put("recipe_id", recipeId);

                            AppHelpers.getInstance().sendEvent("recipe", "save", recipeInfo);
                        }
                    }
                } else {
                    navigator.showRecipeDetail(recipe.getId());
                }
                return;

            default:
                RecipeSearchFragment recipeSearchFragment = (RecipeSearchFragment) obj2;
                final RecipeDatabase finalRecipeDatabase = (RecipeDatabase) obj;
                if (v.getId() == R.id.recipe_favourite) {
                    // This is the same flow as kind 12, but with modes 2 and 3, and the snackbar
                    // is anchored on rootView instead of the clicked view.
                    if (recipe.isFavourite()) {
                        finalRecipeDatabase.k().execute(new FavouriteRunnable(finalRecipeDatabase, recipe, 2));
                    } else if (!UserSession.isPremium()) {
                        if (recipeSearchFragment.getActivity() != null) {
                            recipeSearchFragment.startActivity(new Intent(recipeSearchFragment.getActivity(), MealActionFreeActivity.class));
                        }
                    } else {
                        finalRecipeDatabase.k().execute(new FavouriteRunnable(finalRecipeDatabase, recipe, 3));
                        if (recipeSearchFragment.getActivity() != null) {
                            SnackbarFactory.make(recipeSearchFragment.rootView, recipeSearchFragment.rootView.getResources().getText(2131886744), -1).show();
                            HashMap<String, Object> eventData = new HashMap<>();
                            eventData.put("Recipe ID", recipe.getId());
                            eventData.put("Recipe Title", recipe.getTitle());
                            Analytics.logEvent("Favourite Recipe", eventData);

                            String recipeTitle = recipe.getTitle();
                            int recipeId = recipe.getId();

                            HashMap<String, Object> recipeInfo = new HashMap<>();
                            recipeInfo.put("recipe_title", recipeTitle);
                            recipeInfo.put("recipe_id", recipeId);

                            AppHelpers.getInstance().sendEvent("recipe", "save", recipeInfo);
                        }
                    }
                } else {
                    navigator.showRecipeDetail(recipe.getId());
                }
                return;
        }
    }

    @Override // eventstore.EventLogger
    public Object apply(Object obj) {
        switch (this.kind) {
            // Kind 8 runs the given statement first. It then counts events with 16 or more
            // attempts per transport and records them as MAX_RETRIES_REACHED drops.
            case 8:
                EventStore eventStore = (EventStore) this.first;
                String sql = (String) this.second;
                SQLiteDatabase db = (SQLiteDatabase) obj;
                db.compileStatement(sql).execute();
                Cursor rawQuery = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (rawQuery.moveToNext()) {
                        int count = rawQuery.getInt(0);
                        String transportName = rawQuery.getString(1);
                        eventStore.recordDroppedEvents(count, FailureReason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    // Closing in finally releases the cursor even if recording a drop throws.
                    rawQuery.close();
                }
                // The delete must follow the count, and both use the same threshold of 16.
                // Changing only one would record drops that were not deleted, or delete events
                // without recording them.
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            default:
                EventStore store = (EventStore) this.first;
                EventRecord eventRecord = (EventRecord) this.second;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                EventStoreConfig eventStoreConfig = store.config;
                // Events of the record's own priority are loaded first, up to loadBatchSize.
                ArrayList loaded = store.loadEvents(database, eventRecord, eventStoreConfig.loadBatchSize);
                // Fill the remaining batch with events of the other priorities
                for (EventPriority eventPriority : EventPriority.values()) {
                    if (eventPriority != eventRecord.priority) {
                        // Example: with loadBatchSize 200 and 150 already loaded, the next
                        // priority is asked for at most 50. Once the batch is full, the loop
                        // stops.
                        int remaining = eventStoreConfig.loadBatchSize - loaded.size();
                        if (remaining <= 0) {
                            break;
                        }
                        loaded.addAll(store.loadEvents(database, eventRecord.withPriority(eventPriority), remaining));
                    }
                }
                HashMap metadataById = new HashMap();
                // This builds a filter such as "event_id IN (3,7,9)": ids separated by commas,
                // with no trailing comma.
                StringBuilder sb = new StringBuilder("event_id IN (");
                for (int index = 0; index < loaded.size(); index++) {
                    sb.append(((StoredEvent) loaded.get(index)).id);
                    if (index < loaded.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                Cursor query = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
                try {
                    while (query.moveToNext()) {
                        long eventId = query.getLong(0);
                        // Metadata rows are grouped by event id, one set per event.
                        Set set = (Set) metadataById.get(Long.valueOf(eventId));
                        if (set == null) {
                            set = new HashSet();
                            metadataById.put(Long.valueOf(eventId), set);
                        }
                        set.add(new EventMetadata(query.getString(1), query.getString(2)));
                    }
                } finally {
                    query.close();
                }
                // set() replaces events in place, so batch order is kept. Events without metadata
                // are returned unchanged.
                ListIterator listIterator = loaded.listIterator();
                while (listIterator.hasNext()) {
                    StoredEvent storedEvent = (StoredEvent) listIterator.next();
                    long eventId = storedEvent.id;
                    if (metadataById.containsKey(Long.valueOf(eventId))) {
                        EventBuilder eventBuilder = storedEvent.event.toBuilder();
                        for (EventMetadata eventMetadata : (Set<EventMetadata>) metadataById.get(Long.valueOf(eventId))) {
                            eventBuilder.addMetadata(eventMetadata.name, eventMetadata.value);
                        }
                        // A new StoredEvent is needed because the event is rebuilt with its
                        // metadata. The id and record are carried over.
                        listIterator.set(new StoredEvent(eventId, storedEvent.record, eventBuilder.build()));
                    }
                }
                return loaded;
        }
    }

    @Override // app.billing.PurchaseErrorHandler
    public void onError(Throwable th) {
        switch (this.kind) {
            case 11:
                // Kind 11 serves ErrorFragment and any other kind serves PlanFragment. Both hide
                // the given view and show the same dialog, whose retry button carries th.
                ErrorFragment errorFragment = (ErrorFragment) this.first;

                View selection = (View) this.second;
                selection.setVisibility(View.GONE);

                // getActivity may return null here, while the PlanFragment branch uses
                // requireActivity, which throws if the fragment is detached. The message view is
                // taken from the dialog returned by show() and given LinkMovementMethod, so links
                // in the message respond to taps.
                AlertDialogBuilder builder = new AlertDialogBuilder(errorFragment.getActivity());
                ((DialogParams) builder.params).title = errorFragment.getString(2131886841);
                ((DialogParams) builder.params).message = errorFragment.getString(2131886839);
                builder.setPositiveButton(2131886838, new DialogClickHandler(1, errorFragment, th));
                builder.setNegativeButton(android.R.string.cancel, new ConfigDialogClickListener(6));

                ((TextView) builder.show().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                return;
            default:
                PlanFragment planFragment = (PlanFragment) this.first;

                View planSelection = (View) this.second;
                planSelection.setVisibility(View.GONE);

                AlertDialogBuilder planBuilder = new AlertDialogBuilder(planFragment.requireActivity());
                ((DialogParams) planBuilder.params).title = planFragment.getString(2131886841);
                ((DialogParams) planBuilder.params).message = planFragment.getString(2131886839);
                planBuilder.setPositiveButton(2131886838, new RetryClickListener(planFragment, th, 0));
                planBuilder.setNegativeButton(android.R.string.cancel, new ConfigDialogClickListener(6));

                ((TextView) planBuilder.show().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                return;
        }
    }

    @Override // sync.EventSchema
    public Object execute() {
        switch (this.kind) {
            case 6:
                // Kind 6 deletes the given event ids. An empty iterable issues no statement.
                EventStoreTask eventStoreTask = (EventStoreTask) this.first;
                Iterable iterable = (Iterable) this.second;
                EventStore eventStore = (EventStore) ((EventStoreProvider) eventStoreTask.eventStore);
                if (iterable.iterator().hasNext()) {
                    eventStore.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + EventStore.toIdList(iterable)).execute();
                }
                return null;
            default:
                // For other kinds, second maps a transport name to a count, and each entry is
                // recorded as dropped with reason INVALID_PAYLOD.
                EventStoreTask storeTask = (EventStoreTask) this.first;
                Iterator it = ((HashMap) this.second).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    ((EventStore) ((EventErrorSink) storeTask.errorSink)).recordDroppedEvents(((Integer) entry.getValue()).intValue(), FailureReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override // cancellation.Observer
    public void onCancel() {
        CancelableCall cancelableCall = (CancelableCall) this.first;
        androidx.fragment.app.e_2 runnable = (androidx.fragment.app.e_2) this.second;
        // The call is cancelled before the runnable runs.
        cancelableCall.cancel();
        runnable.run();
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.kind) {
            // Kind 0 expects second to be a Task. Any other kind expects a Transaction.
            case 0:
                TransactionRunner.c((TransactionRunner) this.first, (Task) this.second, task);
                return;
            default:
                TransactionRunner.a((TransactionRunner) this.first, (Transaction) this.second, task);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        switch (this.kind) {
            // Kind 2 carries a Date, kind 3 a HashMap, and any other kind a Task. Each is passed
            // along with the completed task.
            case 2:
                return ConfigFetchHandler.c((ConfigFetchHandler) this.first, (Date) this.second, task);
            case 3:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.first, (HashMap) this.second, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.first, (Task) this.second, task);
        }
    }
}
