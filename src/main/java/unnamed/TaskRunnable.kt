package unnamed

import aa.h0_2
import android.animation.ValueAnimator
import android.app.ProgressDialog
import android.bluetooth.BluetoothGatt
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import androidx.lifecycle.k0_2
import androidx.lifecycle.n_2
import androidx.lifecycle.x0_2
import callbacks.m_2
import callbacks.t_2
import app.billing.BillingManager
import app.bluetooth.ui.ConnectingFragment
import app.callbacks.TaskCallback
import com.a2t.a2tlib.tools.DoneCallback
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.api.APIBodies
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.userdb.UserDatabase
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.installations.FirebaseInstallations
import dao.UserDao
import dao.UserDaoImpl
import app.recipes.ui.RecipeSearchFragment
import s1.b0_2
import s1.c0_2
import s1.x_2
import app.shoplist.ShopListViewModel
import app.survey.questions.ImagesCarouselQuestion
import views.FileListController
import views.InputFragment

/**
 * Runs one of several posted tasks picked by kind. The target is cast to the type that kind
 * expects, so a mismatched pair throws ClassCastException when run.
 */
class TaskRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> { // processWriteQueue Runnable
                val manager = target as BleManager
                val queue = manager.writeQueue
                // An empty queue stops the flush and returns without writing anything.
                if (queue.isEmpty()) {
                    manager.cancelQueueFlush()
                    return
                }
                // Removes the head first, so writes go out in the order they were queued, one per
                // run.
                val write = queue.removeAt(0)
                manager.writeCharacteristic(write.characteristic.uuid, write.data, true)
                if (queue.isNotEmpty()) {
                    val handler = Handler(Looper.getMainLooper())
                    // Reschedules itself only while items remain. writeDelay is in seconds and
                    // fractions of a millisecond are truncated, e.g. 0.0255 s gives 25 ms.
                    handler.postDelayed(TaskRunnable(manager, 0), (manager.writeDelay * 1000).toLong())
                    // Keeps the handler that holds the pending flush on the manager.
                    manager.handler = handler
                } else {
                    // The last item has just been written, so the flush ends here.
                    manager.cancelQueueFlush()
                }
            }

            // Posted about 1 s after the connection comes up.
            1 -> { // discoverServices Runnable
                (target as BluetoothGatt).discoverServices()
            }

            2 -> { // Dispatch pause and stop if they are due
                val helper = target as k0_2
                val registry = helper.f
                // ON_PAUSE goes out when b is 0. This also sets c, the flag the stop check below
                // needs.
                if (helper.b == 0) {
                    helper.c = true
                    registry.e(n_2.ON_PAUSE)
                }
                // ON_STOP needs a to be 0 and c to be set, so this run never stops without pause
                // having been marked.
                if (helper.a == 0 && helper.c) {
                    registry.e(n_2.ON_STOP)
                    helper.d = true
                }
            }

            3 -> { // Run the pending runnable once
                val listener = target as m_2
                listener.b?.run()
                // Cleared after running, so the same runnable runs at most once.
                listener.b = null
            }

            4 -> {
                t_2.a(target as t_2)
            }

            5 -> { // Animation Frame
                val holder = target as c1.c_2
                val state = holder.c.b as c1.c_2
                // One timestamp is used for every task, so all of them step by the same frame
                // time.
                val uptime = SystemClock.uptimeMillis()
                val tasks = state.b
                val now = SystemClock.uptimeMillis()
                var j = 0
                while (j < tasks.size) {
                    val currentTask = tasks[j] as c1.f_2?
                    if (currentTask != null) {
                        val delayedStarts = state.a
                        val startTime = delayedStarts.get(currentTask) as Long?
                        var ready = true
                        if (startTime != null) {
                            // A start time that has not passed yet skips this task for the frame.
                            // Once it passes, the entry is removed so the check is not repeated.
                            if (startTime >= now) {
                                ready = false
                            } else {
                                delayedStarts.remove(currentTask)
                            }
                        }
                        if (ready) {
                            val lastFrameTime = currentTask.f
                            // On the first frame (f is 0) only the time is recorded and the
                            // current value is reported. No physics step is taken.
                            if (lastFrameTime == 0L) {
                                currentTask.f = uptime
                                currentTask.c(currentTask.b)
                            } else {
                                currentTask.f = uptime
                                val durationScale = c1.f_2.b().g
                                // A duration scale of 0 makes elapsed huge, so the animation
                                // settles at once. Otherwise, e.g., 16 ms at scale 0.5 gives 32.
                                val elapsed =
                                    if (durationScale == 0.0f) 2147483647L
                                    else ((uptime - lastFrameTime) / durationScale).toLong()
                                val finished: Boolean
                                // When l is set, the task jumps to its end. A pending k is applied
                                // first, velocity is zeroed, and the task finishes.
                                if (currentTask.l) {
                                    val pendingPosition = currentTask.k
                                    // Float.MAX_VALUE in k means no pending position.
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        currentTask.j.i = pendingPosition.toDouble()
                                        currentTask.k = Float.MAX_VALUE
                                    }
                                    currentTask.b = currentTask.j.i.toFloat()
                                    currentTask.a = 0.0f
                                    currentTask.l = false
                                    finished = true
                                } else {
                                    // With a pending position, the step is split in two. Half runs
                                    // toward the old i, then i takes k and the second half runs,
                                    // e.g. 16 ms becomes two 8 ms steps.
                                    if (currentTask.k != Float.MAX_VALUE) {
                                        val halfStep = elapsed / 2L
                                        val halfState = currentTask.j.a(currentTask.b.toDouble(), currentTask.a, halfStep)
                                        val spring = currentTask.j
                                        spring.i = currentTask.k.toDouble()
                                        currentTask.k = Float.MAX_VALUE
                                        val newState = spring.a(halfState.a.toDouble(), halfState.b, halfStep)
                                        currentTask.b = newState.a
                                        currentTask.a = newState.b
                                    } else {
                                        val newState = currentTask.j.a(currentTask.b.toDouble(), currentTask.a, elapsed)
                                        currentTask.b = newState.a
                                        currentTask.a = newState.b
                                    }
                                    // Keeps the value within the finite float range.
                                    currentTask.b = Math.max(currentTask.b, -3.4028235E38f)
                                    currentTask.b = Math.min(currentTask.b, Float.MAX_VALUE)
                                    val position = currentTask.b
                                    val velocity = currentTask.a
                                    val sDamping = currentTask.j
                                    // The task only finishes when both |velocity| < e and
                                    // |position - i| < d. It then snaps to i with zero velocity.
                                    if (!(Math.abs(velocity) < sDamping.e) ||
                                        !(Math.abs(position - sDamping.i.toFloat()) < sDamping.d)
                                    ) {
                                        finished = false
                                    } else {
                                        currentTask.b = currentTask.j.i.toFloat()
                                        currentTask.a = 0.0f
                                        finished = true
                                    }
                                }
                                // Clamped again because the snapped value comes from a double that
                                // may fall outside float range.
                                currentTask.b = Math.min(currentTask.b, Float.MAX_VALUE)
                                currentTask.b = Math.max(currentTask.b, -3.4028235E38f)
                                currentTask.c(currentTask.b)
                                if (finished) {
                                    val endListeners = currentTask.h
                                    currentTask.e = false
                                    val animationHandler = c1.f_2.b()
                                    // The callback entry is set to null rather than removed, and f
                                    // is set, so the list keeps its size.
                                    animationHandler.a.remove(currentTask)
                                    val callbacks = animationHandler.b
                                    val callbackIndex = callbacks.indexOf(currentTask)
                                    if (callbackIndex >= 0) {
                                        callbacks.set(callbackIndex, null)
                                        animationHandler.f = true
                                    }
                                    // Resetting f sends a restarted task down the first-frame
                                    // path.
                                    currentTask.f = 0L
                                    var k = 0
                                    while (k < endListeners.size) {
                                        if (endListeners[k] != null) {
                                            throw ClassCastException()
                                        }
                                        k++
                                    }
                                    // Walks backwards so removing an entry keeps lower indices
                                    // valid.
                                    var m = endListeners.size - 1
                                    while (m >= 0) {
                                        if (endListeners[m] == null) {
                                            endListeners.removeAt(m)
                                        }
                                        m--
                                    }
                                }
                            }
                        }
                    }
                    j++
                }
                // Null entries are compacted only when f was set. The walk runs backwards for the
                // same index reason.
                if (state.f) {
                    var i = tasks.size - 1
                    while (i >= 0) {
                        if (tasks[i] == null) {
                            tasks.removeAt(i)
                        }
                        i--
                    }
                    if (tasks.size == 0) {
                        // Once no tasks are left, on API 33+ the duration-scale listener is
                        // unregistered and its reference cleared.
                        if (Build.VERSION.SDK_INT >= 33) {
                            val context = state.h
                            ValueAnimator.unregisterDurationScaleChangeListener(context.b as c1.a_2)
                            context.b = null
                        }
                    }
                    state.f = false
                }
                // The next frame is only requested while tasks remain, so the loop stops by itself
                // when empty.
                if (tasks.size > 0) {
                    (state.e.b as Choreographer).postFrameCallback(c1.b_2(state.d))
                }
            }

            6 -> {
                (target as ListenerRegistration).remove()
            }

            7 -> {
                TransactionRunner.b(target as TransactionRunner)
            }

            8 -> {
                FirebaseInstallations.d(target as FirebaseInstallations)
            }

            9 -> { // Load the emoji font
                val loader = target as d1.t_2
                synchronized(loader.d) {
                    // Returns early when o is null. Every read and write of o holds the d lock.
                    if (loader.o == null) {
                        return
                    }
                }
                try {
                    val fontResult = loader.c()
                    val fetchCode = fontResult.e
                    if (fetchCode == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any non-zero fetch code throws. The catch below hands the error to o.C.
                    if (fetchCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($fetchCode)")
                    }
                    val metadataRepo = try {
                        // Nested trace sections. Each finally block closes its own section, so the
                        // sections stay balanced even when building throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.a
                        val fonts = arrayOf(fontResult)
                        val typeface = d0.k_2.a.l(context, fonts, 0)
                        val openedByteBuffer = a.a_2.F(loader.a, fontResult.a)
                        // A missing buffer or typeface is reported as a failure, like a bad fetch
                        // code.
                        if (openedByteBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            ab.f_2(typeface, com.bumptech.glide.f_2.I(openedByteBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(loader.d) {
                        loader.o?.D(metadataRepo)
                    }
                    // loader.b() runs on both the success path and the failure path.
                    loader.b()
                } catch (t: Throwable) {
                    synchronized(loader.d) {
                        loader.o?.C(t)
                    }
                    loader.b()
                }
            }

            10 -> {
                (target as DoneCallback).done()
            }

            11 -> {
                val repo = target as ab.f_2
                ((repo.e as g6.c_2) as f6.i_2).D(com.google.firebase.crashlytics.internal.a_2(repo, 18))
            }

            12 -> {
                val dragCallbackImpl = target as i7.d_2
                // c is cleared before the checks below.
                dragCallbackImpl.c = false
                val sideSheetBehavior = dragCallbackImpl.e as SideSheetBehavior<*>
                val viewDragHelper = sideSheetBehavior.i
                if (viewDragHelper == null || !viewDragHelper.f()) {
                    // Without an active drag helper, r(b) is only called when h is 2.
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.r(dragCallbackImpl.b)
                    }
                } else {
                    dragCallbackImpl.a(dragCallbackImpl.b)
                }
            }

            13 -> {
                (target as j8.s_2).c()
            }

            14 -> {
                (target as l7.c_2).s(true)
            }

            15 -> {
                val delegate = target as l7.j_2
                // Reads the popup state once, so s() and m always agree.
                val isShowing = delegate.h.isPopupShowing
                delegate.s(isShowing)
                delegate.m = isShowing
            }

            16 -> {
                (target as TextInputLayout).e.requestLayout()
            }

            17 -> {
                val progressDialog = target as ProgressDialog?
                if (progressDialog != null && !progressDialog.isShowing) {
                    progressDialog.show()
                }
            }

            18 -> {
                val baseActivity = target as RecipeSearchFragment
                APIHelper.getInstance().searchIngredient(baseActivity.searchTerm, TaskCallback(baseActivity, 14))
            }

            19 -> { // Process back button
                val inputFragment = target as InputFragment
                // A detached fragment has no activity, so nothing is dispatched.
                val dispatcher = inputFragment.activity?.onBackPressedDispatcher
                dispatcher?.c()
            }

            20 -> { // Process back button
                val fileListController = target as FileListController
                val dispatcher = fileListController.activity?.onBackPressedDispatcher
                dispatcher?.c()
            }

            21 -> {
                MaterialButton.a(target as MaterialButton)
            }

            22 -> {
                val client = target as b0_2
                val hasObservers = client.c > 0
                // compareAndSet runs first. The first run sets the flag whether or not it
                // launches, so later runs never launch.
                if (client.o.compareAndSet(false, true) && hasObservers) {
                    val scope = client.l.a_3
                    h0_2.s(scope, client.r, c0_2(client, null, 0), 2)
                }
            }

            23 -> {
                com.bumptech.glide.e_2.R(
                    (target as ShopListViewModel).database.shopListDao().roomDatabase as x_2,
                    false,
                    true,
                    DatabaseTask(13),
                )
            }

            24 -> {
                (target as CarouselLayoutManager).H0()
            }

            25 -> {
                val app = target as BillingManager
                app.callback.onReady(app)
            }

            26 -> {
                val subscription = target as APIBodies.SubscriptionData
                val dao = UserDatabase.getInstance(NootricApplication.appContext).userDao() as UserDaoImpl
                com.bumptech.glide.e_2.R(dao.database, false, true, x0_2(5, dao, subscription))
            }

            27 -> {
                val controller = (target as ConnectingFragment).controller
                // Nothing is sent when the fragment has no controller.
                controller?.sendCommand(byteArrayOf(-118, 2, 0, 1, 0))
            }

            28 -> {
                val imagesQ = target as ImagesCarouselQuestion
                imagesQ.carousel.i0(imagesQ.question.selectedIndex)
            }

            else -> {
                com.bumptech.glide.e_2.R(((target as UserDao) as UserDaoImpl).database, false, true, DatabaseTask(7))
            }
        };
    }
}
