package androidx.lifecycle;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import actions.DelayedAction;
import actions.ScrollAwareFragment;
import actions.ScrollStoppedHandler;
import analytics.AnalyticsClient;
import analytics.SessionConfig;
import analytics.SessionTracker;
import background.BackgroundTask;
import billing.ConnectionCallback;
import billing.StoreResults;
import app.carousel.DataChangeObserver;
import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.SimpleWebViewActivity;
import com.pelrolor.nootric.home.HomeActivity;
import com.pelrolor.nootric.tools.views.ScrollListenerView;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.p_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.gtomato.android.ui.widget.CarouselView;
import com.stfalcon.chatkit.messages.MessageInput;
import drag.DragHelper;
import app.navigation.HomeTabs;
import network.NetworkClient;
import app.recipes.ui.CategoryViewHolder;
import references.ActiveSnackbarTracker;
import registration.RegistrationForm;
import scroll.ListAutoScroller;
import scroll.ScrollAnimator;
import scrollbar.ScrollbarDecoration;
import sheet.SettleTracker;
import spotlight.SpotlightTarget;
import tasks.CallbackTask;
import tracking.InstallTracker;
import weakrefs.TrackedReference;
import widget.PopupListView;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/** Runs one of several actions on {@link #b}, selected by {@link #a}. */
public final class y_2 implements Runnable {

    /**
     * Selects the case run executes; any value outside 0 to 25 falls to default, which casts b to
     * JSONObject.
     */
    public final int a;
    /**
     * Cast in run to the type the selected case expects; a mismatched pair throws
     * ClassCastException.
     */
    public final Object b;



    @Override
    public final void run() {
        switch (a){
            case 0:
                Object res;
                // The pending value is read and reset to c0_2.k under one lock, so each value is
                // delivered once; l then runs outside the lock.
                synchronized (((c0_2)b).a_3){
                    res = ((c0_2)b).f;
                    ((c0_2)b).f = c0_2.k;
                }
                ((c0_2)b).l(res);
                break;
            case 1:
                ((ViewPager)b).setScrollState(0);
                ((ViewPager)b).populate();
                break;
            case 2:
                // Scroll-stop polling: an unchanged scrollY since the check 200 ms earlier means
                // scrolling has stopped.
                int y = ((ScrollListenerView)b).getScrollY();
                if(((ScrollListenerView)b).lastScrollY-y == 0) {
                    if(((ScrollListenerView)b).onScrollStoppedListener != null) {
                        ScrollStoppedHandler handler = (ScrollStoppedHandler) ((ScrollListenerView)b).onScrollStoppedListener;
                        ScrollAwareFragment fragment = handler.fragment;
                        if (fragment.visible && fragment.active) {
                            if (fragment.canApplyChanges() && fragment.tryApplyChanges(handler.view, handler.immediate)) {
                                // The listener is removed before the callback is posted, so later
                                // checks cannot apply the changes again.
                                fragment.scrollView.setOnScrollStoppedListener(null);
                                fragment.getActivity().runOnUiThread(new CallbackTask(handler.callback, 10));
                            }
                        } else {
                            // A hidden or inactive fragment drops the listener and applies
                            // nothing.
                            fragment.scrollView.setOnScrollStoppedListener(null);
                        }
                    }
                }
                else{
                    // Polling goes on only while a listener is set; clearing it ends the loop.
                    if(((ScrollListenerView)b).onScrollStoppedListener != null) {
                        ((ScrollListenerView)b).lastScrollY= ((ScrollListenerView)b).getScrollY();
                        ((ScrollListenerView)b).postDelayed (((ScrollListenerView)b).scrollCheckTask, 200);
                    }
                }

                break;
            case 3:
                ((p_2)b)
                        .c
                        .d((p_2)b);

                break;
            case 4:
                Queue<Runnable> handlerTasks = (Queue<Runnable>)b;

                // Drains the whole queue on this thread, including tasks added by tasks run here.
                while (!handlerTasks.isEmpty()) {
                    handlerTasks.poll().run();
                }

                break;
            case 5:
                {
                    // Only the old home layout switches tabs.
                    if (!((HomeActivity)b).useNewHome) {
                        ((HomeActivity)b)
                                .viewPager.setCurrentItem(HomeTabs.TAB_PROFILE);
                    }
                }
                break;
            case 6:
                final int position = ((CarouselView)b).S0.a1();
                // Scrolls at once when the position is usable; otherwise registers an observer
                // that holds this runnable.
                if (((CarouselView) b).S0.b1(position)) {
                    ((CarouselView)b).r0(position);
                } else {
                    ((CarouselView)b)
                            .getAdapter().q(new DataChangeObserver(this, 0));
                }
                break;
            case 7:
                // This case never returns: it blocks on the reference queue and cleans up each
                // reference as it arrives, so it needs a thread of its own.
                while (true) {
                    try {
                        while (true) {
                            ((ActiveSnackbarTracker)b).cleanUp((TrackedReference)(((ReferenceQueue)((ActiveSnackbarTracker)b).referenceQueue).remove()));
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 8:
                AnalyticsClient au = ((SessionTracker)b).client;
                SessionConfig config = ((SessionTracker)b).config;
                // Only an active and paused session ends; clearing sessionActive first makes a
                // repeated post a no-op.
                if (((SessionTracker)b).sessionActive && ((SessionTracker)b).paused) {
                    ((SessionTracker)b).sessionActive = false;

                    try {
                        long now = System.currentTimeMillis();
                        double elapsed = (double) (now - SessionTracker.sessionStartTime);
                        // Sessions shorter than the minimum, or at or past the timeout, are not
                        // recorded.
                        if (elapsed >= (double) config.minimumSessionDuration && elapsed < (double) config.sessionTimeoutDuration && au.autoEventsEnabled) {
                            // Rounds to tenths of a second: 12345 ms gives 123.45, rounded to 123,
                            // then 12.3.
                            double elapsedSeconds = Math.round(elapsed / 1000.0 * 10.0) / 10.0;
                            JSONObject sessionProperties = new JSONObject();
                            sessionProperties.put("$ae_session_length", elapsedSeconds);
                            au.counters.increment("$ae_total_app_sessions", 1.0D);
                            au.counters.increment("$ae_total_app_session_length", elapsedSeconds);
                            au.track("$ae_session", sessionProperties, true);
                        }
                    } catch (JSONException jsonException) {
                        // A JSON failure only skips the event; the flush below still runs.
                        jsonException.printStackTrace();
                    }

                    // Flushes whether or not an event was recorded.
                    if (au.options.flushOnBackground) {
                        au.flush();
                    }
                }
                break;
            case 9:
                try {
                    System.nanoTime();
                    // Blocking name lookup; an answer of loopback or wildcard is taken as a
                    // blocked host. Every exception is swallowed and leaves adBlockerDetected
                    // unchanged.
                    InetAddress mixpanelHost = InetAddress.getByName("api.mixpanel.com");
                    boolean loopBack = mixpanelHost.isLoopbackAddress();
                    boolean isWildCard = mixpanelHost.isAnyLocalAddress();
                    NetworkClient.adBlockerDetected = loopBack || isWildCard;
                    if(NetworkClient.adBlockerDetected) {
                        InstallTracker.warn("MixpanelAPI.Message", "AdBlocker is enabled. Won't be able to use Mixpanel services.");
                        mixpanelHost.getHostAddress();
                        new IOException("api.mixpanel.com is blocked");
                    }

                } catch (Exception ignored) {
                }
                break;
            // pendingRunnable is cleared before the state refresh, which marks this post as
            // consumed.
            case 10:
                ((PopupListView)b).pendingRunnable = null;
                ((PopupListView)b).drawableStateChanged();

                break;
            case 11:
                // f is a one-shot request; it is cleared after the keyboard is shown.
                if (((SearchView.SearchAutoComplete)b).f) {
                    InputMethodManager imm = (InputMethodManager)((SearchView.SearchAutoComplete)b).getContext().
                            getSystemService("input_method");
                    imm.showSoftInput(((SearchView.SearchAutoComplete)b), 0);
                    ((SearchView.SearchAutoComplete)b).f=false;
                }

                break;
            case 12:
                // Both links are null-checked; with no popup this case does nothing.
                if (((Toolbar)b).a != null && ((Toolbar)b).a.A != null) {
                    ((Toolbar)b).a.A.dismiss();
                }

                break;
            case 13:
                ((TextInputLayout)b).c.n.performClick();
                ((TextInputLayout)b).c.n.jumpDrawablesToCurrentState();

                break;
            // State is set to 0 before the disconnect is logged and reported, so the callback sees
            // the client already reset.
            case 14:
                ((ConnectionCallback)b).client.setState(0);
                ((ConnectionCallback)b).client.logResult(24, 6, StoreResults.DISCONNECTED);
                ((ConnectionCallback)b).onResult(StoreResults.DISCONNECTED);

                break;
            case 15:
                {
                    if (((MessageInput)b).o) {
                        ((MessageInput)b).o=false;
                    }
                }
                break;
            case 16:{
                // The spotlight covers the search field at its window y offset and spans the full
                // window width.
                int[] location = new int[2];
                ((CategoryViewHolder)b).searchField.getLocationInWindow (location);
                int y_offset = location[1];
                int width = DisplayUtils.getWindowSize(((CategoryViewHolder)b).getActivity()).x;
                int height = ((CategoryViewHolder)b).searchField.getMeasuredHeight();

                View v_overlay = ((CategoryViewHolder)b).getActivity().
                        getLayoutInflater().inflate(2131493164, null);
                SpotlightTarget targetSearch = d_2.c("Search Ingredient", ((CategoryViewHolder)b).getActivity(),
                        0, y_offset, width, height, v_overlay, 1f, 1.2f, 10f, null);


                List<SpotlightTarget> spotlightTargets = Collections.singletonList(targetSearch);
                d_2.d(((CategoryViewHolder)b).getActivity(), spotlightTargets);
                d_2.I("Search Ingredient");
            }
            break;
            case 17:
                {
                    final PopupListView recyclerView = (((ListAutoScroller)b).targetView);
                    final ScrollAnimator scroller = (((ListAutoScroller)b).scroller);
                    // One animation frame; it reposts itself until a stop condition returns early.
                    if ((((ListAutoScroller)b).running)) {
                        // A reset restarts timing from now; stopTime -1 means no stop has been
                        // requested.
                        if ((((ListAutoScroller)b).needsReset)) {
                            (((ListAutoScroller)b).needsReset) = false;

                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            scroller.startTime = currentTime;
                            scroller.stopTime = -1L;
                            scroller.deltaTime = currentTime;
                            scroller.stopValue = 0.5f;
                        }

                        // Stops only once the ramp-down after stopTime has fully elapsed.
                        if (scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration) {
                            (((ListAutoScroller)b).running) = false;
                            return;
                        }

                        if (!((ListAutoScroller)b).shouldAnimate()) {
                            (((ListAutoScroller)b).running) = false;
                            return;
                        }
                        if ((((ListAutoScroller)b).needsCancel)) {
                                (((ListAutoScroller)b).needsCancel) = false;

                                long eventTime = SystemClock.uptimeMillis();
                                // Action 3 is ACTION_CANCEL; the list drops the touch gesture in
                                // progress before the programmatic scroll.
                                MotionEvent e = MotionEvent.obtain(eventTime, eventTime, 3, 0.0f, 0.0f, 0);
                                recyclerView.onTouchEvent(e);
                                e.recycle();
                            }

                            if (scroller.deltaTime == 0) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }

                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float t = scroller.getValueAt(currentTime);
                            long timeDelta = currentTime - scroller.deltaTime;
                            scroller.deltaTime = currentTime;
                            // 4t - 4t² is 0 at t=0 and t=1 and peaks at 1 when t=0.5; t=0.25 gives
                            // 0.75. It is scaled by elapsed ms and deltaY.
                            float scrollX = (t * 4.0f + (-4.0f * t * t)) * timeDelta * scroller.deltaY;
                            (((ListAutoScroller)b).listView).scrollListBy((int) (scrollX));
                            recyclerView.postOnAnimation(this);
                        }
                }
                break;
            case 18:
                ((SimpleWebViewActivity)((DelayedAction)b).target).progressBar.setVisibility(View.GONE);
                ((SimpleWebViewActivity)((DelayedAction)b).target).webView.setVisibility(View.VISIBLE);

                break;
            case 19:
                {
                    ((SettleTracker)b).pending = false;
                    // pending is cleared first so another settle can be posted. A helper that is
                    // still settling is advanced again; otherwise a sheet still SETTLING gets its
                    // target state.
                    if (((BottomSheetBehavior)((SettleTracker)b).behavior).O != null && (((BottomSheetBehavior)((SettleTracker)b).behavior).O).continueSettling()) {
                        ((SettleTracker)b).settle(((SettleTracker)b).targetState);
                    }
                    else if (((BottomSheetBehavior)((SettleTracker)b).behavior).N
                    == BottomSheetBehavior.STATE_SETTLING) {
                        ((BottomSheetBehavior)((SettleTracker)b).behavior).C(((SettleTracker)b).targetState);
                    }

                }
                break;
            case 20:
                // Fade-out: state 1 cancels the running animation, then, like state 2, animates
                // from the current value to 0 over 500 ms into state 3. Other states are ignored.
                switch (((ScrollbarDecoration)b).animationState) {
                    case 1:
                        ((ScrollbarDecoration)b).animator.cancel();
                        // falls through
                    case 2:
                        ((ScrollbarDecoration)b).animationState = 3;
                        ((ScrollbarDecoration)b).animator.setFloatValues(((float) ((ValueAnimator
                                )(((ScrollbarDecoration)b).animator)).getAnimatedValue()), 0f);
                        ((ScrollbarDecoration)b).animator.setDuration(500);
                        ((ScrollbarDecoration)b).animator.start();
                        break;
                }

                break;
            case 21:
                ((StaggeredGridLayoutManager)b).Y0();

                break;
            case 22:
                ViewGroup.LayoutParams parameters = ((ImageView)b).getLayoutParams();
                // Makes the view square: a measured width of 320 gives a height of 320. An
                // unmeasured view gets 0.
                parameters.height = ((ImageView)b).getMeasuredWidth();
                ((ImageView)b).setMaxHeight(parameters.height);
                ((ImageView)b).setMinimumHeight(parameters.height);
                ((ImageView)b).setLayoutParams(parameters);
                ((ImageView)b).requestLayout();
                break;
            case 23:
                int yDelta = ((RegistrationForm)b).bottomView.getBottom();
                // Animates scrollY to bottomView's bottom over 700 ms. The flag is set when the
                // animation starts, not when it ends.
                ObjectAnimator animator = ObjectAnimator.ofInt(((RegistrationForm)b).scrollView,
                        "scrollY", yDelta);

                animator.setDuration(700).start();
                ((RegistrationForm)b).scrolledToBottom = true;

                break;
            case 24:
                ((DragHelper)b).setDragState(0);
                break;
            case 25:
                ((BackgroundTask)b).tracer.trace("onPostExecuteInner");
                break;
            default:
                e_2.c(e_2.b(((JSONObject)b), ""));
        }

    }/* run */

    public y_2(final Object target, int kind){
        this.a = kind;
        this.b = target;
    }
}/* y_2 */
