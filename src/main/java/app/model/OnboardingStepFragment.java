/*
 * Base for one onboarding step. Subclasses supply the step's screen name and answer, which
 * OnboardingManager collects, and they may advance on their own when started. goNext moves the
 * shared pager forward one page. On the last page it either finishes onboarding into the home
 * screen and submits the answers, or hands off to registration.
 */
package app.model;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.a2t.a2tlib.content.compat.A2TFragment;
import com.pelrolor.nootric.home.HomeActivity;
import com.pelrolor.nootric.register.RegisterActivity;

import prefs.Prefs;

public abstract class OnboardingStepFragment extends A2TFragment {
   /**
    * ScreensLoadCallback sets this for every step it creates; when true, the last step goes
    * straight to home.
    */
   public boolean finishOnComplete = false;

   public abstract boolean autoAdvance();

   public abstract boolean canAutoAdvance();

   public final void goNext() {
      OnboardingManager manager = OnboardingManager.instance;
      ViewPager pager = manager.pager;
      // getCount() is the adapter's page count, so this advances only while not on the last page. A null
      // pager falls through to the completion branch.
      if (pager != null && pager.getCurrentItem() < manager.pager.getAdapter().getCount() - 1) {
         // An IllegalStateException from the pager is printed and the step stays where it is.
         try {
            ViewPager current = manager.pager;
            current.setCurrentItem(current.getCurrentItem() + 1);
            return;
         } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
         }
      }

      // Last page reached: finish onboarding or continue to registration
      if (this.finishOnComplete) {
         this.getActivity().finish();
         this.openHome();
         manager.submitOnboarding();
      } else if (Prefs.getBoolean("external_login_done", false)) {
         this.getActivity().finish();
         this.openHome();
         manager.submitOnboarding();
      } else {
         Intent intent = new Intent(this.getActivity(), RegisterActivity.class);
         this.getActivity().startActivity(intent);
         this.getActivity().overridePendingTransition(com.pelrolor.nootric.R.anim.fade_in, com.pelrolor.nootric.R.anim.fade_out);
         this.getActivity().finish();
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
      // The return value of autoAdvance is not used.
      if (this.canAutoAdvance()) {
         this.autoAdvance();
      }
   }

   public final void openHome() {
      Activity activity = this.getActivity();
      Intent intent = new Intent(activity, HomeActivity.class);
      intent.putExtra("logged_in", true);
      intent.putExtra("from_register", true);
      activity.startActivity(intent);
      activity.finish();
   }

   public void onShown() {
   }

   public abstract Object getValue();

   public abstract String getScreenName();
}
