package actions;

import android.os.Bundle;
import android.view.View;

import com.google.gson.GsonBuilder;

import app.diet.NavigationFragment;
import app.gallery.MealImage;
import app.meal.ImageDetailFragment;
import app.navigation.FragmentNavigator;

/**
 * A listener whose work is picked by kind. 12: a tap on a picture of the meal gallery opens that
 * meal's detail (the picture's tag is its MealImage).
 */
public final class FailureListener implements View.OnClickListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 12: {
                NavigationFragment host = FragmentNavigator.INSTANCE.host;
                if (host != null) {
                    Bundle arguments = new Bundle();
                    arguments.putString("meal", new GsonBuilder().create().toJson(((MealImage) view.getTag()).meal));
                    ImageDetailFragment fragment = new ImageDetailFragment();
                    fragment.setArguments(arguments);
                    host.showFragment(fragment, "imagedetail");
                }
                break;
            }
        }
    }
}
