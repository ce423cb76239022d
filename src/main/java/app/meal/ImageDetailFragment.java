/*
 * Shows one meal in detail. The meal arrives as JSON under the "meal" argument and is parsed with
 * Gson. Its date, HTML description, meal type, comment, first photo and rating icon are then
 * written into the inflated views, and the meal type text also becomes the screen title. The
 * toolbar home item navigates back.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2t.a2tlib.views.text.HtmlTextViewWrapper;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.TYPES;
import com.google.gson.GsonBuilder;

import app.callbacks.TaskCallback;
import compat.ActivityCompatDrawable;
import app.diet.StackedFragment;
import app.navigation.FragmentNavigator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import timber.log.Timber;

public class ImageDetailFragment extends StackedFragment {
   public View rootView;
   public APIResponses.UserRecipeMeal meal;
   public ImageView photo;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      NootricApplication.trackScreen("ImageDetail");
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(2131492965, container, false);
      // Requires arguments holding a "meal" string. The parsed meal needs meal_time and a non-null
      // picture_urls, which GalleryMealsCallback sets for the meals it keeps.
      this.meal = new GsonBuilder().create().fromJson(this.getArguments().getString("meal"), APIResponses.UserRecipeMeal.class);
      Timber.d("meal - %s", this.meal.id);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(this.meal.meal_time);
      // A fixed US-locale day/month/year pattern, so the date reads the same under every device
      // locale.
      DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
      ((TextView) this.rootView.findViewById(2131296806)).setText(format.format(calendar.getTime()));
      String description = this.meal.meal_description;
      HtmlTextViewWrapper.loadHtml((TextView) this.rootView.findViewById(2131296805), description, true, new TaskCallback(this, 15));
      String mealType = TYPES.MEAL.getText(this.getActivity(), this.meal.meal_type);
      ((TextView) this.rootView.findViewById(2131296807)).setText(mealType);
      String comment = this.meal.comment;
      ((TextView) this.rootView.findViewById(2131296804)).setText(comment);
      this.photo = (ImageView) this.rootView.findViewById(2131296808);
      // With a photo, Glide loads the first URL and shows the placeholder drawable until it
      // arrives. Without one, the same drawable is shown centered inside the view.
      if (this.meal.picture_urls.size() > 0) {
         com.bumptech.glide.Glide.with(this.photo).load(this.meal.picture_urls.get(0)).placeholder(ActivityCompatDrawable.getDrawable(this.requireContext(), 2131165426)).into(this.photo);
      } else {
         this.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         this.photo.setImageResource(2131165426);
      }

      // Each rating from 1 to 4 sets the image of its own ImageView; a null rating or any other
      // value leaves all four as inflated.
      Integer rating = this.meal.rating;
      if (rating != null) {
         int value = rating;
         if (value != 1) {
            if (value != 2) {
               if (value != 3) {
                  if (value == 4) {
                     ((ImageView) this.rootView.findViewById(2131296541)).setImageResource(2131165391);
                  }
               } else {
                  ((ImageView) this.rootView.findViewById(2131296540)).setImageResource(2131165389);
               }
            } else {
               ((ImageView) this.rootView.findViewById(2131296539)).setImageResource(2131165387);
            }
         } else {
            ((ImageView) this.rootView.findViewById(2131296538)).setImageResource(2131165385);
         }
      }

      String title = TYPES.MEAL.getText(this.getActivity(), this.meal.meal_type);
      FragmentNavigator.INSTANCE.setTitle(title);
      return this.rootView;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // Only the toolbar home item is handled, by passing it to the activity's back handling;
      // other items return false so other handlers can process them.
      if (item.getItemId() == android.R.id.home) {
         this.requireActivity().onBackPressed();
         return true;
      } else {
         return false;
      }
   }
}
