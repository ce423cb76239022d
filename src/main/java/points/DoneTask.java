/*
 * Runs one of three follow-up actions when a DoneCallback completes, chosen by kind. Kind 0
 * refreshes a PointsFragment. Kind 1 measures a view pager and a second view, inflates three
 * overlay layouts, positions them with bottom margins, and passes the labelled rectangles to d_2.
 * Any other kind delegates to HomeFragment.showMyMenuTip.
 */
package points;

import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.a2t.a2tlib.tools.DoneCallback;

import actions.BackgroundTask;
import actions.DietDayUpdateTask;
import actions.HomeFragment;
import actions.ViewPagerDoneCallback;

import com.bumptech.glide.d_2;

import java.util.ArrayList;

public final class DoneTask implements DoneCallback {
  public final Object target;
  public final int kind;

  public DoneTask(Object target,int kind) {
    this.kind=kind;
    this.target=target;
  }

  @Override
  public void done() {
    switch (this.kind){
      // PointsFragment registers this kind in PointsStore's listener list. It redraws only while
      // canApplyChanges returns true.
      case 0:{
        PointsFragment fragment=(PointsFragment)this.target;
        if (fragment.canApplyChanges()) {
          fragment.updatePoints();
          return;
        }
        return;
      }
      case 1:{
        BackgroundTask backgroundTask=(BackgroundTask)this.target;
        // The task's handler must be a DietDayUpdateTask, its argument a ViewPager and its target
        // a View, or these casts fail.
        Fragment fragment=((DietDayUpdateTask)backgroundTask.handler).owner.fragment;
        ViewPager viewPager=(ViewPager) backgroundTask.argument;
        View view=(View)backgroundTask.target;
        ArrayList targets=new ArrayList<>();
        Point windowSize=DisplayUtils.getWindowSize(fragment.getActivity());
        // The window height is enlarged by a dimension before any bottom margin is measured from
        // it.
        windowSize.y+=fragment.getResources().getDimensionPixelSize(2131100783);
        int actionsHeight=fragment.getResources().getDimensionPixelSize(2131099731);
        int[] intArray=new int[2];
        viewPager.getLocationInWindow(intArray);
        View spotlightContent=fragment.getLayoutInflater().inflate(2131493160, null);
        View contentView=spotlightContent.findViewById(2131297484);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)contentView.getLayoutParams();
        // The margin runs from the pager's top to the enlarged window bottom, plus two action
        // heights. For example, window y 2000, pager top 500 and actionsHeight 50 give 1500 + 100
        // = 1600.
        layoutParams.bottomMargin=(windowSize.y - intArray[1]) + (actionsHeight * 2);
        contentView.setLayoutParams(layoutParams);
        if(!d_2.P("My Menu")){
          // The rectangle starts actionsHeight above the pager and grows by the same amount, so it
          // covers the pager plus the strip above it.
          targets.add(d_2.c("My Menu", fragment.getActivity(), intArray[0], intArray[1] - actionsHeight, viewPager.getMeasuredWidth(), viewPager.getMeasuredHeight() + actionsHeight, spotlightContent, 1.0f, 1.0f, 10.0f, null));
        }
        int dimensionPixelSize=fragment.getResources().getDimensionPixelSize(2131099857);
        int dimensionPixelSize2=fragment.getResources().getDimensionPixelSize(2131099856);
        // The width is three of one dimension plus one of another; for example 3 * 40 + 20 = 140.
        int i = (3 * dimensionPixelSize) + dimensionPixelSize2;
        int dimensionPixelSize3=fragment.getResources().getDimensionPixelSize(2131099857);
        int i2=intArray[0];
        // The x position is the pager's right edge minus that width and twice another dimension.
        // For example, pager x 0 and width 1080, width 140 and dimension 16 give 1080 - 140 - 32 =
        // 908.
        int measuredWidth = ((viewPager.getMeasuredWidth() + i2) - i) - (fragment.getResources().getDimensionPixelSize(2131099729)) * 2;
        int i4=intArray[1];
        // The y position is the pager top plus one dimension, minus the rectangle's height and
        // actionsHeight.
        int dimensionPixelSize4 = ((((i4 + (fragment.getResources().getDimensionPixelSize(2131099858))) - dimensionPixelSize3) - actionsHeight));
        View contentView2 = fragment.getLayoutInflater().inflate(2131493158, null);
        View findViewById3 = contentView2.findViewById(2131297484);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById3.getLayoutParams();
        layoutParams2.bottomMargin = ((windowSize.y - dimensionPixelSize4) + actionsHeight);
        findViewById3.setLayoutParams(layoutParams2);
        if (!d_2.P("Meal Done")) {
          targets.add(d_2.c("Meal Done", fragment.getActivity(), measuredWidth, dimensionPixelSize4, i, dimensionPixelSize3, contentView2, 1.25f, 1.7f, 10.0f, null));
        }
        int[] intArray3 = new int[2];
        // The third rectangle uses the view's own window position and measured size, with no
        // offset.
        view.getLocationInWindow(intArray3);
        View contentView3 = fragment.getLayoutInflater().inflate(2131493167, null);
        View findViewById4 = contentView3.findViewById(2131297484);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) findViewById4.getLayoutParams();
        layoutParams3.bottomMargin = ((windowSize.y - intArray3[1]) + actionsHeight);
        findViewById4.setLayoutParams(layoutParams3);
        if (!d_2.P("View Full Week")) {
          targets.add(d_2.c("View Full Week", fragment.getActivity(), intArray3[0], intArray3[1], view.getMeasuredWidth(), view.getMeasuredHeight(), contentView3, 1.0f, 1.0f, 0.0f, null));
        }
        // The list can be empty when d_2.P returned true for all three labels; it is passed either
        // way.
        d_2.d(fragment.getActivity(), targets);
        // All three labels go to d_2.I after the call to d_2.d, including any that were not added
        // this time.
        d_2.I("My Menu");
        d_2.I("Meal Done");
        d_2.I("View Full Week");
        return;
      }
      default:{
        // The fragment, view and pager all come from the ViewPagerDoneCallback.
        ViewPagerDoneCallback viewPagerDoneCallback=(ViewPagerDoneCallback)this.target;
        HomeFragment.showMyMenuTip(viewPagerDoneCallback.fragment,viewPagerDoneCallback.view,viewPagerDoneCallback.viewPager);
      }
    }

  }
}
