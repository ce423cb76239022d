package com.google.firebase.crashlytics.internal

import android.app.Activity
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.credentials.playservices.HiddenActivity

import buttons.DismissListener

import callbacks.ResultHandler

import com.pelrolor.nootric.FragmentContainerActivity
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.api.model.plans.DietPlan
import com.pelrolor.nootric.api.model.plans.PlanClickListener
import com.pelrolor.nootric.api.model.shoplist.Ingredient
import com.pelrolor.nootric.api.model.shoplist.IngredientClickListener
import com.pelrolor.nootric.home.HomeActivity
import com.canhub.cropper.CropImageActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import compat.ContentCompat

import content.ContentBuilder
import content.LegacyContentBuilder
import content.ViewContent

import contexts.BackendContext

import dialogs.AlertDialogBuilder

import errors.ErrorCallback

import eventstore.EventDatabase

import feedback.ErrorReportListener

import holders.ValueHolder

import input.ContentCommitListener

import inputinfo.InputContentImpl

import java.lang.reflect.Constructor
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch

import metrics.DropReason
import metrics.MetricsReport

import picker.ImagePicker

import app.selnelia.DietPlanDetailFragment
import plans.DietPlansFragment

import priority.PriorityValues

import result.ResultListener
import result.ResultPayload

import screens.ContentFragment
import screens.ReportClickListener

import shoplist.ShopListAdapter

import sync.GuardedAction

import tasks.DispatchingRunnable

import transport.TransportHelper

import app.alerts.DialogParams
import ui.TaskExecutor

import unnamed.CropImageHost

import upload.UploadRunner

import widget.ReceivingEditText

/**
 * Shared callback object: [type] selects which branch of each callback runs,
 * and [target] is the object that branch works on.
 */
class a_2(val target: Any?, val type: Int): ResultListener, ContentCommitListener,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    OnSuccessListener<Any?>, ObjectConstructor<Any?>,
    PlanClickListener, ErrorCallback,
    GuardedAction, Deferred.DeferredHandler<Any?>, IngredientClickListener {

    // ObjectConstructor
    override fun construct(): Any? = when (type) {
        // Type 9 expects target to be a Constructor; every other type expects a Class, and a
        // mismatch throws ClassCastException.
        9 -> ConstructorConstructor.s(target as Constructor<*>)
        else -> ConstructorConstructor.e(target as Class<*>)
    }

    // ErrorCallback
    override fun onError(error: Throwable?) {
        // Type 11 treats target as a HomeActivity; any other type treats it as a ContentFragment.
        // Both show the same title, message and buttons, and only the report listener and dismiss
        // code differ.
        when (type) {
            11 -> {
                val activity = target as HomeActivity
                val initFlag = HomeActivity.initFlag
                val builder = AlertDialogBuilder(activity)
                val title = activity.getString(2131886841)
                val params = builder.params as DialogParams
                params.title = title
                params.message = activity.getString(2131886839)
                builder.setPositiveButton(2131886838, ErrorReportListener(0, activity, error))
                builder.setNegativeButton(android.R.string.cancel, DismissListener(1))
                // The message view is looked up only after show(), since the dialog's views exist
                // only once it is shown. Its link movement method makes links in the message
                // clickable.
                builder.show().findViewById<TextView>(android.R.id.message)
                    .movementMethod = LinkMovementMethod.getInstance()
                return
            }
            else -> {
                val fragment = target as ContentFragment
                val builder = AlertDialogBuilder(fragment.requireActivity())
                val title = fragment.getString(2131886841)
                val params = builder.params as DialogParams
                params.title = title
                params.message = fragment.getString(2131886839)
                builder.setPositiveButton(2131886838, ReportClickListener(fragment, error, 1))
                builder.setNegativeButton(android.R.string.cancel, DismissListener(6))
                builder.show().findViewById<TextView>(android.R.id.message)
                    .movementMethod = LinkMovementMethod.getInstance()
                return
            }
        }
    }

    // Continuation
    override fun then(task: Task<Any?>): Any? = when (type) {
        // Any type not listed here falls through to the Transaction branch, so a wrong type fails
        // with ClassCastException rather than being ignored.
        2 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, unchecked(task))
        3 -> Utils.a(target as CountDownLatch, unchecked(task))
        4 -> CrashlyticsWorker.d(target as Runnable, unchecked(task))
        5 -> CrashlyticsWorker.e(unchecked(target), unchecked(task))
        else -> Transaction.a(target as Transaction, unchecked(task))
    }

    // SuccessContinuation
    override fun then(result: Any?): Task<Any?> =
        unchecked(ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, result as ConfigContainer))

    // OnSuccessListener
    override fun onSuccess(result: Any?) {
        val handler = target as ResultHandler
        val hiddenState = HiddenActivity.c
        handler.invoke(result)
    }

    // Deferred.DeferredHandler
    override fun handle(provider: Provider<Any?>) {
        // Type 0 and 1 go to the Crashlytics deferred proxies; every other type is handled as a
        // FirebaseAuthCredentialsProvider.
        when (type) {
            0 -> CrashlyticsNativeComponentDeferredProxy.b(
                target as CrashlyticsNativeComponentDeferredProxy, unchecked(provider))
            1 -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, unchecked(provider))
            else -> FirebaseAuthCredentialsProvider.b(target as FirebaseAuthCredentialsProvider, unchecked(provider))
        }
    }

    // ResultListener
    override fun onResult(result: Any?) {
        val picker = target as ImagePicker
        result as ResultPayload
        ((picker.host as CropImageHost).activity as CropImageActivity).let { cropActivity ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The result's data URI wins; the picker's outputUri is used only when the result
                // carries none. If both are null, the crop activity is told to finish without an
                // image.
                val uri = result.data?.data ?: picker.outputUri as Uri?
                if (uri == null) {
                    cropActivity.i()
                } else {
                    // The URI is stored before the asynchronous load starts, so the activity holds
                    // it even if the view is absent.
                    cropActivity.b = uri
                    cropActivity.d?.setImageUriAsync(uri)
                }
            } else {
                cropActivity.i()
            }
        }
    }

    // PlanClickListener
    override fun onItemClick(v: View?, item: DietPlan?) {
        val fragment = target as DietPlansFragment
        // A null item throws NullPointerException here, before anything is tracked or opened.
        NootricApplication.trackEvent("DietPlanDetail", item!!.title, true)
        val detail = DietPlanDetailFragment.newInstance(item)
        (fragment.requireActivity() as FragmentContainerActivity).openFragment(detail, item.title)
    }

    // IngredientClickListener
    override fun onItemClick(v: View?, item: Ingredient?) {
        val viewModel = (target as ShopListAdapter).viewModel
        val executor = viewModel.executors.background()
        val task = DispatchingRunnable(20, viewModel, item)
        (executor as TaskExecutor).execute(task)
    }

    // GuardedAction
    override fun execute(): Any? =  when (type) {
        // The delete and the timestamp update share one transaction, so the dropped counts are
        // cleared only when the upload time is recorded too.
        15 -> ((target as UploadRunner).metricsStore as EventDatabase).let { store ->
            store.getDatabase().run {
                beginTransaction()
                try {
                    compileStatement("DELETE FROM log_event_dropped").execute()
                    compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" +
                            store.clock.getTime()).execute()
                    // Without this call, endTransaction() rolls back both statements.
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
                null
            }
        }
        16 -> (target as EventDatabase).let { store ->
            val initFlag = MetricsReport.initFlag
            val holder = ValueHolder(1, false)
            holder.first = null
            holder.second = ArrayList<Any?>()
            holder.third = null
            holder.fourth = ""
            val map = HashMap<Any?, Any?>()
            store.getDatabase().run {
                beginTransaction()
                try {
                    (EventDatabase.tryWithCursor(
                        rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            emptyArray()
                        ),
                        com.google.firebase.crashlytics.internal.concurrency.a_2(store, map, holder, 7)
                    ) as MetricsReport).also {
                        setTransactionSuccessful()
                    }
                } finally {
                    endTransaction()
                }
            }
        }
        // For example, with now = 1,000,000 ms and maxEventAgeMs = 600,000, the cutoff is 400,000,
        // and events stamped before it expire.
        17 -> (target as EventDatabase).let { store ->
            val expired =
                store.clock.getTime() - store.config.maxEventAgeMs
            store.getDatabase().run {
                beginTransaction()
                try {
                    val args = arrayOf(expired.toString())
                    // Counting and deleting use the same cutoff inside one transaction, so the
                    // dropped counts recorded match exactly the rows removed.
                    rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    ).use { cursor ->
                        while (cursor.moveToNext()) {
                            store.recordDroppedEvents(
                                cursor.getInt(0),
                                DropReason.MESSAGE_TOO_OLD,
                                cursor.getString(1)
                            )
                        }
                    }
                    // The number of deleted rows is the result of this branch.
                    delete("events", "timestamp_ms < ?", args).also {
                        setTransactionSuccessful()
                    }
                } finally {
                    endTransaction()
                }
            }
        }
        else -> (target as ValueHolder).let { holder ->
            (holder.second as EventDatabase).getDatabase().run {
                beginTransaction()
                val backends = try {
                    // DISTINCT yields each transport context once, however many events reference
                    // it. Contexts with no events are left out.
                    rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        emptyArray()
                    ).let { cursor ->
                        try {
                            val list = ArrayList<Any?>()
                            while (cursor.moveToNext()) {
                                val builder = BackendContext.builder()
                                builder.setBackendName(cursor.getString(1))
                                builder.priority = PriorityValues.fromInt(cursor.getInt(2))
                                val extras = cursor.getString(3)
                                // Extras are stored as Base64 text; a null column stays null
                                // instead of decoding to an empty array.
                                builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                                list.add(builder.build())
                            }
                            list
                        } finally {
                            cursor.close()
                        }
                    }.also {
                        setTransactionSuccessful()
                    }
                } finally {
                    endTransaction()
                }
                // Scheduling runs after the transaction has ended, so the database is not held
                // open while each backend is scheduled.
                backends.forEach { backend ->
                    (holder.third as TransportHelper).schedule(backend as BackendContext, 1, false)
                }
                null
            }
        }
    }

    // ContentCommitListener
    override fun insertContent(info: ContentCompat, flags: Int, extras: Bundle?): Boolean {
        val input = info.impl as InputContentImpl
        var opts = extras
        // The permission request and the extra bundle entry happen only on API 25 and up and only
        // when the lowest flag bit is set.
        if (Build.VERSION.SDK_INT >= 25
            && flags.and(1) != 0) {
            try {
                input.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e)
                // Returning false tells the input method the content was not accepted.
                return false
            }
            val parcelable = input.unwrap() as Parcelable
            opts = if (extras == null) {
                Bundle()
            } else {
                // The extras are copied so the caller's bundle is not changed by the added entry.
                Bundle(extras)
            }
            // This entry carries the unwrapped input content info to the receiver alongside the
            // clip.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        // API 31 and up use ContentCompat directly; older versions build through
        // LegacyContentBuilder. Both get the same clip and source.
        val compat: ContentBuilder = if (Build.VERSION.SDK_INT >= 31) {
            ContentCompat(
                ClipData(
                    input.getDescription(),
                    ClipData.Item(input.getContentUri())
                ), 2)
        } else {
            LegacyContentBuilder().apply { clip = ClipData(
                input.getDescription(),
                ClipData.Item(input.getContentUri())
            ); source = 2 }
        }
        compat.setLinkUri(input.getLinkUri())
        compat.setExtras(opts)
        // receiveContent returns the content left unconsumed, so null means the view took all of
        // it and the commit counts as accepted.
        return ViewContent.receiveContent(target as ReceivingEditText, compat.build()) == null
    }

    // Lets the raw values this class receives be passed where a typed parameter is expected.
    @Suppress("UNCHECKED_CAST")
    private fun <T> unchecked(value: Any?): T = value as T

}
