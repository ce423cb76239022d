/*
 * Shows the user's meal gallery. View creation inflates the layout and starts an asynchronous
 * request for all meals. It hands the views, an empty group list and a date formatter to
 * GalleryMealsCallback, which fills the list when the response arrives. The title is set on view
 * creation and again each time the fragment is revealed in the stack.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIHelper;

import app.diet.StackedFragment;
import app.navigation.FragmentNavigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GalleryFragment extends StackedFragment {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      NootricApplication.trackScreen("Gallery");
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(2131492961, container, false);
      Button emptyButton = (Button) view.findViewById(2131296405);
      TextView emptyText = (TextView) view.findViewById(2131297512);
      SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
      ArrayList mealGroups = new ArrayList<>();
      // The request returns before any meal arrives, so the view handed back below still has an
      // empty list.
      APIHelper.getInstance().getAllMeals(new GalleryMealsCallback(this, emptyButton, emptyText, mealGroups, formatter, view));
      String title = NootricApplication.instance.getString(2131886674);
      FragmentNavigator.INSTANCE.setTitle(title);
      return view;
   }

   @Override
   public final void onRevealed() {
      String title = NootricApplication.instance.getString(2131886674);
      FragmentNavigator.INSTANCE.setTitle(title);
      NootricApplication.trackScreen("Gallery");
   }
}
