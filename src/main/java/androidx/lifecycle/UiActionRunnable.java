/*
 * Pairs a target object with a kind code and, when run, casts the target to the class that kind
 * expects and does one UI step on it. The steps are polling for a scroll stop, draining a task
 * queue, switching the home tab, showing a search spotlight, revealing a web view, squaring an
 * image, or animating a form scroll. Nothing ties kind to target's class, so a mismatched pair
 * throws ClassCastException only when run executes.
 */
package androidx.lifecycle;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import actions.DelayedAction;
import actions.HomeFragment;
import actions.ScrollStoppedHandler;
import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.SimpleWebViewActivity;
import com.pelrolor.nootric.home.HomeActivity;
import com.pelrolor.nootric.tools.views.ScrollListenerView;
import com.bumptech.glide.d_2;
import app.navigation.HomeTabs;
import app.recipes.ui.CategoryViewHolder;
import registration.RegistrationForm;
import app.spotlight.SpotlightTarget;
import tasks.CallbackTask;

import java.util.Collections;
import java.util.List;
import java.util.Queue;

/** Runs one of several actions on {@link #b}, selected by {@link #a}. */
public final class UiActionRunnable implements Runnable {

    /**
     * Selects the case run executes; any other value does nothing.
     */
    public final int a;
    /**
     * Target of the action; its runtime class must match what the case selected by a casts it to.
     */
    public final Object b;



    @Override
    public final void run() {
        switch (a){
            case 2:
                int y = ((ScrollListenerView)b).getScrollY();
                // The scroll counts as stopped when the position has not changed since the
                // previous check, e.g. lastScrollY 480 and getScrollY 480 give a difference of 0.
                if(((ScrollListenerView)b).lastScrollY-y == 0) {
                    if(((ScrollListenerView)b).onScrollStoppedListener != null) {
                        ScrollStoppedHandler handler = (ScrollStoppedHandler) ((ScrollListenerView)b).onScrollStoppedListener;
                        HomeFragment fragment = handler.fragment;
                        // A hidden or inactive fragment just drops the listener, which ends the
                        // polling without applying any changes.
                        if (fragment.visible && fragment.active) {
                            // The listener is removed and the callback posted only when the
                            // changes were actually applied; otherwise the listener stays set.
                            if (fragment.canApplyChanges() && fragment.tryApplyChanges(handler.view, handler.immediate)) {
                                fragment.scrollView.setOnScrollStoppedListener(null);
                                fragment.getActivity().runOnUiThread(new CallbackTask(handler.callback, 10));
                            }
                        } else {
                            fragment.scrollView.setOnScrollStoppedListener(null);
                        }
                    }
                }
                else{
                    // Still moving, e.g. 500 then 480: store 480 and check again 200 ms later;
                    // polling continues only while a listener is set.
                    if(((ScrollListenerView)b).onScrollStoppedListener != null) {
                        ((ScrollListenerView)b).lastScrollY= ((ScrollListenerView)b).getScrollY();
                        ((ScrollListenerView)b).postDelayed (((ScrollListenerView)b).scrollCheckTask, 200);
                    }
                }

                break;
            case 4:
                Queue<Runnable> handlerTasks = (Queue<Runnable>)b;

                // Checking isEmpty before each poll keeps poll from returning null, and tasks
                // queued by a running task are run in the same drain.
                while (!handlerTasks.isEmpty()) {
                    handlerTasks.poll().run();
                }

                break;
            case 5:
                {
                    // Switches the pager to the profile tab only when useNewHome is false;
                    // otherwise the case does nothing.
                    if (!((HomeActivity)b).useNewHome) {
                        ((HomeActivity)b)
                                .viewPager.setCurrentItem(HomeTabs.TAB_PROFILE);
                    }
                }
                break;
            case 16:{
                int[] location = new int[2];
                ((CategoryViewHolder)b).searchField.getLocationInWindow (location);
                // location[1] is the field's top edge in window coordinates, so the highlighted
                // area spans the full window width at the field's position and height.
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
            // Here b is a DelayedAction whose target must be a SimpleWebViewActivity; the progress
            // bar is hidden and the web view shown in its place.
            case 18:
                ((SimpleWebViewActivity)((DelayedAction)b).target).progressBar.setVisibility(View.GONE);
                ((SimpleWebViewActivity)((DelayedAction)b).target).webView.setVisibility(View.VISIBLE);

                break;
            case 22:
                ViewGroup.LayoutParams parameters = ((ImageView)b).getLayoutParams();
                // Makes the image square, e.g. a measured width of 300 gives a height of 300; this
                // relies on the view having been measured, since an unmeasured view reports 0.
                parameters.height = ((ImageView)b).getMeasuredWidth();
                ((ImageView)b).setMaxHeight(parameters.height);
                ((ImageView)b).setMinimumHeight(parameters.height);
                ((ImageView)b).setLayoutParams(parameters);
                ((ImageView)b).requestLayout();
                break;
            case 23:
                int yDelta = ((RegistrationForm)b).bottomView.getBottom();
                ObjectAnimator animator = ObjectAnimator.ofInt(((RegistrationForm)b).scrollView,
                        "scrollY", yDelta);

                // scrolledToBottom is set as soon as the 700 ms animation starts, not when it
                // finishes.
                animator.setDuration(700).start();
                ((RegistrationForm)b).scrolledToBottom = true;

                break;
            case 25:
                // Kind 25 traced a task of the copied libraries; nothing here builds it.
                break;
        }

    }/* run */

    /**
     * Stores kind in a and target in b without checking that they match.
     */
    public UiActionRunnable(final Object target, int kind){
        this.a = kind;
        this.b = target;
    }
}/* UiActionRunnable */
