/*
 * Process-wide holder for onboarding state: the ordered step fragments and the pager that shows
 * them. collectUserInfo reads each step's answer by screen name and picks a unit system from saved
 * preferences. submitOnboarding stores that unit system and sends the answers for the current user
 * to the API. ScreensLoadCallback sets the screens list after loading the step configuration.
 */
package app.model;

import androidx.viewpager.widget.ViewPager;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.api.APIHelper;

import actions.LogoutCallback;
import config.AppConfig;
import app.diet.UserSession;
import prefs.Prefs;

import java.util.ArrayList;

public final class OnboardingManager {
   public static final OnboardingManager instance = new OnboardingManager();
   public ArrayList screens;
   public ViewPager pager;

   public final RegisterData collectUserInfo() {
      // Read from preferences rather than from a step, so it is null when never saved.
      String marketingConsent = Prefs.getString("reg_email_marketing_consented", null);
      ArrayList screens = this.screens;
      if (screens != null) {
         int size = screens.size();
         String gender = null;
         String weight = null;
         String height = null;
         String objective = null;
         int index = 0;
         int age = 0;
         while (index < size) {
            Object item = screens.get(index);
            index++;
            OnboardingStepFragment step = (OnboardingStepFragment) item;
            String screenName = step.getScreenName();
            // A later step with the same screen name overwrites an earlier one. Objective, height
            // and weight go through String.valueOf, so a null answer becomes the text "null",
            // while a null age fails on unboxing.
            switch (screenName) {
               case "objective":
                  objective = String.valueOf(step.getValue());
                  break;
               case "gender":
                  gender = (String) step.getValue();
                  break;
               case "height":
                  height = String.valueOf(step.getValue());
                  break;
               case "weight":
                  weight = String.valueOf(step.getValue());
                  break;
               case "age":
                  age = (Integer) step.getValue();
                  break;
               default:
                  break;
            }
         }

         String heightUnit = Prefs.getString("reg_height_unit_system", "");
         String weightUnit = Prefs.getString("reg_weight_unit_system", "");
         String unitSystem;
         if (StringUtils.isNotEmpty(heightUnit) && StringUtils.isNotEmpty(weightUnit)) {
            // The result is English only when both saved units are non-metric; "cm" or "kg" in
            // either one gives metric. When either is empty, the app configuration decides.
            if (!heightUnit.equals("cm") && !weightUnit.equals("kg")) {
               unitSystem = "english";
            } else {
               unitSystem = "metric";
            }
         } else {
            unitSystem = AppConfig.getInstance().getUnitSystem();
         }

         return new RegisterData(unitSystem, gender, age, weight, height, objective, marketingConsent);
      }
      return null;
   }

   public final void submitOnboarding() {
      RegisterData data = this.collectUserInfo();
      if (data == null) {
         new Exception("null screens");
         throw null;
      }
      String unitSystem = data.unitSystem;
      Prefs.putString("international_unitsystem", unitSystem, false);
      int userId = UserSession.getUserId();
      APIHelper api = APIHelper.getInstance();
      String userIdText = String.valueOf(userId);
      ArrayList screens = this.screens;
      String gender;
      if (screens != null) {
         int size = screens.size();
         gender = "";
         int index = 0;
         while (index < size) {
            Object item = screens.get(index);
            index++;
            OnboardingStepFragment step = (OnboardingStepFragment) item;
            // Gender is scanned again here and sent as an empty string when there is no gender
            // step, whereas RegisterData holds null in that case.
            if (step.getScreenName().equals("gender")) {
               gender = (String) step.getValue();
            }
         }
      } else {
         gender = "male";
      }

      api.updateUserWithOnboarding(userIdText, gender, data.age, data.height, data.weight, data.objective, new LogoutCallback(2));
   }
}
