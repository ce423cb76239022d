/*
 * Bundles ten callback interfaces from several libraries into one class whose instances are told
 * apart only by the int kind given at construction. Methods that serve several targets switch on
 * kind to pick which static method receives the argument. Any kind not listed in a switch falls
 * through to its default branch. onFailure, onFilter, onSuccess, onValue and translate ignore kind
 * completely. An instance must therefore be built with the kind that matches the interface it is
 * handed to, or the argument is cast to the wrong type and throws ClassCastException.
 */
package com.pelrolor.nootric.api;

import android.content.Context;

import com.a2t.a2tlib.tools.StringUtils;
import com.a2t.a2tlib.tools.collections.ArrayUtils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.util.Listener;
import com.google.firebase.firestore.util.Util;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import io.grpc.ClientCall;

import transport.PayloadTransformer;

/** Shared callback object that forwards to a different target depending on {@code kind}. */
public final class DispatchAdapter implements ArrayUtils.ListFilter, LibraryVersionComponent.VersionExtractor, OnFailureListener, PayloadTransformer, ImmutableSortedMap.Builder.KeyTranslator, Continuation, Listener, OnSuccessListener, SuccessContinuation, ObjectConstructor {
    /**
     * Fixed for the instance's life and read on every dispatching call. No check ties it to the
     * interface the instance is used through.
     */
    public final int kind;

    public DispatchAdapter(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object obj) {
        // Kind 6 passes the CrashlyticsReport to DataTransportCrashlyticsReportSender.a. Kind 16
        // serializes a MessagingClientEventExtension to bytes. Every other kind treats the
        // argument as a PerfMetric and returns its bytes.
        int i = this.kind;
        if (i != 6) {
            return i != 16 ? ((PerfMetric) obj).toByteArray() : ((MessagingClientEventExtension) obj).toByteArray();
        }
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // Kinds 21 to 28 each select their own ConstructorConstructor factory method. Every other
        // value, including kinds meant for other interfaces, uses t().
        switch (this.kind) {
            case 21:
                return ConstructorConstructor.p();
            case 22:
                return ConstructorConstructor.c();
            case 23:
                return ConstructorConstructor.j();
            case 24:
                return ConstructorConstructor.a();
            case 25:
                return ConstructorConstructor.h();
            case 26:
                return ConstructorConstructor.b();
            case 27:
                return ConstructorConstructor.l();
            case 28:
                return ConstructorConstructor.r();
            default:
                return ConstructorConstructor.t();
        }
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        // Kinds 1, 2 and 3 each call their own FirebaseCommonRegistrar method with the argument as
        // a Context. Any other kind uses a().
        switch (this.kind) {
            case 1:
                return FirebaseCommonRegistrar.c((Context) obj);
            case 2:
                return FirebaseCommonRegistrar.b((Context) obj);
            case 3:
                return FirebaseCommonRegistrar.d((Context) obj);
            default:
                return FirebaseCommonRegistrar.a((Context) obj);
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        // Forwards every failure to FirebaseCrashlytics.a, whatever the kind.
        FirebaseCrashlytics.a(exc);
    }

    @Override // com.a2t.a2tlib.tools.collections.ArrayUtils.ListFilter
    public boolean onFilter(Object obj) {
        // Accepts an element by passing it, cast to String, to StringUtils.isNotEmpty. A
        // non-String element throws ClassCastException.
        return StringUtils.isNotEmpty((String) obj);
    }

    /**
     * halfClose closes the sending side of the gRPC call, so no more messages can be sent on it,
     * while responses can still arrive.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        ((ClientCall) obj).halfClose();
    }

    @Override // com.google.firebase.firestore.util.Listener
    public void onValue(Object obj) {
        // The value must be a String. It is passed straight to FirestoreClient.m.
        FirestoreClient.m((String) obj);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws FirebaseFirestoreException {
        // Kinds 8, 9, 11, 13 and 14 pick their own handler. Any other kind goes to
        // FcmBroadcastProcessor.c. A FirebaseFirestoreException thrown by a handler propagates to
        // the Task machinery.
        switch (this.kind) {
            case 8:
                return FirebaseAppCheckTokenProvider.c(task);
            case 9:
                return FirestoreClient.h(task);
            case 11:
                return Transaction.b(task);
            case 13:
                return Util.e(task);
            case 14:
                return FcmBroadcastProcessor.d(task);
            default:
                return FcmBroadcastProcessor.c(task);
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        int i = this.kind;
        // Kind 18 sends a FetchResponse to g, and kind 19 sends a ConfigContainer to d. Every
        // other kind sends a FetchResponse to f.
        return i != 18 ? i != 19 ? FirebaseRemoteConfig.f((ConfigFetchHandler.FetchResponse) obj) : FirebaseRemoteConfig.d((ConfigContainer) obj) : FirebaseRemoteConfig.g((ConfigFetchHandler.FetchResponse) obj);
    }

    @Override // com.google.firebase.database.collection.ImmutableSortedMap.Builder.KeyTranslator
    public Object translate(Object obj) {
        // Uses the same static translation for every kind.
        return ImmutableSortedMap.Builder.a(obj);
    }
}
