/*
 * Turns the all-meals response into month-titled groups of meal images for the gallery list. done
 * first shows or hides the empty-state text and button. It then keeps only meals that have a
 * picture, rating or comment, files each into the group whose title matches its month and year,
 * sorts each group's images and installs a MealGroupAdapter on the list. The group list is the one
 * GalleryFragment created, and it is appended to and never cleared, so a second done call would
 * add every image again.
 */
package app.meal;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIResponses;

import actions.FailureListener;
import app.callbacks.ClickDispatcher;
import app.choice.MealGroupAdapter;
import app.diet.UserSession;
import app.gallery.MealGroup;
import app.gallery.MealImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public final class GalleryMealsCallback extends ArgumentCallback {
   public final GalleryFragment galleryFragment;
   public final Button emptyButton;
   public final TextView emptyText;
   public final ArrayList mealGroups;
   public final SimpleDateFormat mealsFormatter;
   public final View rootView;

   public GalleryMealsCallback(GalleryFragment galleryFragment, Button emptyButton, TextView emptyText, ArrayList mealGroups, SimpleDateFormat mealsFormatter, View rootView) {
      this.galleryFragment = galleryFragment;
      this.emptyButton = emptyButton;
      this.emptyText = emptyText;
      this.mealGroups = mealGroups;
      this.mealsFormatter = mealsFormatter;
      this.rootView = rootView;
   }

   @Override
   public final void done(Object result) {
      List meals = (List) result;
      // With no meals the button gets its click handler either way. Premium users see the premium
      // text only, while others also see the button; the premium branch leaves the button's
      // visibility as inflated.
      if (meals.isEmpty()) {
         this.emptyButton.setOnClickListener(new ClickDispatcher(this, 15));
         if (UserSession.isPremium()) {
            TextView text = this.emptyText;
            text.setText(NootricApplication.instance.getString(2131886287));
            text.setVisibility(View.VISIBLE);
         } else {
            TextView text = this.emptyText;
            text.setText(NootricApplication.instance.getString(2131886286));
            text.setVisibility(View.VISIBLE);
            Button button = this.emptyButton;
            button.setVisibility(View.VISIBLE);
         }
      } else {
         this.emptyText.setVisibility(View.GONE);
         this.emptyButton.setVisibility(View.GONE);
      }

      Iterator iterator = meals.iterator();
      while (iterator.hasNext()) {
         APIResponses.UserRecipeMeal meal = (APIResponses.UserRecipeMeal) iterator.next();
         List<String> pictureUrls = meal.picture_urls;
         // Only meals with a picture, a rating or a comment appear in the gallery
         if (pictureUrls != null && pictureUrls.size() > 0 || meal.rating != null || StringUtils.isNotEmpty(meal.comment)) {
            // Set to an empty list so the size check below never sees null; a meal kept only for
            // its rating or comment has no picture.
            if (meal.picture_urls == null) {
               meal.picture_urls = new ArrayList<>();
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(meal.meal_time);
            Context activity = this.galleryFragment.getActivity();
            // Calendar.MONTH and Calendar.LONG are both 2 and Calendar.YEAR is 1, so the title is
            // the full month name, a space and the year. The month name uses the activity's
            // locale, or the default locale when the fragment is detached.
            String monthName = calendar.getDisplayName(2, 2,
                  activity != null ? activity.getResources().getConfiguration().locale : Locale.getDefault());
            String groupTitle = monthName + " " + calendar.get(1);
            boolean found = false;
            MealGroup group = null;

            // This is a linear search by title, and new groups are appended, so groups follow the
            // order in which each group's first meal appears in the response, not date order.
            for (int index = 0; index < this.mealGroups.size(); ++index) {
               if (((MealGroup) this.mealGroups.get(index)).title.equals(groupTitle)) {
                  found = true;
                  group = (MealGroup) this.mealGroups.get(index);
                  break;
               }
            }

            if (!found) {
               group = new MealGroup();
               group.title = groupTitle;
               group.images = new ArrayList<>();
               this.mealGroups.add(group);
            }

            Date time = calendar.getTime();
            MealImage image = new MealImage();
            // Only the first picture URL is shown; a null URL marks a meal without a picture.
            if (meal.picture_urls.size() > 0) {
               image.imageUrl = meal.picture_urls.get(0);
            } else {
               image.imageUrl = null;
            }

            this.mealsFormatter.format(time);
            image.date = time;
            image.meal = meal;
            Timber.v("add image to %s", groupTitle);
            group.images.add(image);
         }
      }

      // Only the images inside each group are sorted; the order of the groups themselves stays as
      // built.
      for (Object item : this.mealGroups) {
         Collections.sort(((MealGroup) item).images, new com.google.firebase.crashlytics.internal.persistence.MealImageDateComparator(11));
      }

      ListView listView = (ListView) this.rootView.findViewById(2131297466);
      FragmentActivity activity = this.galleryFragment.getActivity();
      FailureListener listener = new FailureListener(12);
      MealGroupAdapter adapter = new MealGroupAdapter(activity, this.mealGroups);
      adapter.listener = listener;
      listView.setAdapter(adapter);
   }

   @Override
   public final void error(String message, Throwable throwable) {
      // Failures are only logged; the empty-state views and the list stay as inflated.
      Timber.e(throwable, "Error getting all meals");
   }
}
