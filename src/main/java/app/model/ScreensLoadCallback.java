/*
 * Builds the onboarding step fragments from the register screen configurations returned by the
 * API. It stores them in OnboardingManager and passes them to the wrapped TaskCallback. Any
 * exception while building is reported through that callback's error, as are request failures.
 */
package app.model;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

import app.callbacks.TaskCallback;
import app.registration.AgeFragment;
import app.registration.GenderFragment;
import app.registration.HeightFragment;
import app.registration.IntroStepFragment;
import app.registration.ObjectiveFragment;
import app.registration.WeightStepFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ScreensLoadCallback extends ArgumentCallback {
   public final boolean includeIntro;
   public final TaskCallback callback;

   public ScreensLoadCallback(boolean includeIntro, TaskCallback callback) {
      this.includeIntro = includeIntro;
      this.callback = callback;
   }

   @Override
   public final void done(Object result) {
      List configs = (List) result;
      TaskCallback callback = this.callback;
      OnboardingManager manager = OnboardingManager.instance;
      try {
         ArrayList steps = new ArrayList<>();
         boolean includeIntro = this.includeIntro;
         // An IntroStepFragment leads the list only when includeIntro is false, and the same flag
         // becomes every step's finishOnComplete.
         if (!includeIntro) {
            steps.add(new IntroStepFragment());
         }

         // Sorts the response list in place by position. Collections.sort is stable, so equal
         // positions keep the server's order, and a null position lands in the catch below.
         Collections.sort(configs, new RegisterConfigComparator());
         Iterator iterator = configs.iterator();

         while (iterator.hasNext()) {
            String screen = ((APIResponses.RegisterConfig) iterator.next()).screen;
            OnboardingStepFragment step;
            // Unknown screen names produce no step and are skipped; a null screen name throws from
            // the switch and is reported as an error.
            switch (screen) {
               case "objective":
                  step = new ObjectiveFragment();
                  break;
               case "gender":
                  step = new GenderFragment();
                  break;
               case "height":
                  step = new HeightFragment();
                  break;
               case "weight":
                  step = new WeightStepFragment();
                  break;
               case "age":
                  step = new AgeFragment();
                  break;
               default:
                  step = null;
                  break;
            }

            if (step != null) {
               step.finishOnComplete = includeIntro;
               steps.add(step);
            }
         }

         manager.screens = steps;
         callback.done(steps);
      } catch (Exception e) {
         callback.error(e.getMessage(), e);
      }
   }

   @Override
   public final void error(String message, Throwable throwable) {
      this.callback.error(message, throwable);
   }
}
