/*
 * Acts either as a side-sheet state request or as a task continuation, with target cast to match
 * the method called: settle treats it as a SideSheetBehavior and state as the sheet state to
 * reach, and then hands target, state and the finished task to FirebaseAuthCredentialsProvider.a
 * and returns its result. Pairing a target with the other method fails the cast.
 */
package com.google.firebase.firestore.auth;

import android.view.View;
import android.view.ViewParent;

import sheet.SheetSettleRunnable;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

import viewcallbacks.ViewCallback;

import unnamed.AppUtils;

public final class c_2 implements Continuation, ViewCallback {
    public final int state;
    public final Object target;

    public c_2(Object target, int state) {
        this.target = target;
        this.state = state;
    }

    @Override // viewcallbacks.ViewCallback
    public boolean settle(View child) {
        SideSheetBehavior behavior = (SideSheetBehavior) this.target;
        int viewModel = this.state;
        // States 1 and 2 are rejected before anything changes, so a dragging or settling state is
        // never requested through this path.
        if (viewModel == 1 || viewModel == 2) {
            throw new IllegalArgumentException(AppUtils.buildMessage(viewModel == 1 ? "DRAGGING" : "SETTLING", " should not be set externally.", new StringBuilder("STATE_")));
        }
        Reference weakReference = behavior.p;
        // With no live sheet view held, the state goes straight to behavior.r and no settle
        // runnable is made.
        if (weakReference == null || weakReference.get() == null) {
            behavior.r(viewModel);
            return true;
        }
        View viewObject = (View) behavior.p.get();
        SheetSettleRunnable sheetSettleRunnable = new SheetSettleRunnable(behavior, viewModel, 1);
        ViewParent viewParent = viewObject.getParent();
        // Wait for a pending layout pass before settling the sheet
        if (viewParent != null && viewParent.isLayoutRequested() && viewObject.isAttachedToWindow()) {
            viewObject.post(sheetSettleRunnable);
            return true;
        }
        // Without a pending layout the settle runs at once, and every path returns true.
        sheetSettleRunnable.run();
        return true;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        return FirebaseAuthCredentialsProvider.a((FirebaseAuthCredentialsProvider) this.target, this.state, task);
    }
}
